package tdg;

/**
 * A chart type that tool tips know; no graph type of this bean draws it. Its points are
 * (x, y) pairs with an optional size.
 */
public class JChart_2D_Polar extends JChart_2D_Circular
{
    public double getXValue(int s, int g) throws AssertionException
    {
        return getItemValue(s, g, DataItem.DI_XY_X);
    }

    public double getYValue(int s, int g) throws AssertionException
    {
        return getItemValue(s, g, DataItem.DI_XY_Y);
    }

    public double getXYZ_ZValue(int s, int g) throws AssertionException
    {
        return getItemValue(s, g, DataItem.DI_XYZ_Z);
    }
}
