package tdg.event;

import java.util.EventListener;

import tdg.Perspective;

/**
 * Hears the events that a chart raises on its Perspective.
 */
public interface PerspectiveListener extends EventListener
{
    public void perspectiveEvent(Perspective source, int nCode, Object data);
}
