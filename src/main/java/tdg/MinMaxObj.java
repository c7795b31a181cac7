package tdg;

import java.io.Serializable;

/**
 * The smallest and largest raw values an axis must show, and whether its scale must hold zero.
 */
public class MinMaxObj implements Serializable
{
    private boolean m_bMustIncludeZero;
    private double  m_fRawMin = Double.POSITIVE_INFINITY;
    private double  m_fRawMax = Double.NEGATIVE_INFINITY;

    public MinMaxObj()
    {
        this(false);
    }

    public MinMaxObj(boolean bMustIncludeZero)
    {
        m_bMustIncludeZero = bMustIncludeZero;
    }

    public void testRawValue(double fValue)
    {
        m_fRawMin = Math.min(m_fRawMin, fValue);
        m_fRawMax = Math.max(m_fRawMax, fValue);
    }

    public double getRawMin() { return m_fRawMin; }
    public double getRawMax() { return m_fRawMax; }
    public boolean isMustIncludeZero() { return m_bMustIncludeZero; }

    /** True while no value has been tested. */
    public boolean isEmpty() { return m_fRawMin > m_fRawMax; }
}
