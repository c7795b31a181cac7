package tdg.draw;

import com.threedgraphics.math.FP;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

import tdg.Assert;
import tdg.MathExt;
import tdg.Perspective;
import tdg.VC;

/**
 * Detects a line.
 */
public class DetLine extends DetObj {
	protected final static int SLOP_FACTOR = 40;
	/**
	 * Line width value of a thin line.
	 */
	public final static int THIN_LINE = 0;
	protected Point m_pt1;
	protected Point m_pt2;
	protected Polygon m_polyLine;
	protected int m_nLineWidth; // line thickness in pixels
	protected int m_lineStyle = Perspective.SOLID; // dash pattern of the line
	protected boolean m_isMarker = false; // used to see if this line is a marker

	/**
	 * Constructs a DetLine with the specified black box and detective.
	 * defaults to moveable = false and detectable = true
	 * @param det the Detective who detects us
	 * @param id identification object
	 * @param ptx1 X coordinate of point 1.
	 * @param pty1 Y coordinate of point 1.
	 * @param ptx2 X coordinate of point 2.
	 * @param pty2 Y coordinate of point 2.
	 * @param blackBox pointer to the black box.
	 */
  	public DetLine(Detectiv det,
				   IdentObj id,
				   int ptx1,
				   int pty1,
				   int ptx2,
				   int pty2,
				   BlackBoxIF blackBox,
				   Rectangle clipRect, int nLineWidth ) {
		// Not moveable, detectable.
		super(det, id, blackBox, clipRect, false, true, true);
    	m_pt1 = new Point( ptx1, pty1);
    	m_pt2 = new Point( ptx2, pty2);
    	m_nLineWidth = nLineWidth;

		// Set in the polygon line later
		m_polyLine = null;

		// Lines that are not thin are filled with the border color.
		if (m_nLineWidth != THIN_LINE) {
			m_blackBox.setFillColor(m_blackBox.getBorderColor());
			m_blackBox.setTransparentFillColor(m_blackBox.getTransparentBorderColor());
		}
		
		// Object id 249 marks a line marker
		if(id.getObjectID() == 249)
			m_isMarker = true;
	}

	/**
	 * Constructs a DetLine with the specified black box and detective.
	 * defaults to moveable = false and detectable = true
	 * @param det the Detective who detects us
	 * @param id identification object
	 * @param ptx1 X coordinate of point 1.
	 * @param pty1 Y coordinate of point 1.
	 * @param ptx2 X coordinate of point 2.
	 * @param pty2 Y coordinate of point 2.
	 * @param blackBox pointer to the black box.
	 * @param nLineStyle - the dash pattern of the line
	 */
  	public DetLine(Detectiv det,
				   IdentObj id,
				   int ptx1,
				   int pty1,
				   int ptx2,
				   int pty2,
				   BlackBoxIF blackBox,
				   Rectangle clipRect, int nLineWidth, int nLineStyle) {
		// Delegates, then overrides the default solid style.
		this (det, id, ptx1, pty1, ptx2, pty2, blackBox, clipRect, nLineWidth);

		m_lineStyle = nLineStyle;
	}

	/**
	 * Constructs a DetLine with the specified black box and detective.
	 * @param det the Detective who detects us
	 * @param id identification object
	 * @param ptx1 X coordinate of point 1.
	 * @param pty1 Y coordinate of point 1.
	 * @param ptx2 X coordinate of point 2.
	 * @param pty2 Y coordinate of point 2.
	 * @param blackBox pointer to the black box.
	 * @param bMoveable - True if the object can be moved.
	 * @param bDetectable - True if the object can be detected.
	 */
  	public DetLine(Detectiv det,
				   IdentObj id,
				   int ptx1,
				   int pty1,
				   int ptx2,
				   int pty2,
				   BlackBoxIF blackBox,
				   Rectangle clipRect,
				   boolean bMoveable,
				   boolean bDetectable) {

		// Width 0 is THIN_LINE.
		this (det, id, ptx1, pty1, ptx2, pty2, blackBox, clipRect, bMoveable, bDetectable, THIN_LINE);
	}


	/**
	 * Constructs a DetLine with the specified black box and detective.
	 * @param det the Detective who detects us
	 * @param id identification object
	 * @param ptx1 X coordinate of point 1.
	 * @param pty1 Y coordinate of point 1.
	 * @param ptx2 X coordinate of point 2.
	 * @param pty2 Y coordinate of point 2.
	 * @param blackBox pointer to the black box.
	 * @param bMoveable - True if the object can be moved.
	 * @param bDetectable - True if the object can be detected.
	 * @param nLineWidth - line thickness in pixels. 
	 */
  	public DetLine(Detectiv det,
				   IdentObj id,
				   int ptx1,
				   int pty1,
				   int ptx2,
				   int pty2,
				   BlackBoxIF blackBox,
				   Rectangle clipRect,
				   boolean bMoveable,
				   boolean bDetectable,
				   int nLineWidth) {
	    // Init DetObj
	    super(det, id, blackBox, clipRect, bMoveable, bDetectable, true);

    	m_pt1 = new Point( ptx1, pty1);
    	m_pt2 = new Point( ptx2, pty2);
    	m_nLineWidth = nLineWidth;

		// Set in the polygon line later
		m_polyLine = null;

		// Lines that are not thin are filled with the border color.
		if (m_nLineWidth != THIN_LINE) {
			m_blackBox.setFillColor(m_blackBox.getBorderColor());
			m_blackBox.setTransparentFillColor(m_blackBox.getTransparentBorderColor());
		}
		
		// Object id 249 marks a line marker
		if(id.getObjectID() == 249)
			m_isMarker = true;
	}

