package tdg;

import com.threedgraphics.math.FP;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.Serializable;

import tdg.draw.BlackBoxObj;
import tdg.draw.DetLine;
import tdg.draw.DetPolygon;
import tdg.draw.DetRect;
import tdg.draw.IdentObj;

//---------------------------------------
// WARNING!!  FrameObj implements Serializable and tracks many TDG data structures.
//            Do not change the contents of this class without considering the
//            impact on TDG Save/Load and Undo/Redo operations!
//---------------------------------------

/**
 A FrameObj represents a border rectangle used as the background and plot area in many graphs.
*/

public class FrameObj implements Serializable
{
	//---------------------------------------
	// private constants

	static final int SIDE_OFFSET = 100;
	static final int BOTTOM_OFFSET = 200;

	//---------------------------------------
	// public constants

	public static final int XDEPTH_OFFSET_RATIO	= 3;

	//---------------------------------------
	// protected member variables

	protected Perspective				m_Perspective;
	protected IdentObj					m_id;
	protected Rectangle					m_rect;
	protected boolean					m_bLooseBounds;
	protected Polygon					m_polySide;
	protected Polygon					m_polyBottom;
	protected int							m_depthAngle;
	protected int							m_depthRadius;
	protected double						m_dx;
	protected double						m_dy;
	protected DataScroller				m_dsGroup;

	/**
	Creates a FrameObj with regular bounds.
	<p>
	@param perspective Perspective for frame to be rendered to
	*/

	public FrameObj( Perspective perspective )
	{
		this( perspective, false );
	}

	/**
	Creates a FrameObj with regular or loose bounds.
	<p>
	@param perspective Perspective for frame to be rendered to
	@param bLooseBounds the DetRect bounds of this frame object are looser than the rect itself
	*/

	public FrameObj( Perspective perspective, boolean bLooseBounds )
	{
		// save calling arguments
		m_Perspective = perspective;
		m_id = new IdentObj( 2 );
		m_rect = null;
		m_polySide = m_polyBottom = null;
		m_bLooseBounds = bLooseBounds;
		m_dsGroup = null;
	}

	/**
	Initializes this FrameObj.
	*/

