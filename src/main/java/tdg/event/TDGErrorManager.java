/*
 * Keeps a list of TDGErrorListener objects and passes each error report to all of them, in the
 * order they were added.
 */
package tdg.event;

import java.io.Serializable;
import java.util.Vector;

/**
 * Passes errors and messages on to the registered listeners.
 */
public class TDGErrorManager implements Serializable
{
    private Vector m_vListeners = new Vector();

    public synchronized void addErrorListener(TDGErrorListener listener)
    {
        m_vListeners.addElement(listener);
    }

    public synchronized void removeErrorListener(TDGErrorListener listener)
    {
        m_vListeners.removeElement(listener);
    }

    public void notifyErrorListener(Object source, int nCode, String szMessage, Object data)
    {
        Vector vListeners;
        synchronized (this)
        {
            // Notifies from a copy taken under the lock, so a listener can add or remove listeners
            // during the loop without disturbing it.
            vListeners = (Vector) m_vListeners.clone();
        }
        for (int i = 0; i < vListeners.size(); i++)
            ((TDGErrorListener) vListeners.elementAt(i)).errorOccurred(source, nCode, szMessage, data);
    }
}
