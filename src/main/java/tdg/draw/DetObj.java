package tdg.draw;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.Serializable;

import tdg.VC;

/**
 * A drawn and detectable chart object. It keeps its shape in virtual coordinates and registers
 * itself with its Detectiv when it is made.
 */
public abstract class DetObj implements Serializable {

	protected IdentObj m_id;
	protected BlackBoxIF m_blackBox;
	// clip rectangle in virtual coordinates, null for none
	protected Rectangle m_rClip;
	protected boolean m_bDetectable;
	protected String m_szReferenceLabel;
	protected double m_fReferenceData;

  /**
   * @param det the Detective who detects us
   * @param id identification object
   * @param blackBox the look of the object
   * @param rClip clip rectangle in virtual coordinates, or null
   * @param bMoveable True if the object can be moved.
   * @param bDetectable True if the object can be detected.
   * @param bLooseBounds True if the detected bounds may be looser than the shape.
   */
	public DetObj(Detectiv det, IdentObj id, BlackBoxIF blackBox, Rectangle rClip,
			boolean bMoveable, boolean bDetectable, boolean bLooseBounds) {
		m_id = new IdentObj(id);
		m_blackBox = blackBox;
		m_rClip = rClip;
		m_bDetectable = bDetectable;
		det.addDetNode(this);
	}

	public abstract Rectangle getBounds();
	public abstract void paintIt(Graphics g, VC vc);
	public abstract boolean isPointInObj(int x, int y, VC vc);
	public abstract boolean isPointInObj(Point pt, VC vc);
	public abstract Polygon getShape(VC vc);

	public int getObjectID() {
		return m_id.getObjectID();
	}

	public int getSeriesID() {
		return m_id.getSeriesID();
	}

	public int getGroupID() {
		return m_id.getGroupID();
	}

	/**
	 * Returns a copy of the object's ident.
	 */
	public IdentObj getIdentID() {
		return new IdentObj(m_id);
	}

	/**
	 * Returns the object's own ident.
	 */
	public IdentObj getIdentIDRef() {
		return m_id;
	}

	public Rectangle getClip() {
		return m_rClip;
	}

	public String getReferenceLabel() {
		return m_szReferenceLabel;
	}

	public void setReferenceLabel(String szLabel) {
		m_szReferenceLabel = szLabel;
	}

	/**
	 * The value of a reference line.
	 */
	public double getReferenceData() {
		return m_fReferenceData;
	}

	public void setReferenceData(double fData) {
		m_fReferenceData = fData;
	}

	/**
	 * The four corners of a rectangle, in its own coordinates.
	 */
	protected Polygon rectToPoly(Rectangle r) {
		Polygon poly = new Polygon();
		poly.addPoint(r.x, r.y);
		poly.addPoint(r.x + r.width, r.y);
		poly.addPoint(r.x + r.width, r.y + r.height);
		poly.addPoint(r.x, r.y + r.height);
		return poly;
	}
}
