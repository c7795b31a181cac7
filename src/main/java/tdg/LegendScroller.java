package tdg;

import java.awt.Rectangle;
import java.io.Serializable;

import tdg.draw.BlackBoxObj;
import tdg.draw.DetRect;
import tdg.draw.IdentObj;

/**
 * scroller for the legend and it's contents (both series and tick records)
 */
public class LegendScroller implements Serializable
	{
	/**
	 * never show this scroller
	 */
	public static final int PRESENCE_NEVER = 0;
	/**
	 * present if applicable if the space is insufficient
	 */
	public static final int PRESENCE_SOMETIMES = 1;
	/**
	 * always present
	 */
	public static final int PRESENCE_ALWAYS = 2;

	/**
	 * horz scroller height
	 */
	protected int m_nScrollerThicknessHorz = 12;// standard
	/**
	 * vertical scroller width
	 */
	protected int m_nScrollerThicknessVert = 8;	// standard

	/**
	 * parent perspective
	 */
	protected Perspective m_Perspective;
	/**
	 * legend object being scrolled
	 */
	protected LegendObj m_Legend;
	/**
	 * frame rectangle of the legend
	 */
	protected Rectangle m_rFrame;
	/**
	 * scroller rectangle
	 */
	protected Rectangle m_rScroller;
	/**
	 * vertical orientation
	 */
	protected boolean m_bVert;
	/**
	 * total number of items that the legend can scroll over
	 */
	protected int m_nTotal;
	/**
	 * number of items currently viewable
	 */
	protected int m_nCount;
	/**
	 * first item being displayed
	 */
	protected int m_nStart;

	/**
	 * initialize
	 * @param perspective parent perspective
	 * @param legend parent legend to be scrolled
	 * @param rFrame frame rectangle
	 * @param bVert vertical orientation
	 */
	public LegendScroller(Perspective perspective, LegendObj legend, Rectangle rFrame, boolean bVert)
		{
		m_Perspective = perspective;
		m_Legend = legend;
		m_rFrame = rFrame;
		m_bVert = bVert;
		// These counts are fixed at construction. LegendObj.init builds a new scroller each time,
		// so the snapshot matches that layout.
		m_nTotal = m_Legend.getNumItemsInLegend();
		m_nCount = m_Legend.getSeriesCount();
		m_nStart = m_Legend.getSeriesStart();
		}

	/**
	 * compute the scroller
	 */
	public void calc()
		{
		if (m_rFrame == null)
			return;
		// override the thickness if the legend is too big
		adjustScrollerThickness();
		IdentObj idScroller = m_Perspective.getLegendScroller();
		IdentObj idThumb = m_Perspective.getLegendScrollerThumb();
		BlackBoxObj bbScroller = new BlackBoxObj(m_Perspective,idScroller);
		BlackBoxObj bbThumb = new BlackBoxObj(m_Perspective,idThumb);

		int nHeight, nWidth;
		Rectangle rScroller;
		if (m_bVert)
			{
			nHeight = m_rFrame.height;
			// A vertical scroller's width comes from m_nScrollerThicknessHorz, as in
			// getScrollerWidthVC, which the legend uses when reserving space.
			nWidth = m_Perspective.m_VC.destToVirtWidth (m_nScrollerThicknessHorz);
			rScroller = new Rectangle (m_rFrame.x, m_rFrame.y, nWidth, nHeight);
			}
		else
			{
			nHeight = m_Perspective.m_VC.destToVirtHeight (m_nScrollerThicknessVert);
			nWidth = m_rFrame.width;
			rScroller = new Rectangle (m_rFrame.x, m_rFrame.y, nWidth, nHeight);
			}

		// note that the scroller has no parent
		new DetRect (m_Perspective.m_Detectiv, idScroller,
			rScroller,
				bbScroller, null);
		m_Perspective.setRect (m_Perspective.getLegendScroller(), rScroller);

		// now, just place the thumb
		int nExtra = m_nTotal - m_nCount;
		int nThumbCenter;
		Rectangle rThumb;
		if (m_bVert)
			{
			// m_nTotal is nonzero here because calc is only reached when labels exist. The thumb
			// is proportional but never thinner than the scroller's thickness: 1000 high, 4 of 10
			// visible gives 400.
			int nThumbHeight = rScroller.height * m_nCount/m_nTotal;
			int nVirtHeightBounds = m_Perspective.m_VC.destToVirtHeight (m_nScrollerThicknessHorz);
			if (nThumbHeight < nVirtHeightBounds)
				nThumbHeight = nVirtHeightBounds;
			if (nExtra == 0)
				// fix the bar at the bottom (equal objects)
				nThumbCenter = rScroller.y + rScroller.height - nThumbHeight/2;
			else
				// shift the thumb up
				nThumbCenter = rScroller.y + rScroller.height - nThumbHeight/2 -
					m_nStart * (rScroller.height - nThumbHeight)/nExtra;
			rThumb = new Rectangle (
				rScroller.x,
				nThumbCenter - nThumbHeight/2,
				nWidth,
				nThumbHeight);
			}
		else
			{
				
			// Horizontally, start 0 sits at the x end and the thumb moves toward x + width as the
			// start grows.
			int nThumbWidth = rScroller.width * m_nCount/m_nTotal;
		int nVirtWidthBounds = m_Perspective.m_VC.destToVirtWidth (m_nScrollerThicknessVert);
		if (nThumbWidth < nVirtWidthBounds)
			nThumbWidth = nVirtWidthBounds;

			if (nExtra == 0)
				nThumbCenter = rScroller.x + nThumbWidth/2;
			else
				nThumbCenter = rScroller.x + nThumbWidth/2 + m_nStart * (rScroller.width - nThumbWidth)/nExtra;
			rThumb = new Rectangle
				(
				nThumbCenter - nThumbWidth/2,rScroller.y,
				nThumbWidth,
				nHeight);
			}

		// the thumb is a child of the scroller
		new DetRect (m_Perspective.m_Detectiv, idThumb,
			rThumb,
				bbThumb, rScroller);
		}	// public void calc()

	/**
	 * sets an appropriate thickness for the scroller.
	 * The algorithm simply assigns a larger scroller to larger VC space, which in general increases as the window size increases
	 */
	protected void adjustScrollerThickness()
		{
		Rectangle rLegend = m_Perspective.getLegendRect();
		// Thresholds are in virtual units. Horizontal thickness is 8 below 2000, 10 below 3250,
		// else 12. Vertical thickness is 10 above a height of 3250, else 8. The values are fresh
		// per instance, since each init builds a new scroller.
		if (rLegend.height > 3250)
			m_nScrollerThicknessVert = 10;
		if (rLegend.width < 3250)
			m_nScrollerThicknessHorz = 10;
		if (rLegend.width < 2000)
			m_nScrollerThicknessHorz = 8;
		}	// protected void adjustScrollerThickness()

	/**
	 * get the thickness
	 * @return the thickness in virtual coordinates
	 */
	public int getScrollerHeightVC()
		{
		return m_Perspective.m_VC.destToVirtHeight (m_nScrollerThicknessVert);
		}

	/**
	 * get the thickness
	 * @return the thickness in virtual coordinates
	 */
	public int getScrollerWidthVC()
		{
		return m_Perspective.m_VC.destToVirtWidth (m_nScrollerThicknessHorz);
		}

	/**
	 * release references and allow for garbage collection
	 */
	public void releaseReferences()
		{
		m_Perspective = null;
		}
	}	// public class LegendScroller
