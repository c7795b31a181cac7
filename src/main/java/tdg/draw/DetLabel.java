package tdg.draw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

import tdg.VC;

/**
 * This is an object that is just a label on the screen it has a value
 * and bounding rect and text style
 */
public class DetLabel extends DetObj {

	private String m_szText;
	// Bounding rectangle of label
	private Rectangle m_rBounds;
	// Text Style
	private TextStyleObj m_TextStyle;

  /**
   * Constructs a DetLabel with the black box and detective;
   * defaults to not moveable and detectable.
   * @param det the Detective who detects us
   * @param id identification object
   * @param szText the label string
   * @param rBounds bounding rectangle of object
   * @param textStyle a text style object
   * @param blackBox pointer to the black box
   */
	public DetLabel(Detectiv det,
					IdentObj id,
					String szText,
					Rectangle rBounds,
					TextStyleObj textStyle,
					BlackBoxIF blackBox) {
		// Not moveable, but detectable.
		this(det, id, szText, rBounds, textStyle, blackBox, false, true);
	}

	public DetLabel(Detectiv det,
					IdentObj id,
					String szText,
					Rectangle rBounds,
					TextStyleObj textStyle,
					BlackBoxIF blackBox,
					boolean bMoveable) {
		// The boolean literal selects the bDetectable overload rather than the clip-rectangle one,
		// so the label is always detectable.
		this(det, id, szText, rBounds, textStyle, blackBox, bMoveable, true);
	}

  /**
   * Constructs a DetLabel with the black box and detective
   * @param det the Detective who detects us
   * @param id identification object
   * @param szText the label string
   * @param rBounds bounding rectangle of object
   * @param textStyle a text style object
   * @param blackBox pointer to the black box
   * @param bMoveable True if the object can be moved.
   * @param rClip clip rectangle in virtual coordinates
   */
  	public DetLabel(Detectiv det,
					IdentObj id,
					String szText,
					Rectangle rBounds,
					TextStyleObj textStyle,
					BlackBoxIF blackBox,
					boolean bMoveable,
					Rectangle rClip) {

	    // Init DetObj
	    super(det, id, blackBox, rClip, bMoveable, true, true);

    	// Bounds and text style are copied, so later changes to the caller's objects do not affect
    	// this label. The label string is kept as given.
    	m_rBounds = new Rectangle (rBounds.x, rBounds.y, rBounds.width, rBounds.height);

		// Make a copy of the text style
		m_TextStyle = new TextStyleObj (textStyle);

		// Save the label
		m_szText = szText;
	}

  /**
   * Constructs a DetLabel with the black box and detective
   * @param det the Detective who detects us
   * @param id identification object
   * @param szText the label string
   * @param rBounds bounding rectangle of object
   * @param textStyle a text style object
   * @param blackBox pointer to the black box
   * @param bMoveable True if the object can be moved.
   * @param bDetectable True if the object can be detected.
   */
  	public DetLabel(Detectiv det,
					IdentObj id,
					String szText,
					Rectangle rBounds,
					TextStyleObj textStyle,
					BlackBoxIF blackBox,
					boolean bMoveable,
					boolean bDetectable) {

	    // Init DetObj
	    super(det, id, blackBox, null, bMoveable, bDetectable, true);

    	m_rBounds = new Rectangle (rBounds.x, rBounds.y, rBounds.width, rBounds.height);

		// Make a copy of the text style
		m_TextStyle = new TextStyleObj (textStyle);

		// Save the label
		m_szText = szText;
	}

  /**
   * Compares 2 DetLabels by comparing their id's for equality.
   * @param obj Object to test equality with.
   * @return boolean True if bEqual, otherwise False.
   */
	public boolean equals(Object obj){
		if (!(obj instanceof DetLabel))
			return false;
		DetLabel detLabel = (DetLabel) obj;
		// Identity is the id alone; bounds, text and style are ignored.
		if (m_id.equals(detLabel.m_id)) {
			return(true);
		}

		return(false);
	}

  /**
   * Returns the bounding rectangle of the object in virtual coordinates
   * @return the bounding rect of the obj in virtual coords
   */
  	public  Rectangle getBounds() {
  		// Returns the internal rectangle, so changing it moves the label.
  		return m_rBounds;
  	}

  /**
   * Gets the label for the object
   * @return the label of the object
   */
	public String getLabelString() {
		return m_szText;
	}

  /**
   * Hilites the label.
   * @param g Graphics object.
   * @param vc View Converter object.
   */
  	public void hilite(Graphics g, VC vc) {
  		// draw a rectangle around the label...

  		// convert bounds to dest
  		Rectangle dest = vc.virtToDest(m_rBounds);

    	// XOR drawing: hiliting the same rectangle twice restores the original pixels. Paint mode
    	// is reset afterwards so later drawing is normal.
    	g.setXORMode(Color.yellow);
    	g.drawRect( dest.x,
    				dest.y,
    				dest.width,
    				dest.height );
    	g.setPaintMode( );
  	}

  /**
   * Tests if the label contains the specified point.
   * @param x X coordinate of point.
   * @param y Y coordinate of point.
   * @param vc View Converter.
   * @return boolean - true if the point is in the shape.
   */
  public boolean isPointInObj (int x, int y, VC vc) {

  	// If the label is not detectable, do not detect a hit
  	if (m_bDetectable == false)
  		return(false);

   	// Do the detection
	return(m_rBounds.contains(x, y));
  }

  public boolean isPointInObj (Point pt, VC vc) {
	return isPointInObj(pt.x, pt.y, vc);
  }

  /**
   * Paints the text onto a Graphics object.
   * @param g Graphics object.
   * @param vc View Converter object.
   */
  	public void paintIt(Graphics g, VC vc){

		// An empty label paints nothing. The text must not be null, since length() is called on
		// it.
		if (m_szText.length() > 0) {
			Rectangle rDest = vc.virtToDest(m_rBounds);
			m_blackBox.paint(g, m_szText, rDest, m_TextStyle, vc);
		}
	}

  /**
   * Sets the bounds of the object.
   * @param rBounds - bounding rectangle of the object in virtual coordinates.
   */
  	public void setBounds(Rectangle rBounds) {
  		// Stores the caller's rectangle without copying, unlike the constructors.
  		m_rBounds = rBounds;
  	}

	/**
	 * Returns a polygon which describes the shape of the object.
	 * @param vc - view converter object.
	 */
  	public Polygon getShape(VC vc) {
  		return rectToPoly(m_rBounds);
  	}
}
