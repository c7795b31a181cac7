/*
 * Holds a marker's bounds, fixed in virtual coordinates from a centre point and width and height
 * percents of MARKER_SQUARE when it is built. paintIt maps those bounds to device coordinates and
 * draws a line sample, the drill image, or the filled outline that getShape builds for the
 * template's type. Hit testing uses the bounds rectangle only.
 */
package tdg;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

import tdg.draw.BlackBoxIF;
import tdg.draw.DetObj;
import tdg.draw.Detectiv;
import tdg.draw.IdentObj;
import tdg.draw.TextStyleObj;

/**
 * Detects a marker: a shape, a line sample or the drill icon around a centre point, sized in
 * percent of MarkerTemplate.MARKER_SQUARE.
 */
public class MarkerObj extends DetObj
{
    protected MarkerTemplate m_template;
    protected Rectangle      m_rBounds;

    public MarkerObj(Detectiv det, IdentObj id, MarkerTemplate template, Point ptCenter,
                     int nSizePercentX, int nSizePercentY, BlackBoxIF blackBox, Rectangle rClip, boolean bMoveable)
    {
        super(det, id, blackBox, rClip, bMoveable, true, false);
        m_template = template;
        // Percents scale the 1800-unit square with truncating integer division, e.g. 50 gives 900
        // and 33 gives 594.
        int nWidth = MarkerTemplate.MARKER_SQUARE.width * nSizePercentX / 100;
        int nHeight = MarkerTemplate.MARKER_SQUARE.height * nSizePercentY / 100;
        // Centres the box on ptCenter: a width of 900 at x 0 gives x -450.
        m_rBounds = new Rectangle(ptCenter.x - nWidth / 2, ptCenter.y - nHeight / 2, nWidth, nHeight);
    }

    public Rectangle getBounds()
    {
        return m_rBounds;
    }

    public void paintIt(Graphics g, VC vc)
    {
        // Bounds stay in virtual units and are converted for each paint.
        Rectangle r = vc.virtToDest(m_rBounds);
        switch (m_template.getMarkerType())
        {
        case MarkerTemplate.TYPE_LINE:
            // The line runs across the middle of the box and is at least one pixel wide.
            int y = r.y + r.height / 2;
            m_blackBox.paint(g, new Point(r.x, y), new Point(r.x + r.width, y),
                             Math.max(1, vc.virtToDestWidth(m_template.getLineWidthVC())), m_template.getLineStyle(), true);
            break;
        case MarkerTemplate.TYPE_DRILL:
            // The image is stretched to fill the marker's device rectangle.
            Image image = TextStyleObj.getImageResource(TextStyleObj.class, "images/graph_drill_up.gif");
            g.drawImage(image, r.x, r.y, r.width, r.height, null);
            break;
        default:
            // Square, circle, diamond and triangle markers fill the polygon from getShape.
            m_blackBox.paint(g, vc.virtToDest(getShape(vc)), 1.0);
            break;
        }
    }

    public boolean isPointInObj(int x, int y, VC vc)
    {
        // Tests the bounding rectangle in virtual coordinates for every type, so points in the
        // corners outside a circle or diamond still hit.
        return m_bDetectable && m_rBounds.contains(x, y);
    }

    public boolean isPointInObj(Point pt, VC vc)
    {
        return isPointInObj(pt.x, pt.y, vc);
    }

    /**
     * The marker's outline in virtual coordinates.
     */
    public Polygon getShape(VC vc)
    {
        Rectangle r = m_rBounds;
        int cx = r.x + r.width / 2;
        int cy = r.y + r.height / 2;
        Polygon poly = new Polygon();
        switch (m_template.getMarkerType())
        {
        case MarkerTemplate.TYPE_CIRCLE:
            // The ellipse is approximated by 24 points spaced 15 degrees (PI/12) apart.
            for (int i = 0; i < 24; i++)
                poly.addPoint(cx + (int) Math.round(r.width / 2.0 * Math.cos(i * Math.PI / 12)),
                              cy + (int) Math.round(r.height / 2.0 * Math.sin(i * Math.PI / 12)));
            return poly;
        case MarkerTemplate.TYPE_DIAMOND:
            // The four side midpoints of the box, in order round it.
            poly.addPoint(cx, r.y);
            poly.addPoint(r.x + r.width, cy);
            poly.addPoint(cx, r.y + r.height);
            poly.addPoint(r.x, cy);
            return poly;
        case MarkerTemplate.TYPE_TRIANGLE:
            // Two corners on the r.y edge and the apex at the middle of the opposite edge.
            poly.addPoint(r.x, r.y);
            poly.addPoint(r.x + r.width, r.y);
            poly.addPoint(cx, r.y + r.height);
            return poly;
        // Square, line and drill types all get the plain rectangle.
        default:
            return rectToPoly(r);
        }
    }
}
