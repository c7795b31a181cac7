/*
 * Maps a graph type number to its name, data format and a set of trait bits, all read from the
 * fixed TYPES table when the object is built. Each is- method tests one trait bit, so one type can
 * answer true to several of them. Identity rests on the number alone: equals and hashCode both use
 * it. Perspective builds one from its stored number whenever it needs the type, and setGraphType
 * builds one just to reject unknown numbers.
 */
package tdg;

import java.io.Serializable;

/**
 * A graph type: its number, name, data format and the traits the charts ask about.
 */
public class JGraphType implements Serializable
{
    /**
     * getOrientation returns ORIENT_VERT for every type, so isOrientHorz is always false.
     */
    public static final int ORIENT_HORZ = 1;
    public static final int ORIENT_VERT = 2;

    // traits
    static final int SCATTER = 0x1, BUBBLE = 0x2, WITH_LABEL = 0x4, PIE = 0x8, PIE_BAR = 0x10,
                     SPECTRAL = 0x20, SURFACE = 0x40, STOCK = 0x80, CANDLE = 0x100, BIPOLAR = 0x200,
                     DUAL_Y = 0x400, BLA = 0x800, POLAR = 0x1000, RADAR = 0x2000, PARETO = 0x4000;

    // number, name, data format, traits
    private static final Object[][] TYPES = {
        { 12, "SURFACE", DataFormat.DF_GENERAL, SURFACE },
        { 13, "SURFACE_SIDES", DataFormat.DF_GENERAL, SURFACE },
        { 14, "SURFACE_SIDES_ONLY", DataFormat.DF_GENERAL, SURFACE },
        { 61, "SCATTER", DataFormat.DF_XY, SCATTER },
        { 62, "SCATTER_LABELS", DataFormat.DF_XY_LBL, SCATTER | WITH_LABEL },
        { 63, "BUBBLE", DataFormat.DF_XYZ, BUBBLE },
        { 64, "BUBBLE_LABELS", DataFormat.DF_XYZ_LBL, BUBBLE | WITH_LABEL },
        { 65, "SPECTRAL", DataFormat.DF_GENERAL, SPECTRAL },
        { 55, "PIE", DataFormat.DF_GENERAL, PIE },
        { 56, "PIE_RING", DataFormat.DF_GENERAL, PIE },
        { 57, "PIE_MULT", DataFormat.DF_GENERAL, PIE },
        { 58, "PIE_MULTPROP", DataFormat.DF_GENERAL, PIE },
        { 59, "PIE_RINGMULT", DataFormat.DF_GENERAL, PIE },
        { 60, "PIE_RINGMULTPROP", DataFormat.DF_GENERAL, PIE },
        { 93, "PIE_BAR", DataFormat.DF_GENERAL, PIE | PIE_BAR },
        { 94, "PIE_BAR_RING", DataFormat.DF_GENERAL, PIE | PIE_BAR },
        { 70, "STOCK_HL", DataFormat.DF_HL, STOCK },
        { 71, "STOCK_HLC", DataFormat.DF_HLC, STOCK },
        { 72, "STOCK_OHLC", DataFormat.DF_OHLC, STOCK },
        { 73, "STOCK_HL_VOL", DataFormat.DF_HL_VOL, STOCK },
        { 74, "STOCK_HLC_VOL", DataFormat.DF_HLC_VOL, STOCK },
        { 75, "STOCK_OHLC_VOL", DataFormat.DF_OHLC_VOL, STOCK },
        { 76, "STOCK_CANDLE", DataFormat.DF_OHLC, STOCK | CANDLE },
        { 77, "STOCK_CANDLE_VOL", DataFormat.DF_OHLC_VOL, STOCK | CANDLE },
        { 78, "STOCK_OC_CANDLE", DataFormat.DF_OC, STOCK | CANDLE },
        { 79, "STOCK_OC_CANDLE_VOL", DataFormat.DF_OC_VOL, STOCK | CANDLE },
        { 80, "STOCK_HL_BIPOLAR", DataFormat.DF_HL, STOCK | BIPOLAR | DUAL_Y },
        { 81, "STOCK_HLC_BIPOLAR", DataFormat.DF_HLC, STOCK | BIPOLAR | DUAL_Y },
        { 82, "STOCK_OHLC_BIPOLAR", DataFormat.DF_OHLC, STOCK | BIPOLAR | DUAL_Y },
        { 83, "STOCK_HL_DUAL_Y", DataFormat.DF_HL, STOCK | DUAL_Y },
        { 84, "STOCK_HLC_DUAL_Y", DataFormat.DF_HLC, STOCK | DUAL_Y },
        { 85, "STOCK_OHLC_DUAL_Y", DataFormat.DF_OHLC, STOCK | DUAL_Y },
    };

