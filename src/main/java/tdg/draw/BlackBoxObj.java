package tdg.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.Serializable;

import tdg.Perspective;
import tdg.VC;

/**
 * The look of one ident as the Perspective gives it: fill and border colour, line width and
 * style. One black box may be shared by several objects, and its colours may be changed after it
 * is made.
 */
public class BlackBoxObj implements BlackBoxIF, Serializable {

	// dash patterns in pixels by line style; style 0 (Perspective.SOLID) is solid
	private static final float[][] DASHES = { null, { 6, 4 }, { 2, 3 }, { 8, 3, 2, 3 } };

	protected Perspective m_Perspective;
	protected Color m_fillColor;
	protected Color m_borderColor;
	protected boolean m_bTransparentFill = false;
	protected boolean m_bTransparentBorder = false;

	public BlackBoxObj(Perspective perspective, IdentObj id) {
		m_Perspective = perspective;
		m_fillColor = perspective.getFillColor(id);
		m_borderColor = perspective.getBorderColor(id);
	}

	public Color getFillColor() { return m_fillColor; }
	public void setFillColor(Color color) { m_fillColor = color; }
	public Color getBorderColor() { return m_borderColor; }
	public void setBorderColor(Color color) { m_borderColor = color; }
	public void setTransparentFillColor(boolean bTransparent) { m_bTransparentFill = bTransparent; }
	public void setTransparentBorderColor(boolean bTransparent) { m_bTransparentBorder = bTransparent; }
	public boolean getTransparentBorderColor() { return m_bTransparentBorder; }

	/**
	 * Fills the rectangle, then draws its border.
	 */
	public void paint(Graphics g, Rectangle rDest) {
		if (!m_bTransparentFill) {
			g.setColor(m_fillColor);
			g.fillRect(rDest.x, rDest.y, rDest.width, rDest.height);
		}
		if (!m_bTransparentBorder) {
			g.setColor(m_borderColor);
			g.drawRect(rDest.x, rDest.y, rDest.width, rDest.height);
		}
	}

	/**
	 * Fills the polygon in the fill colour shaded by fIntensity (1.0 keeps it), then draws its
	 * border.
	 */
	public void paint(Graphics g, Polygon polyDest, double fIntensity) {
		if (!m_bTransparentFill) {
			g.setColor(new Color((int) (m_fillColor.getRed() * fIntensity),
								 (int) (m_fillColor.getGreen() * fIntensity),
								 (int) (m_fillColor.getBlue() * fIntensity),
								 m_fillColor.getAlpha()));
			g.fillPolygon(polyDest);
		}
		if (!m_bTransparentBorder) {
			g.setColor(m_borderColor);
			g.drawPolygon(polyDest);
		}
	}

	public void paint(Graphics g, Point pt1, Point pt2) {
		if (!m_bTransparentBorder) {
			g.setColor(m_borderColor);
			g.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
		}
	}

	/**
	 * A line nLineWidth pixels wide; lines wider than one pixel take the fill colour. A marker
	 * (the short sample line of a legend) gets a dash pattern of half the size.
	 */
	public void paint(Graphics g, Point pt1, Point pt2, int nLineWidth, int nLineStyle, boolean bMarker) {
		boolean bThick = nLineWidth > 1;
		if (bThick ? m_bTransparentFill : m_bTransparentBorder)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		float[] dash = (nLineStyle > 0 && nLineStyle < DASHES.length) ? DASHES[nLineStyle].clone() : null;
		for (int i = 0; bMarker && dash != null && i < dash.length; i++)
			dash[i] /= 2;
		g2.setStroke(new BasicStroke(Math.max(nLineWidth, 1), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dash, 0));
		g2.setColor(bThick ? m_fillColor : m_borderColor);
		g2.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
		g2.dispose();
	}

	/**
	 * Draws text in the fill colour through the text style; rotated styles turn the box.
	 */
	public void paint(Graphics g, String text, Rectangle rDest, TextStyleObj ts, VC vc) {
		Graphics2D g2 = (Graphics2D) g.create();
		Rectangle rText = rDest;
		if (ts.getRotationAngle() != TextStyleObj.ROTATE_NONE) {
			g2.rotate((ts.getRotationAngle() == TextStyleObj.ROTATE_90) ? Math.PI / 2 : -Math.PI / 2,
					  rDest.getCenterX(), rDest.getCenterY());
			rText = new Rectangle((int) (rDest.getCenterX() - rDest.height / 2.0),
								  (int) (rDest.getCenterY() - rDest.width / 2.0), rDest.height, rDest.width);
		}
		g2.setColor(m_fillColor);
		ts.preDraw(g2, text, rText, vc, null);
		ts.draw(g2, m_Perspective, text, rText, null, null, vc);
		g2.dispose();
	}
}