	/**
	 * Constructs a DetLine with the specified black box and detective.
	 * @param det the Detective who detects us
	 * @param id identification object
	 * @param ptx1 X coordinate of point 1.
	 * @param pty1 Y coordinate of point 1.
	 * @param ptx2 X coordinate of point 2.
	 * @param pty2 Y coordinate of point 2.
	 * @param blackBox pointer to the black box.
	 * @param bMoveable - True if the object can be moved.
	 * @param bDetectable - True if the object can be detected.
	 * @param nLineStyle - the dash pattern of the line
	 */
  	public DetLine(Detectiv det,
				   IdentObj id,
				   int ptx1,
				   int pty1,
				   int ptx2,
				   int pty2,
				   BlackBoxIF blackBox,
				   Rectangle clipRect,
				   boolean bMoveable,
				   boolean bDetectable,
				   int nLineWidth,
				   int nLineStyle) {
		// Delegates, then overrides the default solid style.
		this (det, id, ptx1, pty1, ptx2, pty2, blackBox, clipRect, bMoveable, bDetectable, nLineWidth);
		
		m_lineStyle = nLineStyle;
	}

  /**
   * Compares 2 DetLines by comparing their id's for equality.
   * @param obj Object to test equality with.
   * @return boolean True if bEqual, otherwise False.
   */
  	public boolean equals(Object obj){
	     if (!(obj instanceof DetLine))
			return false;
         DetLine detLine = (DetLine)obj;

		// Identity is the id alone; end points, width and style are ignored.
		if(m_id.equals(detLine.m_id)) {
			return( true );
    	}
		return false;
    }

  /**
   * Returns the line's begin point.
   * @return the line's begin point.
   */
	public Point getBeginPoint() {
		return m_pt1;
	}

  /**
   * Returns the line's end point.
   * @return the line's end point.
   */
	public Point getEndPoint() {
		return m_pt2;
	}

  /**
   * Gets the bounding rectangle of the object.
   */
  	public  Rectangle getBounds() {
  		int minx;
  		int miny;
  		int width;
  		int height;

  		// Computed fresh from the end points on each call, so it follows setBeginPoint and
  		// setEndPoint. A horizontal or vertical line gives a height or width of 0.
  		minx = Math.min(m_pt1.x, m_pt2.x);
  		miny = Math.min(m_pt1.y, m_pt2.y);

  		width = Math.abs(m_pt1.x - m_pt2.x);
  		height = Math.abs(m_pt1.y - m_pt2.y);

  		return new Rectangle(minx, miny, width, height);
  	}

  /**
   * Hilites the line.
   * @param g Graphics object.
   * @param vc View Converter object.
   */
  	public void hilite(Graphics g, VC vc) {
		Point pt1;
		Point pt2;

  		pt1 = vc.virtToDest(new Point(m_pt1.x, m_pt1.y));
   		pt2 = vc.virtToDest(new Point(m_pt2.x, m_pt2.y));

    	// XOR drawing: drawing the same line twice restores the original pixels.
    	g.setXORMode(Color.yellow);
    	g.drawLine( pt1.x, pt1.y, pt2.x, pt2.y );
    	g.setPaintMode( );
  	}

  /**
   * Tests if the line contains the specified point.
   * @param x X coordinate of point.
   * @param y Y coordinate of point.
   * @param vc View Converter.
   * @return boolean - true if the point is in the shape.
   */
  public boolean isPointInObj (int x, int y, VC vc)
  {

   // If the line is not detectable, do not detect a hit
   if (m_bDetectable == false)
      return(false);

   /*
    * Let's build a polygon out of the line
	*/
	if (m_polyLine == null) {
		// The hit polygon is cached until the next paintIt clears it. Each side is offset by at
		// least 5, so thin lines have a hit band about 10 destination pixels wide.
		m_polyLine = calcLine(java.lang.Math.max(m_nLineWidth, 5), vc, false);
	}
	return m_polyLine.contains(x, y);
  }

  public boolean isPointInObj (Point pt, VC vc) {
	return isPointInObj(pt.x, pt.y, vc);
  }

