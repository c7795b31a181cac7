package tdg;

import java.awt.Rectangle;
import java.io.Serializable;

import tdg.draw.BlackBoxIF;
import tdg.draw.BlackBoxObj;
import tdg.draw.ColorObj;
import tdg.draw.Detectiv;
import tdg.draw.IdentObj;

/**
 * The base of all charts. The Perspective runs a chart through init, calc, then createLegend and
 * calcLegend when it wants a legend, and calcDataScrollers last; calc takes a snapshot of the
 * Perspective (copyParams), makes and lays out the frame, then the axes.
 */
public abstract class JChart_Base implements Serializable
{
    // above this many data points a data set is not small
    static final int SMALL_DATA_SET = 100;

    protected Perspective     m_Perspective;
    protected Access          m_Access;
    protected Detectiv        m_Detectiv;
    protected JGraphType      m_gt;
    protected FrameObj        m_Frame;
    protected LegendObj       m_Legend;
    protected int             m_nSeries;
    protected int             m_nGroups;
    protected int             m_nTotalSeries;
    protected int             m_nTotalGroups;
    protected boolean[][]     m_dataOK;
    protected int[][]         m_numYCoords;
    protected Rectangle       m_rClip;
    protected boolean         m_bSmallDataSet;
    protected RelativeAxisObj m_O1Axis;
    protected RelativeAxisObj m_Y1Axis;

    public void init(Perspective perspective)
    {
        m_Perspective = perspective;
        m_Access = new Access(perspective);
    }

    protected void copyParams()
    {
        m_gt = m_Perspective.getJGraphType();
        m_Detectiv = m_Perspective.getDetectiv();
        m_nTotalSeries = m_Access.getNumSeries();
        m_nTotalGroups = m_Access.getNumGroups();
        m_nSeries = new SeriesEnumerator(m_Perspective, m_Access, true).getNumSeries();
        m_nGroups = new GroupsEnumerator(m_Perspective, m_Access, true).getNumGroups();
        m_bSmallDataSet = (m_nSeries * m_nGroups <= SMALL_DATA_SET);
    }

    public void createFrame()
    {
        m_Frame = new FrameObj(m_Perspective);
    }

    protected void createAxes()
    {
    }

    public void createLegend()
    {
        m_Legend = new LegendObj(m_Perspective, m_Access, this, false);
    }

    public boolean wantLegend()
    {
        return true;
    }

    public void calc()
    {
        copyParams();
        createFrame();
        if (m_Frame != null)
        {
            m_Frame.calc();
            int nBorderWidth = m_Perspective.getLineWidth(m_Perspective.getFrame());
            if (m_Perspective.getFrameDisplay() && nBorderWidth > 1)
                m_Frame.drawFrameBorders(nBorderWidth);
        }
        m_rClip = m_Perspective.getFrameRect(true);
        createAxes();
    }

    public void calcLegend()
    {
        if (m_Legend != null)
            m_Legend.calc();
    }

    public void calcDataScrollers()
    {
        if (m_Frame != null)
            m_Frame.calcDataScrollers();
    }

    public void releaseReferences()
    {
        if (m_Frame != null)
            m_Frame.releaseReferences();
        if (m_Legend != null)
            m_Legend.releaseReferences();
        if (m_O1Axis != null)
            m_O1Axis.releaseReferences();
        if (m_Y1Axis != null)
            m_Y1Axis.releaseReferences();
        m_Perspective = null;
    }

    public SeriesEnumerator getResetSeriesEnumerator(boolean bForward)
    {
        return new SeriesEnumerator(m_Perspective, m_Access, bForward);
    }

    /**
     * The series in the order the chart draws them.
     */
    public SeriesEnumerator getResetSeriesEnumerator()
    {
        return getResetSeriesEnumerator(!m_Perspective.getReverseSeries());
    }

    public GroupsEnumerator getResetGroupsEnumerator(boolean bForward)
    {
        return new GroupsEnumerator(m_Perspective, m_Access, bForward);
    }

    public GroupsEnumerator getResetGroupsEnumerator()
    {
        return getResetGroupsEnumerator(!m_Perspective.getReverseGroups());
    }

    /**
     * The value of the data format's first item.
     */
    public DatumObj getDataValue(int s, int g)
    {
        return getDataValue(s, g, m_Access.getDataFormat().getDataItem(0));
    }

    /**
     * One item of a data point; a missing or non-numeric item is not OK and 0.
     */
    public DatumObj getDataValue(int s, int g, DataItem item)
    {
        DatumObj datum = new DatumObj();
        Object value = m_Access.getData(s, g, item);
        datum.m_bOK = (value instanceof Number);
        datum.m_fValue = datum.m_bOK ? ((Number) value).doubleValue() : 0.0;
        return datum;
    }

    /**
     * One item's value; throws AssertionException when it is missing.
     */
    protected double getItemValue(int s, int g, DataItem item)
    {
        DatumObj datum = getDataValue(s, g, item);
        if (!datum.m_bOK)
            throw new AssertionException();
        return datum.m_fValue;
    }

    /**
     * The look of series s; series styles repeat after the series looping count.
     */
    public BlackBoxIF assignSeriesColor(int s)
    {
        return new BlackBoxObj(m_Perspective, new IdentObj(IdentObj.NA, (s >= 0) ? s % m_Perspective.getSeriesLooping() : s));
    }

    public BlackBoxIF assignSeriesColor(int s, int g)
    {
        return assignSeriesColor(s);
    }

    /**
     * A black box for id filled with the colour at fRatio (0 to 1) of the bean's colour stripe.
     */
    public BlackBoxIF getBlackBox(IdentObj id, double fRatio)
    {
        BlackBoxObj blackBox = new BlackBoxObj(m_Perspective, id);
        ColorObj color = new ColorObj();
        m_Perspective.getColorStripe().getColorAt(Math.max(0.0, Math.min(1.0, fRatio)), color);
        blackBox.setFillColor(color.getColor());
        return blackBox;
    }

    /**
     * The group as x and the value as y; throws AssertionException when the value is missing.
     */
    public Point2d getDataValuesXY(int s, int g)
    {
        return new Point2d(g, getItemValue(s, g, m_Access.getDataFormat().getDataItem(0)));
    }

    protected String ReplaceMacro(String szSource, String szMacro, String szValue)
    {
        return TDGProperties.ReplaceMacro(szSource, szMacro, (szValue == null) ? "" : szValue);
    }
}
