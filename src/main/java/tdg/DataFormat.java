/*
 * A fixed set of data formats, each an ordered list of DataItems. Access reads the k items of a
 * point from k consecutive data rows, so the list order is the row order. Each item's slot equals
 * its index in its format's array.
 */
package tdg;

import java.io.Serializable;

/**
 * The values each data point of a graph type holds, in order.
 */
public class DataFormat implements Serializable
{
    public static final DataFormat DF_GENERAL  = new DataFormat("GENERAL", new DataItem[] { DataItem.DI_VALUE });
    public static final DataFormat DF_XY       = new DataFormat("XY", new DataItem[] { DataItem.DI_XY_X, DataItem.DI_XY_Y });
    public static final DataFormat DF_XY_LBL   = new DataFormat("XY_LBL", new DataItem[] { DataItem.DI_XY_LBL_X, DataItem.DI_XY_LBL_Y, DataItem.DI_XY_LBL_LBL });
    public static final DataFormat DF_XYZ      = new DataFormat("XYZ", new DataItem[] { DataItem.DI_XYZ_X, DataItem.DI_XYZ_Y, DataItem.DI_XYZ_Z });
    public static final DataFormat DF_XYZ_LBL  = new DataFormat("XYZ_LBL", new DataItem[] { DataItem.DI_XYZ_X, DataItem.DI_XYZ_Y, DataItem.DI_XYZ_Z, DataItem.DI_XYZ_LBL_LBL });
    // no graph type uses it yet
    public static final DataFormat DF_GANTT    = new DataFormat("GANTT", new DataItem[] { DataItem.DI_VALUE });
    public static final DataFormat DF_HL       = new DataFormat("HL", new DataItem[] { DataItem.DI_HL_H, DataItem.DI_HL_L });
    public static final DataFormat DF_HLC      = new DataFormat("HLC", new DataItem[] { DataItem.DI_HLC_H, DataItem.DI_HLC_L, DataItem.DI_HLC_C });
    /**
     * Rows of one series come as open, high, low, close.
     */
    public static final DataFormat DF_OHLC     = new DataFormat("OHLC", new DataItem[] { DataItem.DI_OHLC_O, DataItem.DI_OHLC_H, DataItem.DI_OHLC_L, DataItem.DI_OHLC_C });
    public static final DataFormat DF_HL_VOL   = new DataFormat("HL_VOL", new DataItem[] { DataItem.DI_HL_VOL_H, DataItem.DI_HL_VOL_L, DataItem.DI_HL_VOL_VOL });
    public static final DataFormat DF_HLC_VOL  = new DataFormat("HLC_VOL", new DataItem[] { DataItem.DI_HLC_VOL_H, DataItem.DI_HLC_VOL_L, DataItem.DI_HLC_VOL_C, DataItem.DI_HLC_VOL_VOL });
    /**
     * The volume item sits last in each _VOL format, so a series spans one more row than in the
     * matching format without volume.
     */
    public static final DataFormat DF_OHLC_VOL = new DataFormat("OHLC_VOL", new DataItem[] { DataItem.DI_OHLC_VOL_O, DataItem.DI_OHLC_VOL_H, DataItem.DI_OHLC_VOL_L, DataItem.DI_OHLC_VOL_C, DataItem.DI_OHLC_VOL_VOL });
    public static final DataFormat DF_OC       = new DataFormat("OC", new DataItem[] { DataItem.DI_OC_O, DataItem.DI_OC_C });
    public static final DataFormat DF_OC_VOL   = new DataFormat("OC_VOL", new DataItem[] { DataItem.DI_OC_VOL_O, DataItem.DI_OC_VOL_C, DataItem.DI_OC_VOL_VOL });

    private String     m_szName;
    /**
     * Index i holds the item whose getSlot() is i, in every format above.
     */
    private DataItem[] m_items;

    /**
     * Private, so these static constants are the only formats.
     */
    private DataFormat(String szName, DataItem[] items)
    {
        m_szName = szName;
        m_items = items;
    }

    /**
     * Access rounds the row count up by this: 9 rows of OHLC (4 items) give (9 + 3) / 4 = 3
     * series.
     */
    public int getNumDataItems()
    {
        return m_items.length;
    }

    /**
     * Indexes outside 0 to getNumDataItems() - 1 throw ArrayIndexOutOfBoundsException.
     */
    public DataItem getDataItem(int i)
    {
        return m_items[i];
    }

    public String toString()
    {
        return m_szName;
    }
}
