package tdg;

import java.awt.Point;

public class MathExt
{
    /**
     * The point at fAngleDeg degrees and distance nRadius from ptOrigin.
     */
    public static Point polToCart(double fAngleDeg, int nRadius, Point ptOrigin)
    {
        double angle = fAngleDeg * 0.017453292519943295;
        return new Point(ptOrigin.x + (int) Math.round(nRadius * Math.cos(angle)),
                         ptOrigin.y + (int) Math.round(nRadius * Math.sin(angle)));
    }
}
