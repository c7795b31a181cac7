package tdg.draw;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

import tdg.VC;

/**
 * Detects points inside a bitmap image
 */
public class DetImage extends DetObj {
    //-----------------------------------------------------------------------------------------//
    //  DetImage
    //-----------------------------------------------------------------------------------------//

	// Bounding rectangle of image
	private Rectangle m_rBounds;

	//---------------------------------------------------------------------------------------//
	//  DetImage
	//---------------------------------------------------------------------------------------//
	/**
	  * Constructs a DetImage with the specified black box and detective.
	  * @param det the Detective who detects us.
	  * @param id identification object.
	  * @param blackBox pointer to the black box.
	  * @param clipRect clip rectangle in virtual coordinates
	  * @param bMoveable - True if the object can be moved.
	  * @param rBounds bounding rectangle of object.
	  */
	public DetImage(Detectiv det,
	  IdentObj id,
	  BlackBoxIF blackBox,
	  Rectangle clipRect,
	  boolean bMoveable,
	  Rectangle rBounds)
	{
	    // Init DetObj
	    super(det, id, blackBox, clipRect, bMoveable, true, false);

		// Stores a copy, so later changes to the caller's rectangle do not move the image.
		m_rBounds = new Rectangle (rBounds.x, rBounds.y, rBounds.width, rBounds.height);
	}

	//---------------------------------------------------------------------------------------//
	//  getBounds
	//---------------------------------------------------------------------------------------//
	/**
	  * Gets the bounding rectangle of the object.
	  */
  	public  Rectangle getBounds() {
  		// Returns the internal rectangle, so changing it moves the image.
  		return m_rBounds;
  	}

	//---------------------------------------------------------------------------------------//
	//  hilite
	//---------------------------------------------------------------------------------------//
	/**
	  * Does nothing; the image is not hilited.
	  * @param g Graphics object.
	  * @param vc View Converter object.
	  */
  	public void hilite(Graphics g, VC vc) {
  		// Not hilitable
  	}

	//---------------------------------------------------------------------------------------//
	//  isPointInObj
	//---------------------------------------------------------------------------------------//
	/**
	  * Tests if the image contains the specified point.
	  * @param x X coordinate of point.
	  * @param y Y coordinate of point.
	  * @param vc View Converter.
	  * @return boolean - true if the point is in the shape.
	  */
  public boolean isPointInObj (int x, int y, VC vc) {
    // The point is converted to destination coordinates before the test, so m_rBounds is compared
    // in destination space here. paintIt likewise draws at m_rBounds without conversion.
    return(m_rBounds.contains(vc.virtToDestX(x), vc.virtToDestY(y)));
  }

  public boolean isPointInObj (Point pt, VC vc) {
	return isPointInObj(pt.x, pt.y, vc);
  }

	//---------------------------------------------------------------------------------------//
	//  paintIt
	//---------------------------------------------------------------------------------------//
	/**
	  * Paints the image onto a Graphics object.
	  * @param g Graphics object.
	  * @param vc View Converter object.
	  */
  	public void paintIt(Graphics g, VC vc){
		String imageName;
		Image image;

		// Draw the image on the specified graphics context
		imageName = "images/graph_drill_up.gif";
		// Every DetImage draws the same fixed image.
		image = TextStyleObj.getImageResource(DetImage.class, imageName);
		// With a null observer there is no callback, so an image that is not fully loaded yet is
		// drawn with what is available.
		g.drawImage(image, m_rBounds.x, m_rBounds.y, null);
  	}

	//---------------------------------------------------------------------------------------//
	//  setBounds
	//---------------------------------------------------------------------------------------//
	/**
	  * Sets the bounds of the object.
	  * @param rBounds - bounding rectangle of the object.
	  */
  	public void setBounds(Rectangle rBounds) {
  		// Stores the caller's rectangle itself, unlike the constructor, so later changes to it
  		// move the image.
  		m_rBounds = rBounds;
  	}

	//---------------------------------------------------------------------------------------//
	//  getShape
	//---------------------------------------------------------------------------------------//
	/**
	  * Returns a polygon which describes the shape of the object.
	  * @param vc - view converter object.
	  */
	public Polygon getShape(VC vc) {
		// The view converter is not used; the polygon is built from m_rBounds as stored.
		return rectToPoly(m_rBounds);
	}

  //-----------------------------------------------------------------------------------------//
  //  End of DetImage
  //-----------------------------------------------------------------------------------------//
}
