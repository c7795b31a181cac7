package tdg.event;

import java.util.EventListener;

/**
 * Hears the errors and messages that a TDGErrorManager passes on.
 */
public interface TDGErrorListener extends EventListener
{
    public void errorOccurred(Object source, int nCode, String szMessage, Object data);
}
