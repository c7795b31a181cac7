package tdg;

/**
 * Codes of the chart axes.
 */
public class AxisTemplate
{
    public static final int Y1_AXIS = 0;
    public static final int Y2_AXIS = 1;
    public static final int Y3_AXIS = 2;
    public static final int Y4_AXIS = 3;
    public static final int Y5_AXIS = 4;
    public static final int X1_AXIS = 5;
    public static final int Z1_AXIS = 6;
    public static final int O1_AXIS = 7;
    public static final int O2_AXIS = 8;

    /**
     * True when both codes are of one family: the Y value axes, X, Z or the ordinal axes.
     */
    public static boolean isSameType(int nAxis1, int nAxis2)
    {
        return family(nAxis1) == family(nAxis2);
    }

    private static int family(int nAxis)
    {
        return (nAxis <= Y5_AXIS) ? Y1_AXIS : (nAxis >= O1_AXIS ? O1_AXIS : nAxis);
    }
}
