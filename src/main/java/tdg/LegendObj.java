package tdg;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.Serializable;

import tdg.draw.BlackBoxObj;
import tdg.draw.DetRect;
import tdg.draw.Detectiv;
import tdg.draw.IdentObj;

/** draws and maintains the legend.
// <p>the legend supports various layout and ordering options, as
// well as series scrolling.  due to the variability in legend layout
// and cell sizing, we use this object to carry cell layout
// information between the legend and the markers/labels.
// @see LegendScroller for details LegendScroller
// @see LegendMarkersLabels for details about the actual contents of each legend cell
*/
public class LegendObj implements Serializable
	{
	// layout orientations
	/**
	 * vertical layout
	 */
	public static final int LAYOUT_VERT = 0;
	/**
	 * horzontal layout
	 */
	public static final int LAYOUT_HORZ = 1;
	/**
	 * automatic orientation
	 */
	public static final int LAYOUT_AUTO = 2;
	/**
	 * the border around a cell
	 */
	public int BOX_MARGIN_HT, DOUBLE_BOX_MARGIN_HT;	// border around the cell
	/**
	 * the border around a cell
	 */
	public int BOX_MARGIN_W, DOUBLE_BOX_MARGIN_W;		// border around the cell

	/**
	 * the parent perspective object
	 */
	protected Perspective m_Perspective;
	/**
	 * the parent detectiv object
	 */
	protected Detectiv m_Detectiv;
	/**
	 * identity for drawing
	 */
	protected IdentObj m_id;
	/**
	 * for accessing topography data when laying out the legend
	 */
	protected Access m_Access;
	/**
	 * the parent chart
	 */
	protected JChart_Base m_Chart;

	/**
	 * text orientation
	 */
	protected boolean m_bLegendReverse, m_bBiDirectionalText;
	/**
	 * used for cell layout
	 */
	protected Rectangle m_rVirtLegendBoxCell;	// used for cell layout
	/**
	 * size of the legend box
	 */
	protected Rectangle m_rLegendBox;
	/**
	 * dimension of a cell in the legend grid.
	 */
	protected Dimension m_dimCell;
	/**
	 * legend orientation
	 */
	protected int m_nLayoutOrient;		// layout orientation; horizontal or vertical
	/**
	 * automatic layout
	 */
	protected boolean m_bAutomatic;
	/**
	 * number of columns in the legend grid
	 */
	protected int m_nNumberCol;
	/**
	 * manager for the drawing of the markers and labels within the legend
	 */
	protected LegendMarkersLabels m_MarkersLabels;

	/**
	 * initialize
	 * @param perspective
	 * @param access
	 * @param chart
	 * @param bSpectralLegend
	 */
	public LegendObj(Perspective perspective, Access access, JChart_Base chart, boolean bSpectralLegend)
		{
		m_Perspective = perspective;
		// m_MarkersLabels is created last because it is handed this, so every field assigned above
		// is already set when it receives the legend.
		m_id = new IdentObj (12);

		m_Access = access;
		m_Chart = chart;

		m_Detectiv = m_Perspective.getDetectiv();
		m_bSpectralLegend = bSpectralLegend;

		// Margins are fixed destination sizes (4 wide, 2 high) converted to virtual units. They
		// keep the same on-screen size at any scale. The doubled values cover both sides of the
		// box.
		BOX_MARGIN_W = m_Perspective.getVC().destToVirtWidth (4);
		DOUBLE_BOX_MARGIN_W = 2 * BOX_MARGIN_W;
		BOX_MARGIN_HT = m_Perspective.getVC().destToVirtHeight (2);
		DOUBLE_BOX_MARGIN_HT = 2 * BOX_MARGIN_HT;

		m_MarkersLabels = new LegendMarkersLabels (perspective, access, chart, this);
		}	// public LegendObj(Perspective perspective, Access access, JChart_Base chart, boolean bSpectralLegend)

	/**
	 * set up the drawing parameters.
	 */
	public void init()
		{
		m_rLegendBox = m_Perspective.getLegendRect();
		// This is a copy because the scroller adjustments shrink and shift it. m_rLegendBox stays
		// the full frame that the scrollers and the detectiv rectangle use.
		m_rVirtLegendBoxCell = new Rectangle (m_rLegendBox.x, m_rLegendBox.y, m_rLegendBox.width, m_rLegendBox.height);
		m_bBiDirectionalText = m_Perspective.getBiDirectional();

		m_bAutomatic = m_Perspective.getLegendAutomatic();
		m_bLegendReverse = m_Perspective.getLegendReverse();

		m_nLayoutOrient = m_Perspective.getLegendOrient();
		// Auto picks horizontal only when the box is strictly wider than tall, so a square box
		// lays out vertically.
		if (m_nLayoutOrient == LAYOUT_AUTO)
			{
			if (m_rVirtLegendBoxCell.width > m_rVirtLegendBoxCell.height)
				m_nLayoutOrient = LAYOUT_HORZ;
			else
				m_nLayoutOrient = LAYOUT_VERT;
			}
		// Bidirectional text mirrors the item order only in horizontal layout.
		if (m_bBiDirectionalText && m_nLayoutOrient == LAYOUT_HORZ)
			m_bLegendReverse = !m_bLegendReverse;

		// The vectors must be loaded before the column count is chosen, because getSeriesCount
		// reads the label count they produce.
		m_MarkersLabels.init();

		m_MarkersLabels.loadDrillMarker();
		if (m_bSpectralLegend)
			m_MarkersLabels.loadSpectralVectors();
		else 
			m_MarkersLabels.loadSeriesVectors();
		m_MarkersLabels.loadReferenceLineVectors();

		// decide how many columns to put into the legend
		if (m_bAutomatic)
			{
			// Double division does not throw. A zero width with a nonzero height gives infinity,
			// which ends as one column. A zero width and zero height gives NaN, which casts to 0
			// columns and takes the fallback below.
			double fHeightWidthRatio = (double)m_rVirtLegendBoxCell.height / m_rVirtLegendBoxCell.width;
			int nNumLabels = getSeriesCount();

			m_nNumberCol = getNumColByNumSeriesAndAspectRatio (nNumLabels, fHeightWidthRatio);
			}
		else
			m_nNumberCol = m_Perspective.getLegendMarkersPerRow();

		// A count of zero or less (markers per row unset, or no series in the automatic case)
		// falls back to one column, or to one row of every series.
		if (m_nNumberCol <= 0)
			{
			switch (m_nLayoutOrient)
				{
				case LAYOUT_VERT:
					// single-level/one column vertical without scrolling
					m_nNumberCol = 1;
					break;

				case LAYOUT_HORZ:
				default:

					// single-level/one row horizontal without scrolling
					m_nNumberCol = getSeriesCount();
					break;
				}
			}

		boolean bVertical = (m_nLayoutOrient == LAYOUT_VERT);
		// Both scrollers are rebuilt on every init and given the full legend box.
		// m_bDataScrollerActive still holds the previous layout's value here, because layoutCells
		// resets it later. The LegendScroller constructor snapshots counts that depend on that
		// value.
		m_ScrollerSeries = new DataScroller (m_Perspective, m_rLegendBox, bVertical, false);
		m_ScrollerLegend = new LegendScroller (m_Perspective, this, m_rLegendBox, bVertical);
		}

	/**
	 * derive the number of columns from the square root of the series count, widened for
	 * flat boxes and narrowed for tall ones (never below one)
	 */
	protected int getNumColByNumSeriesAndAspectRatio (int nNumSeries, double fHeightWidthRatio)
		{
		// The result is truncated, not rounded. With 9 series, sqrt is 3. A ratio of 0.5 gives 3 +
		// 1.5 = 4.5, so 4 columns. A ratio of 1.5 gives 1.5, so 1 column. A ratio of 2 gives 0,
		// clamped to 1. With 0 series and a ratio below 1 it returns 0, and init's fallback
		// handles that.
		double fSquareRootNumSeries = Math.sqrt (nNumSeries);
		double fMarkersPerRow;
		if (fHeightWidthRatio < 1.0f)
			{
			double fAdjust = 1.0f - fHeightWidthRatio;
			fMarkersPerRow = fSquareRootNumSeries + fAdjust * fSquareRootNumSeries;
			}
		else
			{
			// where fHeightWidthRatio > 1, then the square root is possible inappropriate, here we modify it
			double fAdjust = fHeightWidthRatio - 1.0f;
			fMarkersPerRow = fSquareRootNumSeries - fAdjust * fSquareRootNumSeries;
			// but it may need to be too small
			if (fMarkersPerRow <= 1.0f)
				fMarkersPerRow = 1.0f;
			}

		return (int)fMarkersPerRow;
		}

	/**
	 * compute the cell layout
	 */
	public void calc()
		{
		init();
		// With no labels, no box, markers or scrollers are computed. Only init's state is
		// refreshed.
		if (m_MarkersLabels.getNumLabels() > 0)
			{
			// layoutCells sets m_dimCell and shrinks the cell rectangle, which getCellRect reads.
			// It must run before anything that positions cells.
			layoutCells();
			// compute marker and label sizes
			m_MarkersLabels.calcMarkerSize();
			m_MarkersLabels.calcLabelSize();
			calcLegendBox();
			// has to use the marker/label sizes
			m_MarkersLabels.calcMarkers();
			m_MarkersLabels.calcLabels();
			// m_bDataScrollerActive is decided inside layoutCells, so this test must follow it.
			if (m_bDataScrollerActive)
				{
				// setup the scroller.
				m_ScrollerSeries.calc();
				}
			if (canScrollLegend())
				{
				// setup the scroller.
				m_ScrollerLegend.calc();
				}
			}
		}	// public void calc()

	/**
	 * determine if scrolling is needed in the legend
	 * @return true if the legend needs to scroll ( too small to hold all items and scrolling enabled)
	 */
	public boolean canScrollLegend()
		{
		// can scroll from the start
		boolean bLegendScroll = (m_Perspective.getLegendScroll() == LegendScroller.PRESENCE_SOMETIMES && m_Perspective.getLegendSeriesCount()!= 0);
		// ALWAYS makes the legend scrollable
		bLegendScroll = bLegendScroll || m_Perspective.getLegendScroll() == LegendScroller.PRESENCE_ALWAYS;
		// SOMETIMES scrollableness is conditional on the span of the items being insufficient
		if (m_Perspective.getLegendScroll() == LegendScroller.PRESENCE_SOMETIMES)
			bLegendScroll = bLegendScroll && m_Perspective.getLegendSeriesCount() < getNumItemsInLegend();
		// This keys on the data scroller's presence, not on m_bDataScrollerActive. A data scroller
		// that did not fit still rules out the legend scroller.
		bLegendScroll = bLegendScroll && (!m_ScrollerSeries.isPresent());
		return bLegendScroll;
		}	// public boolean canScrollLegend()

	/**
	 * compute the cell size to use for a certain number of columns
	 * @param dimStartCell initial size of the cell (we can only shrink it down by dividing by the specified number of columns)
	 * @param nNumColumns number of columns in the legend grid (adjusts the cell width)
	 * @return the cell dimension
	 */
	private Dimension cellDimFromCols (Dimension dimStartCell, int nNumColumns)
		{
		// Both rules hold when called from calc. Labels are checked there, and init's fallback
		// gives at least one column whenever series exist.
		Assert.assert_ (nNumColumns > 0);
		Assert.assert_ (m_MarkersLabels.getNumLabels() > 0);
		int nNumRows = getNumOfRows (nNumColumns);

		// Integer division drops the remainder. A 1000-wide area over 3 columns gives 333-wide
		// cells with 1 unit unused.
		int nWidth = dimStartCell.width / nNumColumns;
		int nHeight = dimStartCell.height / nNumRows;

		return new Dimension (nWidth, nHeight);
		}

	/**
	 * compute the number of rows in the legend grid
	 * @param nNumColumns the number of columns
	 * @return the number of rows
	 */
	public int getNumOfRows (int nNumColumns)
		{
		int nNumLabels = getSeriesCount();
		// This is ceiling division over the visible series count, not the total labels. 7 series
		// in 3 columns gives 3 rows. Zero columns throws ArithmeticException.
		int nNumRows = nNumLabels/nNumColumns;
		int nMod = nNumLabels % nNumColumns;
		if (nMod != 0)
			nNumRows ++;
		return nNumRows;
		}	// public int getNumOfRows (int nNumColumns)

	/**
	 * get the number of columns in the legend grid
	 * @return the number of columns
	 */
	public int getNumOfCols()
		{
		return m_nNumberCol;
		}

	/**
	 * get the cell rectangle
	 * @param nSeriesRel series offset
	 * @return the rectangle of the cell
	 */
	public Rectangle getCellRect (int nSeriesRel)
		{
		int nXGridOffset;
		int nYGridOffset;
		int nTop;
		// Row 0 sits against the y + height edge. Each further row lies one cell height closer to
		// m_rVirtLegendBoxCell.y.
		nTop = m_rVirtLegendBoxCell.y + m_rVirtLegendBoxCell.height;
		switch (m_nLayoutOrient)
			{
			// Vertical fills down each column first, horizontal fills across each row first. With
			// 7 series and 3 columns (3 rows), series 5 is column 1, row 2 vertically, and column
			// 2, row 1 horizontally.
			case LAYOUT_VERT:
				int nNumRows = getNumOfRows (m_nNumberCol);
				nXGridOffset = nSeriesRel/nNumRows;
				nYGridOffset = nSeriesRel%nNumRows	;
				break;

			default:
			case LAYOUT_HORZ:
				nXGridOffset = nSeriesRel%m_nNumberCol;
				nYGridOffset = nSeriesRel/m_nNumberCol;
				break;
			}	// switch (m_nLayoutOrient)
		int x = m_rVirtLegendBoxCell.x + BOX_MARGIN_W;
		x += nXGridOffset * m_dimCell.width;
		// start from BOTTOM
		int y = nTop - BOX_MARGIN_HT - m_dimCell.height;
		// move up accumulate
		y -= (nYGridOffset * m_dimCell.height);

		Rectangle rCellTrans = new Rectangle (m_dimCell);
		rCellTrans.translate (x, y);
		return rCellTrans;
		}	// public Rectangle getCellRect (int nSeriesRel)

	/**
	 * draw the legend box itself
	 */
	public void calcLegendBox()
		{
		// This uses the full legend box, not the cell rectangle shrunk for scrollers.
		BlackBoxObj blackBox = new BlackBoxObj(m_Perspective,m_id); 
		// the detectiv rectangle
		new DetRect
			(
			m_Detectiv,
			m_id,
			m_rLegendBox.x, m_rLegendBox.y, m_rLegendBox.width, m_rLegendBox.height,
			blackBox, true, true
			);
		}	// public void calcLegendBox()

	/**
	 * test the layout orientation
	 * @return true if the layout orientation is LAYOUT_VERT
	 */
	public boolean isHorz()
		{
		return m_nLayoutOrient == LAYOUT_VERT;
		}

	/**
	 * lay out the cells for the legend grid
	 */
	public void layoutCells()
		{
		Dimension dimStartCell = new Dimension (m_rVirtLegendBoxCell.width, m_rVirtLegendBoxCell.height);
		// adjust all this for the drawing margins
		dimStartCell.width = (int)dimStartCell.getWidth() - DOUBLE_BOX_MARGIN_W;
		// Margins come off once, before scroller space. The data scroller is checked before the
		// legend scroller, so the legend scroller's one-third test sees the already narrowed box.
		dimStartCell.height = (int)dimStartCell.getHeight() - DOUBLE_BOX_MARGIN_HT;
		// adjust for the data scrolling controls
		adjustForDataScroller (dimStartCell);
		adjustForLegendScroller (dimStartCell);
		m_dimCell = cellDimFromCols (dimStartCell, m_nNumberCol);
		}	// public void layoutCells()

	/**
	 * check if the h/v scroller can be included
	 * @param startCell the cell being tested
	 */
	protected void adjustForDataScroller (Dimension startCell)
		{
		boolean bScrollerPresent = m_ScrollerSeries.isPresent();
		// Reset on every layout, so a scroller that no longer fits stops counting as active.
		m_bDataScrollerActive = false;
		if (bScrollerPresent)
			{
			// check if the scroller will fit
			if (m_nLayoutOrient == LAYOUT_VERT)
				{
				int nScrollerWidth = m_ScrollerSeries.getScrollerWidthVC();
				// The scroller is taken only if it is thinner than a third of the box, e.g. under
				// 300 of a 900 width. Its space comes off the low-x side here and the low-y side
				// below, which is where the scroller draws itself.
				if (nScrollerWidth < m_rVirtLegendBoxCell.width/3)
					{
					// space for the scroller
					m_bDataScrollerActive = true;
					startCell.width -= nScrollerWidth;
					// startCell and the cell rectangle shrink together, so the cell size and the
					// cell origins stay consistent.
					m_rVirtLegendBoxCell.x += nScrollerWidth;
					m_rVirtLegendBoxCell.width -= nScrollerWidth;
					}
				}	// if (m_nLayoutOrient == LAYOUT_VERT)
			else
				{
				int nScrollerHeight = m_ScrollerSeries.getScrollerHeightVC();
				if (nScrollerHeight < m_rVirtLegendBoxCell.height/3)
					{
					// space for the scroller
					m_bDataScrollerActive = true;
					startCell.height -= nScrollerHeight;
					m_rVirtLegendBoxCell.y += nScrollerHeight;
					m_rVirtLegendBoxCell.height -= nScrollerHeight;
					}
				}
			} // if (bScrollerPresent)
		}	// protected void adjustForDataScroller (Dimension startCell)

	/**
	 * check if the h/v legend scroller can be included
	 * @param startCell the cell being tested
	 */
	protected void adjustForLegendScroller (Dimension startCell)
		{
		// No flag records whether space was reserved. calc draws this scroller whenever
		// canScrollLegend is true, even if it did not fit.
		if (canScrollLegend())
			{
			// check if the scroller will fit
			if (m_nLayoutOrient == LAYOUT_VERT)
				{
				int nScrollerWidth = m_ScrollerLegend.getScrollerWidthVC();
				if (nScrollerWidth < m_rVirtLegendBoxCell.width/3)
					{
					// space for the scroller
					startCell.width -= nScrollerWidth;
					m_rVirtLegendBoxCell.x += nScrollerWidth;
					m_rVirtLegendBoxCell.width -= nScrollerWidth;
					}
				}	// if (m_nLayoutOrient == LAYOUT_VERT)
			else
				{
				int nScrollerHeight = m_ScrollerLegend.getScrollerHeightVC();
				if (nScrollerHeight < m_rVirtLegendBoxCell.height/3)
					{
					// space for the scroller
					startCell.height -= nScrollerHeight;
					m_rVirtLegendBoxCell.y += nScrollerHeight;
					m_rVirtLegendBoxCell.height -= nScrollerHeight;
					}
				}
			} // if (canScrollLegend())
		}	// protected void adjustForLegendScroller (Dimension startCell)

	/**
	 * get the offest of the first series to be included in the legend grid
	 * @return the offset of the first object to display in the legend, added to the offset for the series. 
	 * Useful for dialing through the series data objects.
	 */
	public int getSeriesStart()
		{
		int nSeriesStart = 0;
		int nCount = m_Perspective.getLegendSeriesCount();
		boolean bDataScrolling = dataScrolling();
		// A user start is honoured only when a count is set and no data scrolling applies.
		// Otherwise the window starts at 0.
		if (nCount != 0 && !m_bDataScrollerActive && !bDataScrolling)
			{
			// user has specified absolute series start/count
			nSeriesStart = m_Perspective.getLegendSeriesStart();
			// but may have never been adjusted
			int nNumItems = getNumItemsInLegend();
			// Clamps are applied in order. With 10 items, count 4 and start 8, the minimum start
			// is 6, so start becomes 6. With 3 items and count 5, the minimum is -2, which floors
			// to 0.
			int nMinSeriesStart = nNumItems - nCount;
			if (nSeriesStart > nMinSeriesStart)
				nSeriesStart = nMinSeriesStart;
			if (nSeriesStart < 0)
				nSeriesStart = 0;
			if (nSeriesStart >= nNumItems)
				nSeriesStart = 0;
			}
		return nSeriesStart;
		}	// public int getSeriesStart()

	/**
	 * determine if scrolling is in effect
	 * @return true if perspective# of viewable items is greater than 0 and less than the number of legend items
	 * @see	Perspective#getViewableSeries()
	 */
	private boolean dataScrolling()
		{
		int nViewableSeries = m_Perspective.getViewableSeries();
		// A viewable count of 0 means data scrolling is off. A count at or above the item total
		// means everything fits.
		return (nViewableSeries > 0 && nViewableSeries < getNumItemsInLegend());
		}	// private boolean dataScrolling()

	/**
	 * get the total number of items to be included in the legend, dependent on whether the legend is showing tick marks as well or just series.
	 * @return the number of items in the legend
	 */
	public int getNumItemsInLegend()
		{
		return m_MarkersLabels.getNumLabels();
		}

	/**
	 * get the series count
	 * @return the count, the perspective-specified value for size of scroller, or perspective# of viewable items
	 * @see	Perspective#getLegendSeriesCount()
	 * @see	Perspective#getViewableSeries()
	 */
	public int getSeriesCount()
		{
		int nSeriesCount = 0;
		// user has specified absolute series count
		int nSeriesStart = getSeriesStart();
		int nNumItems = getNumItemsInLegend();
		boolean bDataScrolling = dataScrolling();
		// Must agree with getSeriesStart's condition so that start and count describe the same
		// window. With 3 items, count 5 and start 0, the count becomes 3.
		if (m_Perspective.getLegendSeriesCount() != 0 && !m_bDataScrollerActive && !bDataScrolling)
			{
			nSeriesCount = m_Perspective.getLegendSeriesCount();		// may have been set by a scroller
			int nSeriesRange = getSeriesStart() + nSeriesCount;
			// but may have been fouled by series count changes
			if (nSeriesRange >= nNumItems)
				nSeriesCount = nNumItems - nSeriesStart;
			}
		else
			nSeriesCount = nNumItems;
		return nSeriesCount;
		}

	/**
	 * determine end + 1 of the range of series being displayed.  Compute the number of series in the legend and
	 * add the offset of the first series
	 * @return series range
	 * @see	#getSeriesCount()
	 * @see	#getSeriesStart()
	 */
	public int getSeriesRange()
		{
		int nSeriesStart = getSeriesStart();
		int nSeriesRange = nSeriesStart + getSeriesCount();
		int nNumItems = getNumItemsInLegend();
		// The end is exclusive and never exceeds the item total.
		if (nSeriesRange > nNumItems)
			nSeriesRange = nNumItems;
		return nSeriesRange;
		}

	/**
	 * get the object handling the drawing of the markers and labels in the legend
	 * @return the manager
	 */
	public LegendMarkersLabels getMarkersLabels()
		{
		return m_MarkersLabels;
		}

	/**
	 * get legend text orientation
	 * @return the text orientation
	 */
	public boolean getLegendReverse()
		{
		return m_bLegendReverse;
		}

	/**
	 * get the layout orientation
	 * @return the orientation
	 * @see #LAYOUT_HORZ
	 * @see #LAYOUT_VERT
	 */
	public int getLayoutOrient()
		{
		return m_nLayoutOrient;
		}

	/**
	 * get the legend cell dimensions
	 * @return the dimension
	 */
	public Dimension getDimCell()
		{
		return m_dimCell;
		}

	/**
	 * the legend shows spectral values instead of series
	 */
	protected boolean m_bSpectralLegend;
	/**
	 * scroller for the series
	 */
	protected DataScroller m_ScrollerSeries;
	/**
	 * scroller for the legend
	 */
	protected LegendScroller m_ScrollerLegend;
	/**
	 * use our data scroller
	 */
	protected boolean m_bDataScrollerActive;
	/**
	 * the the legend a spectrum legend
	 * @return true if spectral legend
	 */
	public boolean isSpectralLegend()
		{
		return m_bSpectralLegend;
		}
	/**
	 * is a data scroller being used
	 * @return true if it is
	 */
	public boolean isDataScrollerActive()
		{
		return m_bDataScrollerActive;
		}
	/**
	 * set the active Y1 axis.
	 * @param Y1Axis the axis to use
	 */
	public void setY1Axis (RelativeAxisObj Y1Axis)
		{
		m_MarkersLabels.setY1Axis (Y1Axis);
		}

	/**
	 * release held references
	 */
	public void releaseReferences()
		{
		// Requires init to have run, since both scrollers are created there.
		m_ScrollerSeries.releaseReferences();
		m_ScrollerLegend.releaseReferences();
		m_MarkersLabels.releaseReferences();
		m_Perspective = null;
		}
	}	// public class LegendObj