	public void calc()
	{
		// Builds the frame geometry from the Perspective. m_rect must be fetched first because the
		// depth offsets and both wall polygons are derived from it. m_dsGroup is created only when
		// the frame is displayed.
		JGraphType gt = m_Perspective.getJGraphType();

		// calculate frame rect
		m_rect = m_Perspective.getRect( m_id );

		m_depthAngle = m_Perspective.getDepthAngle();
		m_depthRadius = m_Perspective.getDepthRadius();

		// some validation on depth attributes
		if ((m_depthAngle < 0) || (m_depthAngle > 180) || (m_depthRadius < 0) || (m_depthRadius > 100))
			{ m_depthRadius = 0; }

		// amend depth show/hide status if this is not a supported depth chart type
		if (!gt.isBLAType() && !gt.isScatter() && !gt.isBubble() && !gt.isPolar())
			{ m_depthRadius = 0; }

		boolean bDrawWithDepth = (m_depthRadius > 0);

		// calculate frame depth if specified
		if (bDrawWithDepth)
		{
			// This is integer division before widening. For example, width 1000 gives rMax 333;
			// radius 50 gives r 166.5; angle 45 then gives m_dx = m_dy ≈ 117.7.
			double rMax = m_rect.width / 3;			// maximum depth is a third of the frame width
			double r = rMax * m_depthRadius / 100.0;
			m_dx = r * Math.cos( m_depthAngle * Math.PI/180.0 );
			m_dy = r * Math.sin( m_depthAngle * Math.PI/180.0 );

			// In double arithmetic the cosine of 90 degrees is not exactly zero, so the angle
			// itself is tested as well as the value.
			if ((m_depthAngle != 90) && FP.nonzero( m_dx ))
			{
				// calculate pseudo-3D side wall if there is any depth in X
				int xFrame;
				// Below 90 degrees m_dx is positive, so xFrame - m_dx extends the wall left of the
				// frame. Above 90 degrees m_dx is negative, so the wall extends right.
				if (m_depthAngle < 90)
					{ xFrame = m_rect.x; }	// side wall is on left
				else
					{ xFrame = m_rect.x + m_rect.width; }	// side wall is on right

				// The polygon repeats its first point to close, giving five points and four edges.
				// drawFrameBorders depends on this layout.
				m_polySide = new Polygon();
				m_polySide.addPoint( xFrame, m_rect.y );
				m_polySide.addPoint( xFrame, m_rect.y + m_rect.height );
				m_polySide.addPoint( xFrame - (int)m_dx, m_rect.y + m_rect.height - (int)m_dy );
				m_polySide.addPoint( xFrame - (int)m_dx, m_rect.y - (int)m_dy );
				m_polySide.addPoint( xFrame, m_rect.y );
			}

			// The sine of 180 degrees is not exactly zero in double arithmetic either, hence the
			// explicit angle checks.
			if ((m_depthAngle != 0) && (m_depthAngle != 180) && FP.nonzero( m_dy ))
			{
				// calculate pseudo-3D bottom wall if there is any depth in Y
				m_polyBottom = new Polygon();
				// This wall is built along the m_rect.y edge and shifted by (-m_dx, -m_dy), the
				// same offset used for the front wall.
				m_polyBottom.addPoint( m_rect.x, m_rect.y );
				m_polyBottom.addPoint( m_rect.x + m_rect.width, m_rect.y );
				m_polyBottom.addPoint( m_rect.x + m_rect.width - (int)m_dx, m_rect.y - (int)m_dy );
				m_polyBottom.addPoint( m_rect.x - (int)m_dx, m_rect.y - (int)m_dy );
				m_polyBottom.addPoint( m_rect.x, m_rect.y );
			}
		}

		// only register DetObj information if frame is visible
		if (m_Perspective.getFrameDisplay())
		{
			// register DetRect for the front of the frame
			BlackBoxObj blackBox = new BlackBoxObj( m_Perspective, m_id );
			// The front DetRect is registered at m_rect. The loose-bounds flag given to the
			// constructor is passed through here.
			new DetRect( m_Perspective.getDetectiv(), m_id, m_rect.x, m_rect.y, m_rect.width, m_rect.height, blackBox, null, true, true, m_bLooseBounds );

			// register DetRects for the sides of the frame (if pseudo-3D)
			if (bDrawWithDepth)
			{
				// register side wall if there is depth in X
				if ((m_depthAngle != 90) && FP.nonzero( m_dx ))
				{
					// The side and bottom walls get their own IdentObjs, so each is detected
					// separately from the frame front.
					IdentObj idSide = new IdentObj( 15 );
					BlackBoxObj blackBoxSide = new BlackBoxObj( m_Perspective, idSide );
					new DetPolygon( m_Perspective.getDetectiv(), idSide, m_polySide, blackBoxSide, 1.0 );
				}

				// register bottom wall if there is depth in Y
				if ((m_depthAngle != 0) && (m_depthAngle != 180) && FP.nonzero( m_dy ))
				{
					IdentObj idBottom = new IdentObj( 16 );
					BlackBoxObj blackBoxBottom = new BlackBoxObj( m_Perspective, idBottom );
					new DetPolygon( m_Perspective.getDetectiv(), idBottom, m_polyBottom, blackBoxBottom, 1.0 );
				}
			}

			// add group data scroller against the front wall
			m_dsGroup = new DataScroller( m_Perspective, getFrontWallBounds(), gt.isOrientHorz(), true );
		}
	}

	/**
	Calculates data scrollers that are part of this GraphObj.  Do not call this method
	until calc() of all GraphObjs have been successfully completed!
	*/

