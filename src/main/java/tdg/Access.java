package tdg;

import java.io.Serializable;

/**
 * Reads the Perspective's data grid as the chart sees it: a series of a format with k values per
 * point takes the k data rows s*k .. s*k+k-1, one per item in the format's order; groups are the
 * columns.
 */
public class Access implements Serializable
{
    protected Perspective m_Perspective;

    public Access(Perspective perspective)
    {
        m_Perspective = perspective;
    }

    public DataFormat getDataFormat()
    {
        return m_Perspective.getJGraphType().getDataFormat();
    }

    public int getNumSeries()
    {
        int k = getDataFormat().getNumDataItems();
        return (m_Perspective.getNumSeries() + k - 1) / k;
    }

    public int getNumGroups()
    {
        return m_Perspective.getNumGroups();
    }

    /**
     * The cell holding the item of series s at group g, or null.
     */
    public Object getData(int s, int g, DataItem item)
    {
        return m_Perspective.getData(s * getDataFormat().getNumDataItems() + item.getSlot(), g);
    }

    public String getDataAsString(int s, int g, DataItem item)
    {
        Object value = getData(s, g, item);
        return (value == null) ? null : value.toString();
    }

    /**
     * The series and groups in view: the whole data unless a viewable window is set.
     */
    public DataRange getViewableDataRangeSG(Perspective perspective)
    {
        int nSeries = getNumSeries();
        int nViewable = perspective.getViewableSeries();
        if (nViewable <= 0 || nViewable > nSeries)
            nViewable = nSeries;
        // candle and volume stock charts show one series at a time (JChart_2D_Hilo.isSingleSeriesOnly)
        JGraphType gt = perspective.getJGraphType();
        if (gt.isStockCandleType() || (gt.isStock() && new JChart_2D_Hilo().hasVolumeValue(gt.getDataFormat())))
            nViewable = Math.min(nViewable, 1);
        int nOffset = Math.max(0, Math.min(perspective.getSeriesOffset(), nSeries - nViewable));
        int nGroupOffset = perspective.getEffectiveGroupOffset();
        return new DataRange(nOffset, nOffset + nViewable - 1,
                             nGroupOffset, nGroupOffset + perspective.getEffectiveViewableGroups() - 1);
    }
}
