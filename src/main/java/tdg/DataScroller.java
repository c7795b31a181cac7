package tdg;

import java.awt.Rectangle;
import java.io.Serializable;

import tdg.draw.BlackBoxObj;
import tdg.draw.DetRect;
import tdg.draw.IdentObj;

/**
 * The bar that shows which part of the data is in view when a viewable window of groups or
 * series is smaller than the data. It lies along the low-x side of its rectangle when vertical,
 * along the low-y side otherwise.
 */
public class DataScroller implements Serializable
	{
	public static final int SCROLLER_ID = 21;
	public static final int THUMB_ID = 22;

	protected int m_nScrollerThicknessHorz = 12;
	protected int m_nScrollerThicknessVert = 8;

	protected Perspective m_Perspective;
	protected Rectangle m_rFrame;
	protected boolean m_bVert;
	protected boolean m_bGroups;

	/**
	 * @param bGroups true for the groups in view, false for the series
	 */
	public DataScroller(Perspective perspective, Rectangle rFrame, boolean bVert, boolean bGroups)
		{
		m_Perspective = perspective;
		m_rFrame = rFrame;
		m_bVert = bVert;
		m_bGroups = bGroups;
		}

	// total, count in view and first in view
	private int[] getWindow()
		{
		Access access = new Access(m_Perspective);
		DataRange range = access.getViewableDataRangeSG(m_Perspective);
		if (m_bGroups)
			return new int[] { access.getNumGroups(), range.getColStop() - range.getColStart() + 1, range.getColStart() };
		return new int[] { access.getNumSeries(), range.getRowStop() - range.getRowStart() + 1, range.getRowStart() };
		}

	public boolean isPresent()
		{
		int[] window = getWindow();
		return window[1] > 0 && window[1] < window[0];
		}

	public void calc()
		{
		if (!isPresent())
			return;
		int[] window = getWindow();
		int nTotal = window[0], nCount = window[1], nStart = window[2];
		// misc 1 marks the group scroller, 0 the series scroller
		IdentObj idScroller = new IdentObj(SCROLLER_ID, IdentObj.NA, IdentObj.NA, IdentObj.NA, m_bGroups ? 1 : 0);
		IdentObj idThumb = new IdentObj(THUMB_ID, IdentObj.NA, IdentObj.NA, IdentObj.NA, m_bGroups ? 1 : 0);

		Rectangle rScroller, rThumb;
		if (m_bVert)
			{
			rScroller = new Rectangle(m_rFrame.x, m_rFrame.y, getScrollerWidthVC(), m_rFrame.height);
			int nThumbHeight = rScroller.height * nCount / nTotal;
			// the first items are at the top
			rThumb = new Rectangle(rScroller.x, rScroller.y + rScroller.height - nThumbHeight - rScroller.height * nStart / nTotal,
				rScroller.width, nThumbHeight);
			}
		else
			{
			rScroller = new Rectangle(m_rFrame.x, m_rFrame.y, m_rFrame.width, getScrollerHeightVC());
			rThumb = new Rectangle(rScroller.x + rScroller.width * nStart / nTotal, rScroller.y,
				rScroller.width * nCount / nTotal, rScroller.height);
			}
		new DetRect(m_Perspective.m_Detectiv, idScroller, rScroller, new BlackBoxObj(m_Perspective, idScroller), null);
		new DetRect(m_Perspective.m_Detectiv, idThumb, rThumb, new BlackBoxObj(m_Perspective, idThumb), rScroller);
		}

	public int getScrollerHeightVC()
		{
		return m_Perspective.m_VC.destToVirtHeight(m_nScrollerThicknessVert);
		}

	public int getScrollerWidthVC()
		{
		return m_Perspective.m_VC.destToVirtWidth(m_nScrollerThicknessHorz);
		}

	public void releaseReferences()
		{
		m_Perspective = null;
		}
	}
