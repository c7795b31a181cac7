package tdg.net;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Hears the state changes of a TextProtocolConnection; the event source is the connection.
 */
public interface TextProtocolListener extends EventListener
{
    public void connecting(EventObject e);

    public void connected(EventObject e);

    public void loggedIn(EventObject e);

    public void serverDisconnected(EventObject e);

    public void serverNetworkError(EventObject e);

    public void serverProtocolError(EventObject e);
}
