package tdg.utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Timer;

/**
 * A timer that tells its action listeners, with itself as the event source, when its time is up:
 * once, or every time again when it repeats.
 */
public class TDGTimer
{
    private Timer  m_timer;
    private Vector m_vListeners = new Vector();

    public TDGTimer(int nMillis, boolean bRepeats)
    {
        m_timer = new Timer(nMillis, new ActionListener() {
            public void actionPerformed(ActionEvent e) { fire(); }
        });
        m_timer.setRepeats(bRepeats);
    }

    public void start()
    {
        m_timer.start();
    }

    public void stop()
    {
        m_timer.stop();
    }

    public synchronized void addActionListener(ActionListener listener)
    {
        m_vListeners.addElement(listener);
    }

    /**
     * Stops the timer and forgets its listeners.
     */
    public synchronized void finalize()
    {
        stop();
        m_vListeners.removeAllElements();
    }

    private void fire()
    {
        Vector vListeners;
        synchronized (this)
        {
            vListeners = (Vector) m_vListeners.clone();
        }
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "timer");
        for (int i = 0; i < vListeners.size(); i++)
            ((ActionListener) vListeners.elementAt(i)).actionPerformed(event);
    }
}