	public void calcDataScrollers()
	{
		// compute data scroller positions
		if (m_dsGroup != null)
		{
			// m_dsGroup stays null when the frame is hidden or calc has not run, and then nothing
			// is computed.
			m_dsGroup.calc();

			if (m_depthRadius > 0)
				{ }
		}
	}

	/**
	Draws a separator in this frame.
	<p>
	@param bHorz true to place a vertical separator along the frame width; otherwise, a horizontal separator along the frame height
	@param fSplit the position along the line to draw the separator, as a fraction from 0.0 to 1.0
	*/

	public void drawSeparator( boolean bHorz, double fSplit )
	{
		// bail out if invalid parameter
		if ((fSplit < 0) || (fSplit > 1.0))
			{ return; }

		IdentObj idSep = new IdentObj( 17 );
		BlackBoxObj blackBox = new BlackBoxObj( m_Perspective, idSep );
		int nLineWidth = m_Perspective.getLineWidth( m_Perspective.getFrameSeparator() );

		// reduce the area of the frame by the data scroller if one is present
		Rectangle rFrame = new Rectangle(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
		// rFrame is a copy, so trimming it for the group scroller leaves m_rect unchanged. The
		// trim is 12 destination units from the left for a vertical separator, or 8 from the top
		// otherwise, converted to virtual units.
		if (bHorz)
		{
			if (m_Perspective.isGroupScrollerPresent())
			{
				int nWidth = m_Perspective.m_VC.destToVirtWidth( 12 );
				rFrame.x += nWidth;
				rFrame.width -= nWidth;
			}
		}
		else
		{
			if (m_Perspective.isGroupScrollerPresent())
			{
				int nHeight = m_Perspective.m_VC.destToVirtHeight( 8 );
				rFrame.y += nHeight;
				rFrame.height -= nHeight;
			}
		}

		// Positions truncate toward zero. For example, rFrame.x 100, width 800 and fSplit 0.5 give
		// x0 = 500.
		int x0, y0;
		if (bHorz)
		{
            // separator is to be a vertical bar; construct the divider shape and add to jGraph

			x0 = (int)(rFrame.x + (fSplit * rFrame.width));
			y0 = rFrame.y;

			// With depth, the separator becomes a band from x0 back to x0 - m_dx, matching the
			// side wall shape.
			if (m_depthRadius > 0)
			{
				Polygon polyVC = new Polygon();
				polyVC.addPoint( x0,	y0 );
				polyVC.addPoint( x0,	y0 + rFrame.height );
				polyVC.addPoint( x0 - (int)m_dx,	y0 + rFrame.height - (int)m_dy );
				polyVC.addPoint( x0 - (int)m_dx,	y0 - (int)m_dy );
				polyVC.addPoint( x0,	y0 );

				new DetPolygon( m_Perspective.getDetectiv(), idSep, polyVC, blackBox, 1.0 );
			}
			else
			{
				new DetLine( m_Perspective.getDetectiv(), idSep,
						x0, y0, x0, y0 + rFrame.height,
						blackBox, null, nLineWidth );
			}
		}
		else
		{
			// separator is to be a horizontal bar; construct the divider shape and add to jGraph

			x0 = rFrame.x;
			y0 = (int)(rFrame.y + (fSplit * rFrame.height));

			if (m_depthRadius > 0)
			{
				Polygon polyVC = new Polygon();
				polyVC.addPoint( x0,	y0 );
				polyVC.addPoint( x0 + rFrame.width,	y0 );
				polyVC.addPoint( x0 + rFrame.width - (int)m_dx,	y0 - (int)m_dy );
				polyVC.addPoint( x0 - (int)m_dx,	y0 - (int)m_dy );
				polyVC.addPoint( x0,	y0 );

				new DetPolygon( m_Perspective.getDetectiv(), idSep, polyVC, blackBox, 1.0 );
			}
			else
			{
				new DetLine( m_Perspective.getDetectiv(), idSep,
						x0, y0, x0 + rFrame.width, y0,
						blackBox, null, nLineWidth );
			}
		}
	}

	/**
	Gets the bounding rectangle for the back wall of this frame.
	<p>
	@return the bounding rectangle for the back wall of this frame
	*/

	public Rectangle getBackWallBounds()
	{
		// A new Rectangle is returned each time, so callers may modify it without affecting
		// m_rect.
		return new Rectangle( m_rect.x, m_rect.y, m_rect.width, m_rect.height );
	}

	/**
	Gets the bounding rectangle for the front wall of this frame.
	<p>
	@return the bounding rectangle for the front wall of this frame
	*/

	public Rectangle getFrontWallBounds()
	{
		// This is m_rect shifted by (-m_dx, -m_dy), and equals m_rect when there is no depth. For
		// example, x 500 with m_dx 117.7 gives 383.
		return new Rectangle( m_rect.x - (int)m_dx, m_rect.y - (int)m_dy, m_rect.width, m_rect.height );
	}

	/**
	Gets the offset for the position of the frame depth wall.
	<p>
	@param z for z=0 returns the point from the back wall of the depth chart; for z=1 returns the point from the front wall of the depth chart
	@return the offset from the back wall for the position of the frame depth wall
	*/

	public Point getDepthOffset( double z )
	{
		// z is clamped to [0, 1] and each component truncates toward zero, so z 0.5 with m_dx
		// 117.7 gives 58. The sign matches m_dx/m_dy, which is opposite to the shift applied in
		// getFrontWallBounds.
		if (z < 0)
			{ z = 0; }
		else if (z > 1.0)
			{ z = 1.0; }

		double dx = z * m_dx;
		double dy = z * m_dy;

		return new Point( (int)dx, (int)dy );
	}

	/**
	Gets the bounding rectangle for the bottom edge of this frame.  The rectangle will always extend
	the full width of the frame.
	<p>
	@return the bounding rectangle for the bottom edge of this frame
	*/

	public Rectangle getBottomEdge()
	{
		// calculate bounds rect for edge as even rectangle in case of a depth chart
		Rectangle r = m_rect.getBounds();

		// The polygon bounds include the depth slant, so the width is forced back to the frame
		// width. For example, with m_rect.x 100, width 800 and m_dx -50, the bounds are x 100,
		// width 850, and the result is x 150, width 800.
		if ((m_depthRadius > 0) && (m_polyBottom != null))
		{
			// save the extent of x coordinates
			int x = r.x;
			int width = r.width;

			// get bounds for edge
			r = m_polyBottom.getBounds();

			// side wall is on the right; align with the right end of the bottom wall
			if (m_depthAngle > 90)
			{
				r.x = r.x + r.width - width;
			}

			// bring back to original horizontal range
			r.width = width;
		}

		return r;
	}

	/**
	Gets the bounding rectangle for the left edge of this frame.  The rectangle will always extend
	the full height of the frame.
	<p>
	@return the bounding rectangle for the left edge of this frame
	*/

	public Rectangle getLeftEdge()
	{
		Rectangle r;

		// Only a left-hand side wall yields a thin edge. Otherwise the whole m_rect is returned.
		if ((m_depthRadius > 0) && (m_depthAngle < 90) && (m_polySide != null))
		{
			// if angle is primarily reflecting left side, get bounds rect for left edge
			r = m_polySide.getBounds();
		}
		else
		{
			// return bounds rect for front wall of plot area
			r = m_rect.getBounds();
		}

		return r;
	}

	/**
	Gets the bounding rectangle for the right edge of this frame.  The rectangle will always extend
	the full height of the frame.
	<p>
	@return the bounding rectangle for the right edge of this frame
	*/

	public Rectangle getRightEdge()
	{
		Rectangle r;

		// Only a right-hand side wall yields a thin edge. Otherwise the whole m_rect is returned.
		if ((m_depthRadius > 0) && (m_depthAngle > 90) && (m_polySide != null))
		{
			// if angle is primarily reflecting right side, get bounds rect for right edge
			r = m_polySide.getBounds();
		}
		else
		{
			// return bounds rect for front wall of plot area
			r = m_rect.getBounds();
		}

		return r;
	}

	/**
	 * Registers the four m_rect edges with misc ids 1 to 4, then the wall edges with ids from 100
	 * and 200. The wall loops need the polygons that calc builds under the same conditions.
	 */
	public void drawFrameBorders( int nWidth )
	{
		// create the black box for all the frame borders
		BlackBoxObj blackBox = new BlackBoxObj( m_Perspective, m_id );
		IdentObj newID;

		// draw the upper section
		newID = new IdentObj(m_id);
		newID.setMiscID(1);
		new DetLine( m_Perspective.getDetectiv(), newID, m_rect.x, m_rect.y, m_rect.x+m_rect.width, m_rect.y, blackBox,
						null, false, false, nWidth);

		// draw the right section
		newID = new IdentObj(m_id);
		newID.setMiscID(2);
		new DetLine( m_Perspective.getDetectiv(), newID, m_rect.x +m_rect.width, m_rect.y + m_rect.height, m_rect.x + m_rect.width, m_rect.y, blackBox,
						null, false, false, nWidth);

		// draw the lower section
		newID = new IdentObj(m_id);
		newID.setMiscID(3);
		new DetLine( m_Perspective.getDetectiv(), newID, m_rect.x, m_rect.y +m_rect.height, m_rect.x + m_rect.width, m_rect.y + m_rect.height, blackBox,
						null, false, false, nWidth);

		// draw the left section
		newID = new IdentObj(m_id);
		newID.setMiscID(4);
		new DetLine( m_Perspective.getDetectiv(), newID, m_rect.x , m_rect.y, m_rect.x, m_rect.y + m_rect.height, blackBox,
						null, false, false, nWidth);

		// now draw the pseudo-3d continuation if necessary.
		if ((m_depthAngle != 90) && FP.nonzero( m_dx ))
		{
			// With five points, npoints - 2 draws edges 0-1, 1-2 and 2-3. The closing edge back to
			// the start point is left out.
			for (int i = 0; i < (m_polySide.npoints - 2); i++)			//minus 2 to avoid duplicate lines
			{
				// draw the side wall
				newID = new IdentObj(m_id);
				newID.setMiscID(SIDE_OFFSET+i);
				new DetLine( m_Perspective.getDetectiv(), newID, m_polySide.xpoints[i], m_polySide.ypoints[i], m_polySide.xpoints[i+1], m_polySide.ypoints[i+1], blackBox,
						null, false, false);

			}
		}

		if ((m_depthAngle != 0) && (m_depthAngle != 180) && FP.nonzero( m_dy ))
		{
			for (int i = 0; i < (m_polyBottom.npoints - 2); i++)			//minus 2 to avoid duplicate lines
			{
				// draw the bottom section
				newID = new IdentObj(m_id);
				newID.setMiscID(BOTTOM_OFFSET+i);
				new DetLine( m_Perspective.getDetectiv(), newID, m_polyBottom.xpoints[i], m_polyBottom.ypoints[i], m_polyBottom.xpoints[i+1], m_polyBottom.ypoints[i+1],
							blackBox, null, false, false);

			}
		}
	}


	/**
	Returns true if a data group scroller is present.
	<p>
	@return true if a data group scroller is present.
	*/

	public boolean isGroupScrollerPresent()
	{
		return ((m_dsGroup != null) && m_dsGroup.isPresent());
	}

	/**
	 * Releases references to old perspective copies in m_dsGroup subobject.
	 */

	public void releaseReferences()
	{
		// After this call m_Perspective is null, so calc and the drawing methods can no longer be
		// used on this object.
		if (m_dsGroup != null)
			{ m_dsGroup.releaseReferences(); }

		// release perspective handle
		m_Perspective = null;
	}
}
