package tdg;

/**
 * A user formatter for the numbers the chart draws. Before each call of toString the chart
 * sets the state: what kind of label it is, its series and group, and for axis labels the axis
 * (an AxisTemplate code, -1 for no axis), the label's position and the axis range.
 */
public abstract class NumberFormatCallBack
{
    private int    m_nLabelType;
    private int    m_nSeries;
    private int    m_nGroup;
    private int    m_nAxis = -1;
    private int    m_nOrdinal;
    private double m_fAxisMin;
    private double m_fAxisMax;
    private double m_fAxisStep;

    public abstract String toString(double dVal);

    public void setState(int nLabelType, int nSeries, int nGroup, int nAxis, int nOrdinal)
    {
        m_nLabelType = nLabelType;
        m_nSeries = nSeries;
        m_nGroup = nGroup;
        m_nAxis = nAxis;
        m_nOrdinal = nOrdinal;
    }

    /**
     * The range of the axis whose label is formatted next.
     */
    public void setAxisRange(double fMin, double fMax, double fStep)
    {
        m_fAxisMin = fMin;
        m_fAxisMax = fMax;
        m_fAxisStep = fStep;
    }

    public int getLabelType()   { return m_nLabelType; }
    public int getSeries()      { return m_nSeries; }
    public int getGroup()       { return m_nGroup; }
    public int getAxisLabelOrdinalPosition() { return m_nOrdinal; }
    public double getAxisMin()  { return m_fAxisMin; }
    public double getAxisMax()  { return m_fAxisMax; }
    public double getAxisStep() { return m_fAxisStep; }

    public boolean isAxisLabel()   { return m_nAxis >= 0; }
    public boolean isY1AxisLabel() { return m_nAxis == AxisTemplate.Y1_AXIS; }
    public boolean isY2AxisLabel() { return m_nAxis == AxisTemplate.Y2_AXIS; }
    public boolean isY3AxisLabel() { return m_nAxis == AxisTemplate.Y3_AXIS; }
    public boolean isY4AxisLabel() { return m_nAxis == AxisTemplate.Y4_AXIS; }
    public boolean isY5AxisLabel() { return m_nAxis == AxisTemplate.Y5_AXIS; }
    public boolean isX1AxisLabel() { return m_nAxis == AxisTemplate.X1_AXIS; }
}