    /**
     * The table number; equals and hashCode compare and hash only this field.
     */
    private int        m_nGraphType;
    private String     m_szName;
    private DataFormat m_dataFormat;
    /**
     * The OR of the trait bits from the table row, e.g. STOCK_CANDLE (76) holds STOCK | CANDLE =
     * 0x180.
     */
    private int        m_nTraits;

    /**
     * The graph type of this number; throws AssertionException for an unknown number.
     */
    public JGraphType(int nGraphType)
    {
        // Linear scan that takes the first row with a matching number; the numbers in TYPES are
        // all distinct, so row order does not change the result.
        for (int i = 0; i < TYPES.length; i++)
        {
            // The casts work because the table's int literals and trait expressions are autoboxed
            // to Integer.
            if (((Integer) TYPES[i][0]).intValue() == nGraphType)
            {
                m_nGraphType = nGraphType;
                m_szName = (String) TYPES[i][1];
                m_dataFormat = (DataFormat) TYPES[i][2];
                m_nTraits = ((Integer) TYPES[i][3]).intValue();
                return;
            }
        }
        // Any number not in TYPES, such as 1, ends here; Perspective.setGraphType relies on this
        // to refuse it before storing it.
        throw new AssertionException("Unknown graph type " + nGraphType);
    }

    public DataFormat getDataFormat() { return m_dataFormat; }

    /**
     * Several tests can be true at once, e.g. 62 is both scatter and scatter-with-label, and 93 is
     * both pie and pie-bar.
     */
    public boolean isScatter() { return (m_nTraits & SCATTER) != 0; }
    public boolean isBubble() { return (m_nTraits & BUBBLE) != 0; }
    public boolean isScatterWithLabel() { return (m_nTraits & WITH_LABEL) != 0; }
    public boolean isPieType() { return (m_nTraits & PIE) != 0; }
    public boolean isPieBarType() { return (m_nTraits & PIE_BAR) != 0; }
    public boolean isSpectral() { return (m_nTraits & SPECTRAL) != 0; }
    public boolean isSurface() { return (m_nTraits & SURFACE) != 0; }
    public boolean isStock() { return (m_nTraits & STOCK) != 0; }
    public boolean isStockCandleType() { return (m_nTraits & CANDLE) != 0; }
    public boolean isBipolar() { return (m_nTraits & BIPOLAR) != 0; }
    public boolean isDualY() { return (m_nTraits & DUAL_Y) != 0; }
    /**
     * No row of TYPES sets BLA, POLAR, RADAR or PARETO, so these four return false for every type
     * the constructor accepts.
     */
    public boolean isBLAType() { return (m_nTraits & BLA) != 0; }
    public boolean isPolar() { return (m_nTraits & POLAR) != 0; }
    public boolean isRadarType() { return (m_nTraits & RADAR) != 0; }
    public boolean isParetoType() { return (m_nTraits & PARETO) != 0; }

    /**
     * ORIENT_VERT: the value axis runs vertically.
     */
    public int getOrientation() { return ORIENT_VERT; }
    public boolean isOrientHorz() { return getOrientation() == ORIENT_HORZ; }

    /**
     * 1: values are drawn as they are (absolute scaling).
     */
    public int getScalingMethod() { return 1; }

    /**
     * True for another JGraphType of the same number, or for that number itself.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof Integer)
            return ((Integer) obj).intValue() == m_nGraphType;
        // Two JGraphType objects are equal exactly when their numbers match, which keeps equals in
        // step with hashCode.
        return (obj instanceof JGraphType) && ((JGraphType) obj).m_nGraphType == m_nGraphType;
    }

    public int hashCode()
    {
        return m_nGraphType;
    }

    /**
     * The table name, e.g. "SCATTER" for 61; Perspective.createGraphObject puts it into its error
     * message.
     */
    public String toString()
    {
        return m_szName;
    }
}
