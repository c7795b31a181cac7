/*
 * Holds a colour as four double components, set together through setColor or one at a time, and
 * builds an AWT Color from them on request. Copying and equality both use all four values.
 */
package tdg.draw;

import java.awt.Color;

/**
 * A colour with red, green, blue and alpha components from 0 to 1.
 */
public class ColorObj
{
    private double m_fRed;
    private double m_fGreen;
    private double m_fBlue;
    private double m_fAlpha;

    public ColorObj()
    {
        // The default is opaque black, with every colour component 0 and alpha 1.
        this(0.0, 0.0, 0.0, 1.0);
    }

    public ColorObj(ColorObj src)
    {
        copy(src);
    }

    public ColorObj(double fRed, double fGreen, double fBlue, double fAlpha)
    {
        setColor(fRed, fGreen, fBlue, fAlpha);
    }

    public void copy(ColorObj src)
    {
        // Reads the source's fields directly, so a null source throws NullPointerException.
        setColor(src.m_fRed, src.m_fGreen, src.m_fBlue, src.m_fAlpha);
    }

    public void setColor(double fRed, double fGreen, double fBlue, double fAlpha)
    {
        m_fRed = fRed;
        m_fGreen = fGreen;
        m_fBlue = fBlue;
        m_fAlpha = fAlpha;
    }

    public double getRed()   { return m_fRed; }
    public double getGreen() { return m_fGreen; }
    public double getBlue()  { return m_fBlue; }
    public double getAlpha() { return m_fAlpha; }

    public void setRed(double fRed)     { m_fRed = fRed; }
    public void setGreen(double fGreen) { m_fGreen = fGreen; }
    public void setBlue(double fBlue)   { m_fBlue = fBlue; }
    public void setAlpha(double fAlpha) { m_fAlpha = fAlpha; }

    public Color getColor()
    {
        // Color's float constructor throws IllegalArgumentException when any component lies
        // outside 0 to 1. The setters store values unchecked, so they must stay in that range
        // before this call.
        return new Color((float) m_fRed, (float) m_fGreen, (float) m_fBlue, (float) m_fAlpha);
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof ColorObj))
            return false;
        ColorObj c = (ColorObj) obj;
        // Uses exact double comparison, so a component computed as 0.1 + 0.2 does not equal one
        // set to 0.3.
        return m_fRed == c.m_fRed && m_fGreen == c.m_fGreen && m_fBlue == c.m_fBlue && m_fAlpha == c.m_fAlpha;
    }
}
