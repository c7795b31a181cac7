/*
 * Keeps a rectangle in virtual coordinates as a chart object, which the superclass constructor
 * registers with its Detectiv. paintIt converts the rectangle to dest coordinates for the
 * BlackBoxIF, hit tests use the virtual rectangle, and getShape returns its four corners.
 */
package tdg.draw;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

import tdg.VC;

/**
 * Detects a rectangle, kept in virtual coordinates.
 */
public class DetRect extends DetObj {

	protected Rectangle m_rBounds;

	// Not moveable, detectable.
	public DetRect(Detectiv det, IdentObj id, int x, int y, int width, int height, BlackBoxIF blackBox) {
		this(det, id, x, y, width, height, blackBox, null, false, true, false);
	}

	public DetRect(Detectiv det, IdentObj id, int x, int y, int width, int height, BlackBoxIF blackBox,
			boolean bMoveable, boolean bDetectable) {
		this(det, id, x, y, width, height, blackBox, null, bMoveable, bDetectable, false);
	}

	public DetRect(Detectiv det, IdentObj id, int x, int y, int width, int height, BlackBoxIF blackBox,
			Rectangle rClip, boolean bMoveable, boolean bDetectable, boolean bLooseBounds) {
		super(det, id, blackBox, rClip, bMoveable, bDetectable, bLooseBounds);
		// Builds a new Rectangle from the separate values. setBounds, by contrast, stores the
		// object it is given.
		m_rBounds = new Rectangle(x, y, width, height);
	}

	// Not moveable, detectable.
	public DetRect(Detectiv det, IdentObj id, Rectangle r, BlackBoxIF blackBox, Rectangle rClip) {
		this(det, id, r.x, r.y, r.width, r.height, blackBox, rClip, false, true, false);
	}

	public Rectangle getBounds() {
		return m_rBounds;
	}

	public void setBounds(Rectangle rBounds) {
		m_rBounds = rBounds;
	}

	public void paintIt(Graphics g, VC vc) {
		m_blackBox.paint(g, vc.virtToDest(m_rBounds));
	}

	public boolean isPointInObj(int x, int y, VC vc) {
		// Rectangle.contains includes the left and top edges but not the right and bottom ones.
		// For x 10 and width 5, x values 10 to 14 hit and 15 does not.
		return m_bDetectable && m_rBounds.contains(x, y);
	}

	public boolean isPointInObj(Point pt, VC vc) {
		return isPointInObj(pt.x, pt.y, vc);
	}

	public Polygon getShape(VC vc) {
		return rectToPoly(m_rBounds);
	}
}
