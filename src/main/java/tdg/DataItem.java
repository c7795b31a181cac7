/*
 * Fixed DataItem constants, one per value position of each DataFormat. Formats list them by slot,
 * and Access adds the slot to a series' first row to find the cell. Each item also names the axis
 * it belongs to and whether it is flagged to be left out of scaling.
 */
package tdg;

import java.io.Serializable;

/**
 * One value of a data point: its position among the point's values (the order of its format's
 * name), the axis it is scaled on and whether it takes part in scaling.
 */
public class DataItem implements Serializable
{
    /**
     * The only item of the one-value formats GENERAL and GANTT, on the Y1 axis.
     */
    public static final DataItem DI_VALUE        = new DataItem("VALUE", 0, AxisTemplate.Y1_AXIS, false);

    public static final DataItem DI_XY_X         = new DataItem("X", 0, AxisTemplate.X1_AXIS, false);
    public static final DataItem DI_XY_Y         = new DataItem("Y", 1, AxisTemplate.Y1_AXIS, false);
    /**
     * Items of different formats are separate objects even when their name, slot and axis match.
     * With no equals override, they compare unequal.
     */
    public static final DataItem DI_XY_LBL_X     = new DataItem("X", 0, AxisTemplate.X1_AXIS, false);
    public static final DataItem DI_XY_LBL_Y     = new DataItem("Y", 1, AxisTemplate.Y1_AXIS, false);
    /**
     * Label and volume items are the only ones flagged to be ignored in scaling; labels keep Y1 as
     * their axis.
     */
    public static final DataItem DI_XY_LBL_LBL   = new DataItem("LBL", 2, AxisTemplate.Y1_AXIS, true);
    public static final DataItem DI_XYZ_X        = new DataItem("X", 0, AxisTemplate.X1_AXIS, false);
    public static final DataItem DI_XYZ_Y        = new DataItem("Y", 1, AxisTemplate.Y1_AXIS, false);
    /**
     * Z values go to the Z1 axis and X values to X1; all others go to Y1, or to Y2 for volume.
     */
    public static final DataItem DI_XYZ_Z        = new DataItem("Z", 2, AxisTemplate.Z1_AXIS, false);
    public static final DataItem DI_XYZ_LBL_LBL  = new DataItem("LBL", 3, AxisTemplate.Y1_AXIS, true);

    public static final DataItem DI_HL_H         = new DataItem("H", 0, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_HL_L         = new DataItem("L", 1, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_HL_VOL_H     = new DataItem("H", 0, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_HL_VOL_L     = new DataItem("L", 1, AxisTemplate.Y1_AXIS, false);
    /**
     * Volume takes the last slot of each _VOL format and is the only item on Y2.
     */
    public static final DataItem DI_HL_VOL_VOL   = new DataItem("VOL", 2, AxisTemplate.Y2_AXIS, true);
    public static final DataItem DI_HLC_H        = new DataItem("H", 0, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_HLC_L        = new DataItem("L", 1, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_HLC_C        = new DataItem("C", 2, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_HLC_VOL_H    = new DataItem("H", 0, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_HLC_VOL_L    = new DataItem("L", 1, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_HLC_VOL_C    = new DataItem("C", 2, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_HLC_VOL_VOL  = new DataItem("VOL", 3, AxisTemplate.Y2_AXIS, true);
    public static final DataItem DI_OHLC_O       = new DataItem("O", 0, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_OHLC_H       = new DataItem("H", 1, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_OHLC_L       = new DataItem("L", 2, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_OHLC_C       = new DataItem("C", 3, AxisTemplate.Y1_AXIS, false);
    // DF_OHLC data read in high, low, open, close order
    public static final DataItem DI_HLOC_H       = new DataItem("H", 0, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_HLOC_L       = new DataItem("L", 1, AxisTemplate.Y1_AXIS, false);
    /**
     * For HLOC reading, open is the third row of a point rather than the first.
     */
    public static final DataItem DI_HLOC_O       = new DataItem("O", 2, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_OHLC_VOL_O   = new DataItem("O", 0, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_OHLC_VOL_H   = new DataItem("H", 1, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_OHLC_VOL_L   = new DataItem("L", 2, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_OHLC_VOL_C   = new DataItem("C", 3, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_OHLC_VOL_VOL = new DataItem("VOL", 4, AxisTemplate.Y2_AXIS, true);
    public static final DataItem DI_OC_O         = new DataItem("O", 0, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_OC_C         = new DataItem("C", 1, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_OC_VOL_O     = new DataItem("O", 0, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_OC_VOL_C     = new DataItem("C", 1, AxisTemplate.Y1_AXIS, false);
    public static final DataItem DI_OC_VOL_VOL   = new DataItem("VOL", 2, AxisTemplate.Y2_AXIS, true);

    /**
     * Several items share a name such as H, so toString alone does not tell the format.
     */
    private String  m_szName;
    /**
     * This is the row offset within a point: the close of HLC series 2 is row 2 * 3 + 2 = 8 in
     * Access.getData.
     */
    private int     m_nSlot;
    /**
     * An AxisTemplate code.
     */
    private int     m_nAssocAxis;
    private boolean m_bIgnoreInScaling;

    /**
     * Protected, so subclasses can define further items.
     */
    protected DataItem(String szName, int nSlot, int nAssocAxis, boolean bIgnoreInScaling)
    {
        m_szName = szName;
        m_nSlot = nSlot;
        m_nAssocAxis = nAssocAxis;
        m_bIgnoreInScaling = bIgnoreInScaling;
    }

    /**
     * The item's position among the values of one data point.
     */
    public int getSlot() { return m_nSlot; }

    /**
     * Y1 and Y2 both fall in the Y family of AxisTemplate.isSameType, so volume and price items
     * share a family there.
     */
    public int getAssocAxis() { return m_nAssocAxis; }

    public boolean ignoreInScaling() { return m_bIgnoreInScaling; }

    public String toString() { return m_szName; }
}
