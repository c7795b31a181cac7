package tdg;

import tdg.draw.IdentObj;

/**
 * The frame of a pie chart: the pie area, without depth walls or a group scroller.
 */
public class PieFrameObj extends FrameObj
{
    public PieFrameObj(Perspective perspective)
    {
        super(perspective);
        m_id = new IdentObj(302);
    }

    public void calc()
    {
        m_rect = m_Perspective.getRect(m_id);
        m_depthRadius = 0;
    }
}
