/*
 * Wraps a polygon given in virtual coordinates as a detectable chart object, which the superclass
 * constructor registers with the Detectiv. paintIt converts the polygon to dest coordinates and
 * hands it, with the intensity, to the BlackBoxIF. Hit tests run on the virtual polygon.
 */
package tdg.draw;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Area;

import tdg.VC;

/**
 * Detects a polygon, kept in virtual coordinates, filled in its colour shaded by an intensity.
 */
public class DetPolygon extends DetObj {

	protected Polygon m_poly;
	protected double m_fIntensity;
	// clip area in dest coordinates, null for none
	protected Area m_areaClip;

	public DetPolygon(Detectiv det, IdentObj id, Polygon poly, BlackBoxIF blackBox, double fIntensity) {
		this(det, id, poly, blackBox, fIntensity, false, null);
	}

	public DetPolygon(Detectiv det, IdentObj id, Polygon poly, BlackBoxIF blackBox, double fIntensity,
			boolean bMoveable) {
		this(det, id, poly, blackBox, fIntensity, bMoveable, null);
	}

	public DetPolygon(Detectiv det, IdentObj id, Polygon poly, BlackBoxIF blackBox, double fIntensity,
			boolean bMoveable, Area areaClip) {
		// Passes no rectangle clip, so Detectiv.paint and findDetObj skip their clip steps for
		// this object.
		super(det, id, blackBox, null, bMoveable, true, false);
		m_poly = poly;
		m_fIntensity = fIntensity;
		m_areaClip = areaClip;
	}

	public Rectangle getBounds() {
		return m_poly.getBounds();
	}

	public void paintIt(Graphics g, VC vc) {
		// Draws on a copy of the graphics so the area clip does not stay on the caller's context;
		// dispose then releases the copy.
		Graphics2D g2 = (Graphics2D) g.create();
		if (m_areaClip != null)
			g2.clip(m_areaClip);
		m_blackBox.paint(g2, vc.virtToDest(m_poly), m_fIntensity);
		g2.dispose();
	}

	public boolean isPointInObj(int x, int y, VC vc) {
		return m_bDetectable && m_poly.contains(x, y);
	}

	public boolean isPointInObj(Point pt, VC vc) {
		return isPointInObj(pt.x, pt.y, vc);
	}

	public Polygon getShape(VC vc) {
		return m_poly;
	}
}
