/*
 * Double comparisons that treat differences up to EPSILON as no difference.
 */
package com.threedgraphics.math;

/**
 * Floating-point comparisons with a tolerance.
 */
public class FP
{
    public static final double EPSILON = 1.0E-9;

    public static boolean lessThan(double a, double b)
    {
        return a < b - EPSILON;
    }

    public static boolean nonzero(double a)
    {
        // nonzero(5e-10) is false; nonzero(-2e-9) is true.
        return Math.abs(a) > EPSILON;
    }
}
