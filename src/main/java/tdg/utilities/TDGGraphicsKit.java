package tdg.utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;

/** Handle graphics primitives not otherwise supported conveniently or
    correctly in java.awt.

  @see java.awt.Graphics 
 */
public class TDGGraphicsKit {
     
    /**
     * Draw a horizotal line between x1 and x2 at y.
     *
     * @param g: Graphics object to use for drawing
     * @param x1: first x coordinate
     * @param x2: last x coordinate
     * @param y: y coordinate.
     */
    public static void drawHorizontal(Graphics g, int x1, int x2, int y) {
	//
	// The rules for how java coordinates interplay with the pixels to
	// which they refer and the graphics lines to be drawn between the
	// pixels are obscure, so that knowledge is hidden in these methods,
	// which makes the semantics much more clear to code that uses them.
	//

	g.drawLine ( x1, y, x2, y);
    }

	/**
	 * Draw a vertical line between y1 and y2 at x, using Graphics g.
	 *
	 * @param g: Graphics object to use for drawing
	 * @param y1: first y coordinate
	 * @param y2: last y coordinate
	 * @param x: x coordinate.
	 */
    public static void drawVertical(Graphics g, int y1, int y2, int x) {
	// see drawHorizontal
	g.drawLine ( x, y1, x, y2);
    }

	/**
	 * Draw a single pixel at coordinate (x,y) using Graphics g.
	 *
	 * @param g: Graphics object to use for drawing
	 * @param x:, y: coordinate of pixel.
	 */
    public static void drawPixel(Graphics g, int x, int y) {
	// see drawHorizontal
	g.drawLine ( x, y, x, y);
    }

	/**
	 * Replace all pixels in an image with a single color.
	 *
	 * @param image: the Image to wipe out.  Must not be null!
     * @param color: color to paint the Image.
     * @param observer: observer to use for getWidth(), getHeight().
	 */
     public static void wipeImage (Image image, Color color, 
                                   ImageObserver observer) {
          // Image.getGraphics only works on off-screen images; a Toolkit-loaded image throws here
          // instead of being wiped.
          Graphics g = image.getGraphics();
          // If the size is not yet known, getWidth and getHeight return -1, and fillRect with a
          // negative size paints nothing.
          int width = image.getWidth(observer);
          int height = image.getHeight(observer);
          g.setColor(color);
          g.fillRect(0,0, width, height);
          // Releases the Graphics created above. The caller's own Graphics objects are not
          // touched.
          g.dispose();
     }

    /**
     * Draw string centered horizontally and vertically within a box of width
     * and height.
     * XXX Only handles one-line strings at the moment.
     *
     * @param g Graphics object to use for drawing
     * @param string string to draw centered horizontally & vertically
     * @param width width of box to center in, in pixels
     * @param height height of box to center in, in pixels
     * @param fm FontMetrics describing font
     */
    public static void 
    drawCenteredString (Graphics g, String string, 
                        int width, int height, FontMetrics fm) {
        // Wraps the ints in a Dimension so both overloads share one centering calculation.
        Dimension rect = new Dimension (width, height);
        drawCenteredString (g, string, rect, fm);
    }

    /**
     * Draw string centered horizontally and vertically within a box of width
     * and height.
     * XXX Only handles one-line strings at the moment.
     *
     * @param g Graphics object to use for drawing
     * @param string string to draw centered horizontally & vertically
     * @param rect Dimension representing box to draw in
     * @param fm FontMetrics describing font
     */
    public static void 
    drawCenteredString (Graphics g, String string, 
                        Dimension rect, FontMetrics fm) {

        // Only the ascent is used vertically. The descent is ignored, so strings with descenders
        // sit slightly low.
        int stringWidth  = fm.stringWidth (string);
        int stringAscent  = fm.getAscent ();
        // Integer division truncates. For a 100x40 box, a string 30 wide and ascent 12, x = 50 -
        // 15 = 35 and y = 20 + 6 = 26. A string wider than the box gets a negative x and is
        // clipped on both sides.
        int centerBoxX =  rect.width/2 - stringWidth/2;
        int centerBoxY =  rect.height/2 + stringAscent/2;
        // The y passed to drawString is the baseline, not the top. That is why half the ascent is
        // added rather than subtracted.
        g.drawString(string, centerBoxX, centerBoxY);
    }

    /* Image managing methods */

    /**
     * Loads an image through the default Toolkit and returns it as an Image object.
     * @param imageURL The URL representing the image to load.
     */
    public static Image loadImage(URL imageURL) throws Exception {
	// getImage returns at once and loads asynchronously, so the size may be -1 until loading
	// finishes. The toolkit may hand back the same shared Image for the same URL.
      	return Toolkit.getDefaultToolkit().getImage(imageURL);
    }
}