  /**
   * Paints the line onto a Graphics object.
   * @param g Graphics object.
   * @param vc View Converter object.
   */
    public void paintIt(Graphics g, VC vc){
	// Widths 0 and 1 both use a single-width pen. Solid lines take the plain two-point call;
	// dashed ones pass width 1 explicitly.
	switch (m_nLineWidth) {
		case THIN_LINE:
		case 1: // paint a single-width pen
			if (m_lineStyle == Perspective.SOLID)
				m_blackBox.paint(g, vc.virtToDest(m_pt1), vc.virtToDest(m_pt2));
			else
				m_blackBox.paint(g, vc.virtToDest(m_pt1), vc.virtToDest(m_pt2), 1, m_lineStyle, m_isMarker);
			break;
		default:
			m_blackBox.paint(g, vc.virtToDest(m_pt1), vc.virtToDest(m_pt2), m_nLineWidth, m_lineStyle, m_isMarker); 
			break;
	}
	// Drops the cached hit polygon so the next hit test rebuilds it with the view converter
	// current at that time.
	m_polyLine = null;
	}

  /**
   * Sets the line's begin point.
   * @param aPoint the begin point.
   */
	public void setBeginPoint(Point aPoint) {
		m_pt1 = aPoint;
		m_polyLine = null;
	}

  /**
   * Sets the line's end point.
   * @param aPoint the end point.
   */
	public void setEndPoint(Point aPoint) {
		m_pt2 = aPoint;
		m_polyLine = null;
	}

  /**
   * Does nothing; the line's bounds follow from its end points.
   * @param rBounds - bounding rectangle of the object.
   */
  	public void setBounds(Rectangle rBounds) {
  	}

  	/**
  	 * Builds the outline in destination space, offsetting each side by nLineWidth, so the shape is
  	 * 2 * nLineWidth thick. The result is in virtual coordinates.
  	 */
  	private Polygon calcLine(int nLineWidth, VC vc, boolean bWantEndcaps) {
		
		// Get points, going left to right.
		/*
		 * Let's build a polygon out of the line
		 */
		Point pt0, pt1;
		// Ordering by x keeps dx non-negative, so atan2 returns an angle between -90 and 90
		// degrees. For example, dx = 10 and dy = 10 gives 45.
		if (m_pt1.x < m_pt2.x) {
			pt0 = vc.virtToDest(m_pt1);
			pt1 = vc.virtToDest(m_pt2);
		}
		else {
			pt1 = vc.virtToDest(m_pt1);
			pt0 = vc.virtToDest(m_pt2);
		}
		Assert.assert_(pt0.x <= pt1.x);

		double dx = pt1.x - pt0.x;
		double dy = pt1.y - pt0.y;
		// Get the angle from pt0 to pt1, in degrees.
		double fAngleDeg = Math.atan2(dy, dx) * 57.29577951308232;
		Polygon poly = new Polygon();
		
		if (bWantEndcaps) {
			// This draws a half circle around pt0 from angle+90 to angle+270 in 10-degree steps,
			// 19 points. Comparing against 272 instead of 270 keeps the last step despite
			// floating-point drift.
			for (double delta = 90; FP.lessThan(delta, 272); delta += 10) {
				Point pt = vc.destToVirt(MathExt.polToCart(fAngleDeg + delta, nLineWidth, pt0));
				poly.addPoint(pt.x, pt.y);
			}
			// This draws a second half circle around pt1 from angle-90 to angle+90, which closes
			// the rounded outline.
			for (double delta = -90; FP.lessThan(delta, 92); delta += 10) {
				Point pt = vc.destToVirt(MathExt.polToCart(fAngleDeg + delta, nLineWidth, pt1));
				poly.addPoint(pt.x, pt.y);
			}
		} else {
			// Angles are converted from degrees to radians.
			double angle = (fAngleDeg + 90.0) * 0.017453292519943295;
			int x0 = pt0.x + (int) Math.round(nLineWidth * Math.cos(angle));
			int y0 = pt0.y + (int) Math.round(nLineWidth * Math.sin(angle));
			poly.addPoint(x0, y0);
			
			angle = (fAngleDeg + 270.0) * 0.017453292519943295;
			int x1 = pt0.x + (int) Math.round(nLineWidth * Math.cos(angle));
			int y1 = pt0.y + (int) Math.round(nLineWidth * Math.sin(angle));
			poly.addPoint(x1, y1);
			
			angle = (fAngleDeg - 90.0) * 0.017453292519943295;
			int x2 = pt1.x + (int) Math.round(nLineWidth * Math.cos(angle));
			int y2 = pt1.y + (int) Math.round(nLineWidth * Math.sin(angle));
			poly.addPoint(x2, y2);
			
			angle = (fAngleDeg + 90.0) * 0.017453292519943295;
			int x3 = pt1.x + (int) Math.round(nLineWidth * Math.cos(angle));
			int y3 = pt1.y + (int) Math.round(nLineWidth * Math.sin(angle));
			poly.addPoint(x3, y3);

			// It's closed.
			poly.addPoint(x0, y0);
			// Here the whole polygon is converted at once; the endcap branch converts point by
			// point.
			poly = vc.destToVirt(poly);
		}
		return poly;
	}
	
	/**
	 * Returns a polygon which describes the shape of the object.
	 * @param vc - view converter object.
	 */
  	public Polygon getShape(VC vc) {
		// Same shape as the hit test, but built fresh on each call rather than taken from the
		// cache.
		return calcLine(java.lang.Math.max(m_nLineWidth, 5), vc, false);
  	}
}
