package tdg;

/**
 * The base of the 2D charts.
 */
public abstract class JChart_2D extends JChart_Base
{
    // event: the data hold no positive value, or negative values, which this chart cannot draw
    public static final int EVENT_INAPPROPRIATE_DATA = 3981;

    protected boolean m_positiveVal;
    protected boolean m_zeroVal;
    protected boolean m_negativeVal;

    protected void copyParams()
    {
        super.copyParams();
        m_positiveVal = false;
        m_zeroVal = false;
        m_negativeVal = false;
    }

    /**
     * Tells the bean's listeners when the values found are not fit for the chart.
     */
    protected void fireInapropriateDataEvent()
    {
        if (!m_positiveVal || m_negativeVal)
            m_Perspective.getEventManager().notifyPerspectiveListener(m_Perspective, EVENT_INAPPROPRIATE_DATA, null);
    }
}
