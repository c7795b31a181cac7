package tdg;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * The kind of a marker and, for line markers, its line. Marker sizes are given in percent of
 * MARKER_SQUARE.
 */
public class MarkerTemplate implements Serializable
{
    // full size marker, 100 percent, in virtual coordinates
    public static final Rectangle MARKER_SQUARE = new Rectangle(-900, -900, 1800, 1800);
    public static final Rectangle MARKER_LINE = new Rectangle(-900, 0, 1800, 0);

    public static final int TYPE_SQUARE = 0;
    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_DIAMOND = 2;
    public static final int TYPE_TRIANGLE = 3;
    public static final int TYPE_LINE = 4;
    public static final int TYPE_DRILL = 8;

    protected int       m_nMarkerType;
    protected int       m_nLineWidth;
    protected int       m_nLineWidthVC;
    protected int       m_nLineStyle = Perspective.SOLID;
    protected Color     m_lineColor;

    public MarkerTemplate(Rectangle rShape)
    {
        this(rShape, TYPE_SQUARE);
    }

    public MarkerTemplate(Rectangle rShape, int nMarkerType)
    {
        this(rShape, nMarkerType, 0, Color.black);
    }

    /**
     * @param nLineWidth line width in pixels, for line markers
     */
    public MarkerTemplate(Rectangle rShape, int nMarkerType, int nLineWidth, Color lineColor)
    {
        m_nMarkerType = nMarkerType;
        m_nLineWidth = nLineWidth;
        m_lineColor = lineColor;
    }

    public int getMarkerType() { return m_nMarkerType; }
    public Color getLineColor() { return m_lineColor; }
    public int getLineWidth() { return m_nLineWidth; }
    public int getLineWidthVC() { return m_nLineWidthVC; }
    public int getLineStyle() { return m_nLineStyle; }

    public void setLineWidthVC(int nLineWidthVC) { m_nLineWidthVC = nLineWidthVC; }
    public void setLineStyle(int nLineStyle) { m_nLineStyle = nLineStyle; }
}
