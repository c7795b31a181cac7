/*
 * Keeps a list of PerspectiveListener objects and passes each Perspective event to all of them, in
 * the order they were added.
 */
package tdg.event;

import java.io.Serializable;
import java.util.Vector;

import tdg.Perspective;

/**
 * Passes the events of a Perspective on to the registered listeners.
 */
public class TDGEventManager implements Serializable
{
    private Vector m_vListeners = new Vector();

    public synchronized void addPerspectiveListener(PerspectiveListener listener)
    {
        m_vListeners.addElement(listener);
    }

    public synchronized void removePerspectiveListener(PerspectiveListener listener)
    {
        m_vListeners.removeElement(listener);
    }

    public void notifyPerspectiveListener(Perspective source, int nCode, Object data)
    {
        Vector vListeners;
        synchronized (this)
        {
            // Copies the list under the lock and notifies outside the lock. Listener changes made
            // during a notification take effect only from the next event.
            vListeners = (Vector) m_vListeners.clone();
        }
        for (int i = 0; i < vListeners.size(); i++)
            ((PerspectiveListener) vListeners.elementAt(i)).perspectiveEvent(source, nCode, data);
    }
}
