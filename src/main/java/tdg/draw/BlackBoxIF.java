package tdg.draw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

import tdg.VC;

/**
 * The look of one chart object and the painting of shapes in it. Points and shapes are in dest
 * coordinates.
 */
public interface BlackBoxIF {

	public Color getFillColor();
	public void setFillColor(Color color);
	public Color getBorderColor();
	public void setBorderColor(Color color);
	public void setTransparentFillColor(boolean bTransparent);
	public boolean getTransparentBorderColor();

	public void paint(Graphics g, Rectangle rDest);
	public void paint(Graphics g, Polygon polyDest, double fIntensity);
	public void paint(Graphics g, Point pt1, Point pt2);
	public void paint(Graphics g, Point pt1, Point pt2, int nLineWidth, int nLineStyle, boolean bMarker);
	public void paint(Graphics g, String text, Rectangle rDest, TextStyleObj ts, VC vc);
}
