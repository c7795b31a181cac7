/*
 * Builds the drawable nodes of one or more pie charts, flat or with a thickness offset, optionally
 * with an inner ring, an "Other" slice and feeler labels. calc() picks the single or the multiple
 * layout; each layout sets m_rPieFrame, m_nLabelHeight and m_nRadius and then calls drawPie once
 * per pie. drawPie turns the group's positive values into PieSliceObj entries in m_slices, splits
 * slices that cross the quarter thresholds, and sorts them back to front. It then emits crust,
 * edge, ring and top polygons, followed by labels, into m_Detectiv in that order. The m_ fields
 * are shared working state for the pie in progress, so drawPie's steps must run in sequence, and
 * m_area is set by the create*Poly methods just before the polygon that clips with it is built.
 */
package tdg;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

import tdg.draw.BlackBoxIF;
import tdg.draw.BlackBoxObj;
import tdg.draw.DetLabel;
import tdg.draw.DetLine;
import tdg.draw.DetPolygon;
import tdg.draw.DetRect;
import tdg.draw.IdentObj;
import tdg.draw.TextStyleObj;
import tdg.event.TDGErrorManager;

/**
 * The four small methods at the end are hooks with base answers: no bar thickness, no pie-bar
 * slice, the object ID unchanged, and the rotation taken from the perspective. Subclasses can
 * override them.
 */
public class JChart_2D_Pie extends JChart_2D {

	//-----------------------------------------
	// Constants
	//-----------------------------------------

	public final static boolean DEBUG_2D_PIE = false;

	//-----------------------------------------
	// Instance Variables
	//-----------------------------------------

	// The following are a snapshot copy of parameters taken from the
	// perspective in copyParams().
	// They are used for convenience as local vars. (but they must be
	// treated as Const)
	double m_fRingPct;
	/**
	 * Tilt and thickness are percentages divided by 100 in copyParams, so a tilt setting of 40 is
	 * stored as 0.4. Tilt reduces the vertical squash ratio in createSliceObj, and both values
	 * lengthen the feeler joint in calcFeelerPoints.
	 */
	double m_fPieTilt;
	double m_fThickness;

	/**
	 * 0 (PPR_AUTOMATIC) lets calcMultiplePies choose the column count from the group count and the
	 * frame's aspect.
	 */
	int m_nPiesPerRow;

	/**
	 * Selects the feeler text in calcFeelerLabels: 0 values, 1 percentages, 2 series names, 3
	 * names with percentages; any other value produces "!".
	 */
	int m_nPieLabelDisplay;
	int m_nFeelerTextFormat;
	String m_strFeelerTextFormatPattern;

	/**
	 * 0 draws no feeler labels. 1 places labels at the frame sides with feeler lines and enables
	 * the collision pass. 2 centers them on the feeler joint. Larger values place them inside the
	 * slice.
	 */
	int m_nPieFeelerTextDisplay;

	/**
	 * Decided from the graph type's name in copyParams. Ring types get a nonzero m_fRingPct and,
	 * together with m_bShowPieTotal, a centered total label.
	 */
	boolean m_bGTHasRing;
	boolean m_bGTProportional;
	boolean m_bGTMultiple;

	boolean m_bShowPieTotal;
	boolean m_bReverseGroups;

	// geometry info

	// Here are the "working" variables for the current pie info (in the
	// current pie frame... if there are multiple).

	// 1 attaches feelers at the crust; any other value uses a fixed attach radius.
	int m_nKissingFeelers;

	/**
	 * Vertical offset between a slice's top and its lower rim, in virtual units; 0 makes drawPie
	 * draw the tops only. Example: thickness 0.5 and a frame 4000 high give 0.5 × 400 = 200.
	 */
	int m_nThickOffset;

	/**
	 * m_nSaveRadius keeps the layout radius, so proportional pies scale from it for each group
	 * instead of from the previous pie's reduced radius.
	 */
	int m_nRadius;
	int m_nSaveRadius;
	int m_temp;

	/**
	 * m_fPieTotal is the positive sum of the current pie. m_fHighestGroupTotal is the largest such
	 * group sum for proportional types, the grand total for pie-bar charts, and 0 otherwise.
	 */
	double m_fPieTotal;
	double m_fHighestGroupTotal;

	/**
	 * Frame of the pie being drawn. In the multiple layout it references the same Rectangle that
	 * calcMultiplePies moves for each pie.
	 */
	Rectangle m_rPieFrame;
	/**
	 * Sized in drawPie to the total series count plus 5. Entries after the original slices hold
	 * the pieces appended by splitSpanningSlices.
	 */
	PieSliceObj[] m_slices;
	int m_nSliceCount;

	/**
	 * Height reserved for group and feeler labels; it is also the feeler label height stored in
	 * m_labelDimVC.
	 */
	int m_nLabelHeight;

	/**
	 * Center of the current pie in virtual units, set in drawPie. Pie-bar charts move it to 9/20
	 * of the frame width.
	 */
	int m_nXCenter;
	int m_nYCenter;

	/**
	 * One feeler string per original slice, indexed by m_nSliceIdx. It is built before
	 * splitSpanningSlices runs, and split pieces are never labelled.
	 */
	Vector m_vectStrLabels;
	Dimension m_labelDimVC;

	/**
	 * Border width for feeler lines, read from the feeler line object's settings.
	 */
	int m_nLineWidthFeeler;
	/**
	 * Whole plot area for pies, read in copyParams; calcMultiplePies divides it into equal cells.
	 */
	Rectangle m_rOPI_PieFrame;

	/**
	 * Series used as the pie-bar slice; copyParams resets it to the first series when it is out of
	 * range. createTopPoly records the first and last crust points of that series' slice in
	 * m_ptTopSlice and m_ptBottomSlice.
	 */
	int m_nPieBarSlice;
	Point m_ptTopSlice;
	Point m_ptBottomSlice;

	/**
	 * One text style shared by every feeler label of the pie, fitted against all feeler strings in
	 * setFeelerTextStyle.
	 */
	TextStyleObj m_textStyleFeelers;

	/**
	 * Indexed [series][group]. Allocated by calc only when the Other series option is on; while it
	 * is null, the setters skip recording.
	 */
	boolean[][] m_bSeriesPartOfOther;
	boolean[][] m_bSeriesDrawn;
	/**
	 * Raised when any series was folded into Other during this calc; getOtherPercentageFlag
	 * returns it.
	 */
	boolean m_bOtherPercentage;
	/**
	 * Written by createTopPoly and createCrustPoly in destination coordinates and handed to the
	 * DetPolygon built right after.
	 */
	Area m_area; /* used for clipping */
	/**
	 * Set in createSliceObj from the radius and squash ratios in destination units. Every call
	 * overwrites them, so they hold the values of the last slice created.
	 */
	double m_xRadius; /* x-radius of ellipse */
	double m_yRadius; /* y-radius of ellipse */


	//-----------------------------------------
	// Constants
	//-----------------------------------------

	// Shading intensities for the slice sides
	public static final double SLIGHTLY_SHADED = .8;
	public static final double MORE_SHADED = .6;
	public static final double MOST_SHADED = .4;
	/**
	 * Sentinel meaning no detach angle is known yet; createSliceObj then computes the angle from
	 * the slice's middle.
	 */
	public static final double UNKNOWN_ANGLE = -7.0;

	// MiscID base values for the slice parts
	public static final int TYPE_TOP = 1000;
	public static final int TYPE_LEFT = 2000;
	public static final int TYPE_RIGHT = 3000;
	public static final int TYPE_CRUST = 4000;
	public static final int TYPE_RING = 5000;

	// <<<MiscID types>>>
	public static final int RADIAL_FEELER = 100;
	public static final int PIVOT_FEELER = 200;

	// Pies per row chosen automatically
	public static final int PPR_AUTOMATIC = 0;

	public static final int MAX_PIELABELHEIGHT = 2500;

	public static final int LABEL_COMPENSATION = 2;
 
	/**
	 * Character count subtracted in calcFeelerLabels before the label width bonus is computed.
	 */
	public static final int AVG_PIELABEL_SIZE = 4;

	//-----------------------------------------
	// Public Methods
	//-----------------------------------------

	//==============================================
	// Method : calc()
	//==============================================

	public void calc() {
  
		super.calc();
        // Computed before any pie is drawn, because proportional pies in drawPie scale their
        // radius against it.
        calcHighestGroupTotal();
        
        // With the Other option on, both tracking arrays are rebuilt, all false, before
        // createSliceObjects records into them.
        boolean bOtherSeries = m_Perspective.getOtherSeries();
        if (bOtherSeries) {
        	createSeriesPartOfOther(m_nTotalSeries, m_nTotalGroups);
        	createSeriesDrawn(m_nTotalSeries, m_nTotalGroups);
        }

        // Cleared before drawing, so only setSeriesPartOfOther calls made during this calc can
        // raise it.
        m_bOtherPercentage = false;
        if ((m_bGTMultiple)) {
					calcMultiplePies();
				} else {
					calcSinglePie();
				}
        
        // Called last, after all totals have been summed and the sign flags set by getGroupTotal
        // and getSeriesTotal.
        fireInapropriateDataEvent();
    }

	//==============================================
	// Method :calcDataScrollers()
	//==============================================

	public void calcDataScrollers()
	{
		// Data scrollers are not available for pies.
	} //calcDataScrollers()


//==============================================
// Method : calcHighestGroupTotal()
//==============================================

public void calcHighestGroupTotal() {
	// For non-proportional types m_fHighestGroupTotal stays 0, so drawPie skips proportional
	// scaling. Example: group totals 40, 100 and 25 give 100.
	GroupsEnumerator gEnum = new GroupsEnumerator(m_Perspective, m_Access, true);
	m_fHighestGroupTotal = 0;
	
	if ((m_bGTProportional)) {
	while (gEnum.hasMoreElements()) {
			int g = gEnum.nextGroup();
			Assert.assert_(g >= 0 && g < m_nTotalGroups);
	
			// getGroupTotal sums only positive values and also raises the data-sign flags.
			double fThisTotal = getGroupTotal(g);
			if ((fThisTotal > m_fHighestGroupTotal)) {
				m_fHighestGroupTotal = fThisTotal;
			}
		}
	}	
}	//calcHighestGroupTotal()

//==============================================
// Method :calcMultiplePies()
//==============================================

public void calcMultiplePies() {

	Rectangle rectSubPie;
	int nRowY, nColX;

	// Total space will be divided up into a given number of 
	// rows & columns, and 1 Pie per cube.

	int nNumColsX = m_nPiesPerRow;
	// Automatic columns start at the floor of the square root of the group count: 10 groups give
	// 3.
	if (nNumColsX == PPR_AUTOMATIC) {
		nNumColsX = (int) Math.sqrt((double) m_nGroups);

		// very tall frames get fewer columns
		if (m_rOPI_PieFrame.width <  (int)((double)m_rOPI_PieFrame.height *0.20) ) {	
			if (nNumColsX > 1) {
				nNumColsX--;
			}
		}
		if (m_rOPI_PieFrame.width <  (int)((double)m_rOPI_PieFrame.height *0.40) ) {	
			if (nNumColsX > 1) {
				nNumColsX--;
			}
		}

		// wide frames get more columns
		if (m_rOPI_PieFrame.width > (int)((double)m_rOPI_PieFrame.height *1.30) ) {	
			nNumColsX++;
		}
		if (m_rOPI_PieFrame.width > (int)((double)m_rOPI_PieFrame.height *2.30) ) {	
			nNumColsX++;
		}

		// Covers zero groups, where the square root is 0.
		if (nNumColsX < 1) {
			nNumColsX = 1;
		}
	}
	int nNumPiesLeftOver;
	int nNumRowsY;
	// A column count above the group count, whether chosen or automatic, is reported and clamped
	// to a single full row.
	if(nNumColsX > m_nGroups)
	{
		TDGErrorManager errMgr = m_Perspective.getErrorManager();
		
		errMgr.notifyErrorListener(this, 3973, 
			"WARNING: Attempted using PiesPerRow greater than number of groups.", null); 
		nNumRowsY = 1;
		nNumColsX = m_nGroups;
		nNumPiesLeftOver = 0;
	}
	else
	{

		// Ceiling division: 10 groups in 3 columns give (9/3)+1 = 4 rows, and 10 % 3 = 1 pie is
		// left for the last row.
		nNumRowsY = (((m_nGroups - 1) / nNumColsX) + 1);
		nNumPiesLeftOver = m_nGroups % nNumColsX;
	}

	//Divide frame into pie sized rectangles.
	rectSubPie = new Rectangle(m_rOPI_PieFrame.x, 
							   m_rOPI_PieFrame.y, 
							   m_rOPI_PieFrame.width/nNumColsX, 
							   m_rOPI_PieFrame.height/nNumRowsY);

	// Estimate once, and use this for all the pies.
	// Use the same measurement in every pie - it is confusing 
	// and defeats the purpose of multiple pies otherwise.
	final double kLABELSIZINGFACTOR = .25;
	// Example: a cell 4000 high reserves 1000 for labels and keeps another 10%, 400, empty, so the
	// radius is (4000 - 1000 - 400) / 2 = 1300.
	m_nLabelHeight = (int)(rectSubPie.height * kLABELSIZINGFACTOR);

	final double kVERTICALEMPTYSPACEFACTOR = .10;
	m_nRadius = (int)((rectSubPie.height - m_nLabelHeight - 
				 (kVERTICALEMPTYSPACEFACTOR * rectSubPie.height)) / 2.0);

	final double kRADIUSEXTREMEFACTOR = 0.8;
	// If that diameter exceeds 80% of the cell width, the width decides instead: a cell 2500 wide
	// has 2600 > 2000 and gets (2500 - 500) / 2 = 1000.
	if (2 * m_nRadius > (rectSubPie.width * kRADIUSEXTREMEFACTOR)) {

		final double kHORIZONTALEMPTYSPACEFACTOR = .20;
		m_nRadius = (int)((rectSubPie.width - 
			         (kHORIZONTALEMPTYSPACEFACTOR * rectSubPie.width)) / 2.0);
	}


	// Saved so drawPie can rescale proportional pies from the same base radius for each group.
	m_nSaveRadius = m_nRadius;

	int nTopX = m_rOPI_PieFrame.x;

	// Row 0 sits in the cell with the largest y, and later rows step toward smaller y.
	int nTopY = m_rOPI_PieFrame.y + m_rOPI_PieFrame.height - rectSubPie.height;

	// Lift the pie frame by half the label height. This pulls
	// rows of pies closer together.
	nTopY -= m_nLabelHeight/2;

	int nCurrentGroup = 0;
	for(nRowY=0; nRowY<nNumRowsY; nRowY++)
	{
		// Center the pies of an incomplete last row
		int nCenterLeftOverPieXOffset;
		// The last row is short only when fewer groups remain than there are columns. Its pies
		// start at half the frame width minus half their total width. Example: a frame 9000 wide
		// with 3000-wide cells and 1 leftover pie gives an offset of 4500 - 1500 = 3000.
		if ( m_nGroups < (nCurrentGroup + nNumColsX) ) {
			nCenterLeftOverPieXOffset = 
							m_rOPI_PieFrame.width/2
							-(nNumPiesLeftOver*rectSubPie.width) / 2;
		}

		else
			nCenterLeftOverPieXOffset = 0;

		for (nColX = 0; nColX < nNumColsX; nColX++) {
			if (nCurrentGroup < m_nGroups) {
				rectSubPie.x = nTopX + (nColX*rectSubPie.width) + nCenterLeftOverPieXOffset;
				rectSubPie.y = nTopY - (nRowY*rectSubPie.height);
				// Together with the earlier lift, each cell moves by half a label height in total;
				// drawPieGroupLabel puts the group label at the frame's y minus half a label
				// height.
				rectSubPie.y += m_nLabelHeight;
				// m_rPieFrame shares this Rectangle, so the next iteration's changes also move it;
				// drawPie finishes with it before the loop continues.
				m_rPieFrame = rectSubPie;

				// Passes the pie's position in the viewable group order, not an absolute group
				// index; drawPie maps it through the group enumerator.
				drawPie(rectSubPie, nCurrentGroup++);
			}
		}
	}
} //calcMultiplePies()

//==============================================
// Method :calcSinglePie()
//==============================================
public void calcSinglePie() {

	// The single pie uses the whole area as its frame. The label height is a quarter of the frame
	// height, capped at 2000.
	m_rPieFrame = m_rOPI_PieFrame;
	m_nLabelHeight = Math.min(2000, m_rOPI_PieFrame.height / 4);

	// The smaller frame dimension controls the radius.
	if ( m_rOPI_PieFrame.height <  m_rOPI_PieFrame.width ) {	
		// (n/3) vertical control
		m_nRadius = (int) (m_rOPI_PieFrame.height / 3.0);
	}	else{
		// (n/3.5) horizontal control
		m_nRadius = (int) (m_rOPI_PieFrame.width / 3.5);
	}

	m_nSaveRadius = m_nRadius;

	// Position 0 is the first viewable group.
	drawPie(m_rOPI_PieFrame, 0);
} //calcSinglePie()


//==============================================
// Method : createFrame()
//==============================================

	public void createFrame() {
		m_Frame = new PieFrameObj(m_Perspective);
	}

	/**
	 * Builds m_vectStrLabels with the feeler text of each slice of the
	 * current pie and sizes m_labelDimVC from the longest text.
	 */
	protected void calcFeelerLabels() {
		String str;
		double fMaxStrLength = 1;		//set to 1 so that there is a m_labelDimVC.width&height
										//by the time you get to drawing labels.
		m_vectStrLabels = new Vector(m_nSliceCount);
		for (int idx=0; idx<m_nSliceCount; idx++) {

			// s is -1 for the Other slice, which cases 2 and 3 test for.
			int s = m_slices[idx].m_nSeriesID;
			int g = m_slices[idx].m_nGroupID;

			switch (m_nPieLabelDisplay) {
				
			case 0:	//Data Values
				if (m_Perspective.isNumberFormatCallBack()) {
					// The callback's state is set for this series and group just before it formats
					// the value.
					m_Perspective.getNumberFormatCallBack().setState(1, s, g, -1, IdentObj.NA);

					str = m_Perspective.getNumberFormatCallBack().
										toString(m_slices[idx].m_fSliceValue);
				}
				else
				{
					str = TDGNumberFormat.toString(
									m_Perspective,
									m_nFeelerTextFormat,
									m_slices[idx].m_fSliceValue,
									m_strFeelerTextFormatPattern);
				}
				break;

			// m_fPiePct is the slice's share of the pie as a fraction, 0.25 for a quarter; the
			// chosen format decides how it prints.
			case 1:	//Percentage
				if (m_Perspective.isNumberFormatCallBack()) {
					m_Perspective.getNumberFormatCallBack().setState(1, s, g, -1, IdentObj.NA);

					str = m_Perspective.getNumberFormatCallBack().
										toString(m_slices[idx].m_fPiePct);
				}
				else
				{
					str = TDGNumberFormat.toString(
									m_Perspective,
									m_nFeelerTextFormat,
									m_slices[idx].m_fPiePct,
									m_strFeelerTextFormatPattern);
				}
				break;

			case 2:	//Series name
				if (s == -1) {	// the "Other" slice
					str = m_Perspective.PFJRes.getString("OTHER");
				} else {
					str = m_Perspective.getSeriesLabel(s);
				}
				break;

			// The callback's result is appended directly, while the default format puts the
			// percentage in parentheses after the name.
			case 3:	//Series name & percentage
				if (s == -1) {	// the "Other" slice
					str = m_Perspective.PFJRes.getString("OTHER"); 
				} else {
					str = m_Perspective.getSeriesLabel(s);
				}
				if (m_Perspective.isNumberFormatCallBack()) {
					m_Perspective.getNumberFormatCallBack().setState(1, s, g, -1, IdentObj.NA);

					str += m_Perspective.getNumberFormatCallBack().
										toString(m_slices[idx].m_fPiePct);
				}
				else
				{
					str += " (" + 
							TDGNumberFormat.toString(
									m_Perspective,
									m_nFeelerTextFormat,
									m_slices[idx].m_fPiePct,
									m_strFeelerTextFormatPattern) + ")";
				}
				break;

			default:
				str = "!";
				break;
			} //end Switch(m_nPieLabelDisplay)
			
			m_vectStrLabels.insertElementAt(str,idx);
			
			// Tracks the longest string in characters, which widens the label space below.
			if (str.length() > fMaxStrLength) {
				fMaxStrLength = str.length();
			}
		} //endFor (nSliceCount)

		//calculate m_labelDimVC
	
		int nLabelSpace;	//horizontal amount (VC)
		
		// The space between the pie and one frame side is half the leftover width. Pie-bar layouts
		// take 40% of it, and others take 60%.
		if( m_gt.isPieBarType() && isPieBarSliceOK() ){
			
			//pie bar series haven't allocated space.
			nLabelSpace = (int)(((m_rPieFrame.width-(m_nRadius*2)) / 2)* 
										0.4);										
		}
		else{
			//allocating for 2 sides.
			nLabelSpace = (int)(((m_rPieFrame.width-(m_nRadius*2)) / 2)* 
										0.6);
		}
		
		// Widen the label space with the length of the longest text, by a percentage.
		fMaxStrLength *= 6;
		// Example: frame width 6000 and radius 1333 give (6000-2666)/2 × 0.6 = 1000. A longest
		// text of 10 characters gives (60-4)/3 ≈ 18.7 percent, and the space grows to 1000 + 186 =
		// 1186.
		double fIncreaseFactor = (fMaxStrLength-AVG_PIELABEL_SIZE)/3.0;
		nLabelSpace += (int)(fIncreaseFactor * nLabelSpace / 100);
		
		// The width is in virtual units; the height is the shared label height.
		m_labelDimVC = new Dimension(nLabelSpace, m_nLabelHeight);

		// Needs m_vectStrLabels and m_labelDimVC set above, because it fits the font to them.
		setFeelerTextStyle();
		
	}	// calcFeelerLabels



//==============================================
// Method : setFeelerTextStyle()
//==============================================

protected void setFeelerTextStyle()	{

	IdentObj idFeeler = m_Perspective.getPieSliceLabel();

		m_textStyleFeelers = new TextStyleObj( m_Perspective.m_fontCache,
						m_Perspective.getFontName(idFeeler) ,
						m_Perspective.getFontStyle(idFeeler) ,
						m_Perspective.getFontSizeAbsolute(idFeeler),
						m_Perspective.getFontSize(idFeeler),
						m_Perspective.getFontSizeVC(idFeeler),
						m_Perspective.getTextRotation(idFeeler),
						m_Perspective.getTextJustHoriz(idFeeler),
						m_Perspective.getTextJustVert(idFeeler),
						false,
						false,
						m_Perspective.getTextWrap(idFeeler)
						);

	// Absolute sizes are in points and are converted to virtual height; otherwise the stored
	// virtual size is used.
	int nFontSizeVC;
	if (m_Perspective.getFontSizeAbsolute(idFeeler) == true) { // point sized
		nFontSizeVC = m_Perspective.m_VC.destToVirtHeight( m_Perspective.getFontSize(idFeeler) ); 
	} else {
		nFontSizeVC = m_Perspective.getFontSizeVC(idFeeler);
	}												

	Graphics gx = m_Perspective.getGraphicsContext();

	//Format TextStyle - make sure it fits in the label size.
	m_textStyleFeelers.formatAndAutofit(
									gx,
									m_Perspective,
									m_Perspective.getAutofit(idFeeler),
									m_Perspective.getTextAutofitMin(),
									m_Perspective.getTextAutofitMax(),
									nFontSizeVC,	
									m_vectStrLabels,
									m_labelDimVC,
									m_Perspective.m_VC);
}




//==============================================
// Method : copyParams()
//==============================================

protected void copyParams() {
 
	super.copyParams();

	// Graph-type flags are decided by name: four ring types and two proportional types. The
	// multiple types are the proportional ones plus two more.
	m_bGTHasRing = (
		(m_gt.toString().equals("PIE_RING")) ||
		(m_gt.toString().equals("PIE_RINGMULT")) ||
		(m_gt.toString().equals("PIE_RINGMULTPROP")) ||
		(m_gt.toString().equals("PIE_BAR_RING"))
	);
	m_bGTProportional = (
		(m_gt.toString().equals("PIE_MULTPROP"))
		||
		(m_gt.toString().equals("PIE_RINGMULTPROP"))
	);
	m_bGTMultiple = m_bGTProportional || 
				(m_gt.toString().equals("PIE_MULT")) ||
				(m_gt.toString().equals("PIE_RINGMULT"));

	// A single pie with fewer than 899 series is treated as a small data set unless it is already
	// marked so. Only small data sets read per-slice detach and delete settings and draw slice
	// edges.
	if (!m_bSmallDataSet && !m_bGTMultiple) {
		m_bSmallDataSet = (m_nSeries < 899);
	}

	// Set to 1 here, which makes calcFeelerPoints attach feelers at the crust radius.
	m_nKissingFeelers = 1;
	// Settings given as percentages become fractions: a depth of 50 becomes 0.5.
	m_fThickness = (double)m_Perspective.getPieDepth() / 100.0;

	m_bShowPieTotal = m_Perspective.getPieRingTotalDisplay(); 
	
	m_nPiesPerRow = m_Perspective.getPiesPerRow(); 
	
	m_fPieTilt = (double)m_Perspective.getPieTilt() / 100.0;
	m_nPieFeelerTextDisplay = m_Perspective.getPieFeelerTextDisplay();
	m_nPieLabelDisplay = m_Perspective.getPieLabelDisplay();
	m_bReverseGroups = m_Perspective.getReverseGroups();

	//Get Text Display & Format
	m_nFeelerTextFormat = m_Perspective.getPieFeelerTextFormat();
	m_strFeelerTextFormatPattern = m_Perspective.getPieFeelerTextFormatPattern();


	// Non-ring types get 0, which makes createSliceObj skip the inner ring polygon and makes
	// drawSliceRing return at once.
	if (m_bGTHasRing) {
		m_fRingPct = (double)m_Perspective.getPieRingSize() / 100;
	}
	else {
		m_fRingPct = 0.0;
	}

	//get border width for feeler lines
	m_nLineWidthFeeler = m_Perspective.getLineWidth(m_Perspective.getPieFeelerLine());   

	//get area of the pie frame
	m_rOPI_PieFrame = m_Perspective.getRect( new IdentObj( 302 ) );


	// An out-of-range pie-bar series is written back to the perspective as the first enumerated
	// series, so later reads agree.
	m_nPieBarSlice = m_Perspective.getPieBarSeries();
	Assert.assert_( m_nPieBarSlice >= 0);
	//if user set it over total # of series, then reset to first series
	if ( m_nPieBarSlice >= m_nTotalSeries) {
		SeriesEnumerator sEnum = getResetSeriesEnumerator();
		m_nPieBarSlice = sEnum.getFirstSeries();
		m_Perspective.setPieBarSeries(  m_nPieBarSlice );
	}
	
}

	// Builds the polygon of the slice top; for slices without a ring it
	// also sets m_area to the matching arc for clipping.
	protected Polygon createTopPoly(PieSliceObj theSlice) {
		// The outline is walked once: inner left point, crust arc from start to end, inner right
		// point, then the ring arc backward. The ring's last point is skipped because the inner
		// right point already is that point. For solid slices both inner points are the tip, which
		// makes a wedge.
		Polygon poly = new Polygon();
		int i;

		int nPoints = theSlice.m_polyCrust.npoints;

		poly.addPoint(theSlice.m_ptRingLeft.x, theSlice.m_ptRingLeft.y);

		for (i=0; i<nPoints; i++) {
			poly.addPoint(theSlice.m_polyCrust.xpoints[i], theSlice.m_polyCrust.ypoints[i]);
		}
	
		// Records the first and last crust points of the pie-bar series' slice as its top is
		// built.
		if(theSlice.m_nSeriesID == m_nPieBarSlice){
			m_ptTopSlice 		= new Point(theSlice.m_polyCrust.xpoints[0],theSlice.m_polyCrust.ypoints[0]);
			m_ptBottomSlice = new Point(theSlice.m_polyCrust.xpoints[nPoints-1],theSlice.m_polyCrust.ypoints[nPoints-1]);
		}

		poly.addPoint(theSlice.m_ptRingRight.x, theSlice.m_ptRingRight.y);

		// Ring slices end here; only solid wedges build the clip arc below.
		if (theSlice.m_polyRing != null) {
			for (i=nPoints-2; i>=0; i--) {
				poly.addPoint(theSlice.m_polyRing.xpoints[i], theSlice.m_polyRing.ypoints[i]);
			}
			return poly;
		}

		// The clip arc is built in destination coordinates around the slice tip, using the radii
		// createSliceObj left in m_xRadius and m_yRadius.
		Point pt = m_Perspective.getVC().virtToDest(theSlice.m_ptTip);

		Arc2D arc = new Arc2D.Double();
		// Maps the slice's end fraction to Arc2D degrees: an end of 0.75 gives 360 - 270 + 90 =
		// 180. An end of 0.25 gives exactly 360 and stays. Values past 360 wrap, so an end of 0.1
		// gives 414 - 360 = 54.
		double startAngle = (360.0 - (theSlice.m_fAngleEnd*360.0)) + 90.0;
		if (startAngle > 360.0) {
			startAngle -= 360.0;
		}
		double diff;
		if (theSlice.m_fAngleEnd == 0.0) {
			diff = 360.0 - (theSlice.m_fAngleStart*360.0);
		}
		// The extent is the slice's span in degrees, adding a full turn when the end has wrapped
		// below the start: start 0.9 and end 0.1 give 36 + 36 = 72.
		if (theSlice.m_fAngleEnd > theSlice.m_fAngleStart) {
			diff = (theSlice.m_fAngleEnd * 360.0) - (theSlice.m_fAngleStart*360.0);
		} else {
			diff = (360.0 - (theSlice.m_fAngleStart * 360.0)) + (theSlice.m_fAngleEnd * 360.0);
		}
		double cornerX = pt.x - m_xRadius;
		double cornerY = pt.y - m_yRadius;
		double width = m_xRadius * 2.0;
		double height = m_yRadius * 2.0;

		// Arc2D.PIE closes the arc to its center, giving the wedge used as the clip area.
		arc.setArc(cornerX, cornerY, width, height, startAngle, diff, Arc2D.PIE);
		m_area = new Area(arc);

		return poly;       
	}

	protected Polygon createCrustPoly(PieSliceObj theSlice) {
		// The outline is the crust arc, then the same arc offset by m_nThickOffset in reverse,
		// closed at the first crust point. This forms the side band of the slice.
		Polygon poly = new Polygon();
		int i;

		int nPoints = theSlice.m_polyCrust.npoints;

		for (i=0; i<nPoints; i++) {

			if (theSlice.m_bSliceSplit) {
				if (theSlice.m_ptCenter.y < theSlice.m_ptTip.y) {
					poly.addPoint(theSlice.m_polyCrust.xpoints[i], theSlice.m_polyCrust.ypoints[i]);
				} else {
					poly.addPoint(theSlice.m_polyCrust.xpoints[i], theSlice.m_polyCrust.ypoints[i]);
				}

			} else {
				poly.addPoint(theSlice.m_polyCrust.xpoints[i], theSlice.m_polyCrust.ypoints[i]);
			}

		}

		for (i=nPoints-1; i>=0; i--) {
			poly.addPoint(theSlice.m_polyCrust.xpoints[i], theSlice.m_polyCrust.ypoints[i] - m_nThickOffset);
		}

		poly.addPoint(theSlice.m_polyCrust.xpoints[0], theSlice.m_polyCrust.ypoints[0]);

		// Ring slices return only the polygon; for solid wedges the code below also builds a clip
		// area for the visible part of the band.
		if (theSlice.m_polyRing != null) {
			return poly;
		}

		Point pt = m_Perspective.getVC().virtToDest(theSlice.m_ptTip);
		Arc2D arc = new Arc2D.Double();
		double startAngle = (360.0 - (theSlice.m_fAngleEnd*360.0)) + 90.0;
		if (startAngle > 360.0) {
			startAngle -= 360.0;
		}
		double diff;
		if (theSlice.m_fAngleEnd == 0.0) {
			diff = 360.0 - (theSlice.m_fAngleStart*360.0);
		}
		if (theSlice.m_fAngleEnd > theSlice.m_fAngleStart) {
			diff = (theSlice.m_fAngleEnd * 360.0) - (theSlice.m_fAngleStart*360.0);
		} else {
			diff = (360.0 - (theSlice.m_fAngleStart * 360.0)) + (theSlice.m_fAngleEnd * 360.0);
		}
		double cornerX = pt.x - m_xRadius;
		double cornerY = pt.y - m_yRadius;
		double width = m_xRadius * 2.0;
		double height = m_yRadius * 2.0;

		arc.setArc(cornerX, cornerY, width, height, startAngle, diff, Arc2D.PIE);
		
		// The second arc is the same wedge shifted by the thickness converted to destination
		// height.
		Arc2D arc3D = new Arc2D.Double();
		arc3D.setArc(cornerX, cornerY + m_Perspective.getVC().virtToDestHeight(m_nThickOffset), width, height, startAngle, diff, Arc2D.PIE);

		// path joins the chord ends of both arcs, so area3D covers the shifted wedge plus the band
		// swept between the two.
		GeneralPath path = new GeneralPath();
		Point2D startOrig = arc.getStartPoint();
		Point2D endOrig = arc.getEndPoint();
		Point2D start3D = arc3D.getStartPoint();
		Point2D end3D = arc3D.getEndPoint();

		path.moveTo((float)startOrig.getX(), (float)startOrig.getY());			
		path.lineTo((float)endOrig.getX(),(float)endOrig.getY());
		path.lineTo((float)end3D.getX(), (float)end3D.getY());
		path.lineTo((float)start3D.getX(), (float)start3D.getY());
		path.lineTo((float)startOrig.getX(), (float)startOrig.getY());

		Area area = new Area(arc);

		Area area3D = new Area(arc3D);
		area3D.add(new Area(path));
		
		// XOR followed by intersect leaves (A xor B) and B, which equals B minus A: the part of
		// the shifted wedge and band not covered by the upper wedge.
		area.exclusiveOr(area3D);
		area.intersect(area3D);

		// A start edge between 270 and 360 degrees has the quadrilateral spanned by the center,
		// the shifted center and both copies of the start point cut from the band.
		if (startAngle > 270 && startAngle < 360) {
			GeneralPath leftSideBot = new GeneralPath();
			leftSideBot.moveTo(pt.x, pt.y);			
			leftSideBot.lineTo(pt.x, (float)pt.y + m_Perspective.getVC().virtToDestHeight(m_nThickOffset));
			leftSideBot.lineTo((float)start3D.getX(), (float)start3D.getY());
			leftSideBot.lineTo((float)startOrig.getX(), (float)startOrig.getY());
			leftSideBot.lineTo(pt.x, pt.y);
			area.subtract(new Area(leftSideBot));			
		}

		// The same cut is made for an end edge, startAngle + diff, between 180 and 270 degrees.
		// Example: start 150 with extent 72 ends at 222 and triggers it.
		if (startAngle + diff < 270 && startAngle + diff > 180) {
			GeneralPath rightSideBot = new GeneralPath();
			rightSideBot.moveTo(pt.x, pt.y);			
			rightSideBot.lineTo(pt.x, (float)pt.y + m_Perspective.getVC().virtToDestHeight(m_nThickOffset));
			rightSideBot.lineTo((float)end3D.getX(), (float)end3D.getY());
			rightSideBot.lineTo((float)endOrig.getX(), (float)endOrig.getY());
			rightSideBot.lineTo(pt.x, pt.y);
			area.subtract(new Area(rightSideBot));
		}

		// Start edges between 0 and 90 degrees and end edges between 90 and 180 get the same cut.
		// An end past 360, such as start 300 plus 120, matches none of the end tests.
		if (startAngle > 0 && startAngle < 90) {
			GeneralPath rightSideTop = new GeneralPath();
			rightSideTop.moveTo(pt.x, pt.y);			
			rightSideTop.lineTo(pt.x, (float)pt.y + m_Perspective.getVC().virtToDestHeight(m_nThickOffset));
			rightSideTop.lineTo((float)start3D.getX(), (float)start3D.getY());
			rightSideTop.lineTo((float)startOrig.getX(), (float)startOrig.getY());
			rightSideTop.lineTo(pt.x, pt.y);
			area.subtract(new Area(rightSideTop));
		}

		if (startAngle + diff > 90 && startAngle + diff < 180) {
			GeneralPath leftSideTop = new GeneralPath();
			leftSideTop.moveTo(pt.x, pt.y);			
			leftSideTop.lineTo(pt.x, (float)pt.y + m_Perspective.getVC().virtToDestHeight(m_nThickOffset));
			leftSideTop.lineTo((float)end3D.getX(), (float)end3D.getY());
			leftSideTop.lineTo((float)endOrig.getX(), (float)endOrig.getY());
			leftSideTop.lineTo(pt.x, pt.y);
			area.subtract(new Area(leftSideTop));
		}

		// The band clip replaces m_area, and drawSliceCrust hands it to the DetPolygon it creates
		// next.
		m_area = area;

		return poly;
	}

	protected Polygon createLeftPoly(PieSliceObj theSlice) {
		// Quadrilateral spanned by the start edge's crust point and inner point and their copies
		// offset by m_nThickOffset; the fifth point repeats the first.
		Polygon poly = new Polygon();
		poly.addPoint(theSlice.m_ptCrustLeft.x,          theSlice.m_ptCrustLeft.y);
		poly.addPoint(theSlice.m_ptRingLeft.x,           theSlice.m_ptRingLeft.y);
		poly.addPoint(theSlice.m_ptRingLeft.x,           theSlice.m_ptRingLeft.y - m_nThickOffset);
		poly.addPoint(theSlice.m_ptCrustLeft.x,          theSlice.m_ptCrustLeft.y - m_nThickOffset);
		poly.addPoint(theSlice.m_ptCrustLeft.x,          theSlice.m_ptCrustLeft.y);
		
		return poly;
	}

	protected Polygon createRightPoly(PieSliceObj theSlice) {
		// The same shape along the end edge, running from the inner point out to the crust and
		// back on the offset side.
		Polygon poly = new Polygon();
		poly.addPoint(theSlice.m_ptRingRight.x,          theSlice.m_ptRingRight.y);
		poly.addPoint(theSlice.m_ptCrustRight.x,         theSlice.m_ptCrustRight.y);
		poly.addPoint(theSlice.m_ptCrustRight.x,         theSlice.m_ptCrustRight.y - m_nThickOffset);
		poly.addPoint(theSlice.m_ptRingRight.x,          theSlice.m_ptRingRight.y - m_nThickOffset);
		return poly;
	}

	// Similar to the crust, built along the inner ring.
	protected Polygon createRingPoly(PieSliceObj theSlice) {
		Polygon poly = new Polygon();

		int i;

		int nPoints = theSlice.m_polyRing.npoints;

		// Split pieces keep the ring's points too, as their crust and top do.
		for (i=0; i<nPoints; i++) {
			poly.addPoint(theSlice.m_polyRing.xpoints[i], theSlice.m_polyRing.ypoints[i]);
		}

		// The offset copy in reverse closes the band along the inner edge. drawSliceRing reaches
		// this only when m_fRingPct > 0, which is also when createSliceObj created m_polyRing.
		for (i=nPoints-1; i>=0; i--) {
			poly.addPoint(theSlice.m_polyRing.xpoints[i], theSlice.m_polyRing.ypoints[i] - m_nThickOffset);
		}

		poly.addPoint(theSlice.m_polyRing.xpoints[0], theSlice.m_polyRing.ypoints[0]);

		return poly;
	}
	// Calculate any slice in any pie. 
	// This routine allocates memory !
	protected PieSliceObj createSliceObj(int nCenterX, int nCenterY, 
			int nRadius, double fStart, double fEnd,
			int nDetatch, double fAngleDet, double fTilt, double fRing) {
	
		PieSliceObj theSlice = new PieSliceObj();

		double fXSquashRatio = 1.0, fYSquashRatio;
		MinMaxObj minmaxY = new MinMaxObj();

		// The ratios scale radii per axis from the destination aspect, reduced by tilt. Example: a
		// destination 800 by 600 with tilt 0.4 gives 1.333 - 0.533 = 0.8, so x stays 1.0 and y
		// becomes 0.8. With no tilt, 1.333 is above 1, so x becomes 0.75 and y 1.0.
		Rectangle destRect = m_Perspective.m_VC.getDestCoords();
		   fYSquashRatio = Math.abs((double)destRect.width)/destRect.height;// no tilt
		   fYSquashRatio -= fYSquashRatio*(fTilt);
		   if (fYSquashRatio > 1.0) {
		     fXSquashRatio = 1.0/fYSquashRatio;
		     fYSquashRatio = 1.0;
			}

      // The destination radii used for the clip arcs; each call overwrites them.
      m_xRadius = m_Perspective.getVC().virtToDestWidth(nRadius * fXSquashRatio);
      m_yRadius = m_Perspective.getVC().virtToDestHeight(nRadius * fYSquashRatio);

		// nudge starts off the octant boundaries to avoid slice rounding errors
		if( fStart == .125 ){
			fStart+=1E-12;
		}
		if( fStart == .375 ){
			fStart-=1E-12;
		}
		if( fStart == .625 ){
			fStart-=1E-12;
		}
		if( fStart == .875 ){
			fStart-=1E-12;
		}

		
		int nTipX = nCenterX;
		int nTipY = nCenterY;
		double fDist = fEnd - fStart;
		double f12OClock = -Math.PI/2.0;
		double fAngle;

		theSlice.m_bSliceSplit = false;

		// Angles are kept as fractions of a turn in [0, 1): a start of 1.1 becomes 0.1.
		theSlice.m_fAngleStart = fStart - Math.floor(fStart);
		theSlice.m_fAngleEnd   = fEnd - Math.floor(fEnd);
		theSlice.m_fAngleAvg   = (fStart + fDist/2.0);
		theSlice.m_fAngleAvg -= Math.floor(theSlice.m_fAngleAvg);

		// Classification uses the normalized angles, before the whole-pie check below can
		// overwrite the end and the type.
		calcSlicePositionAndOrient(theSlice);
		// A slice of the whole pie ends where it starts and spans the front as well.
		if (fDist > 1.0 - 1E-9) {
			theSlice.m_fAngleEnd = theSlice.m_fAngleStart;
			theSlice.m_nSliceType = 3;
		}

		theSlice.m_nDetatch    = nDetatch;

		// Detached slices move their tip outward along the middle angle, or along the saved angle
		// for split pieces, so all pieces of a slice move together. Example: nDetatch 300 at a
		// middle of 0.25 gives angle 0, so the tip moves 300 times the x-ratio along x.
		if (nDetatch > 0) {

			if (fAngleDet == UNKNOWN_ANGLE) {
				fAngle = f12OClock + ((2.0 * Math.PI) * (fStart + fDist /2.0));
			}
			else {
				fAngle = fAngleDet;
			}

			theSlice.m_fAngleDet = fAngle;

			nTipX = nCenterX + (int)(Math.cos(fAngle) * fXSquashRatio * (double)nDetatch);

			nTipY = nCenterY - (int)(Math.sin(fAngle) * fYSquashRatio * (double)nDetatch);

		}

		//create polys
		theSlice.m_polyCrust = new Polygon();

		if (fRing > 0.0 ) {
			theSlice.m_polyRing  = new Polygon();
		} else {
			theSlice.m_polyRing = null;
		}

		// The tip becomes the center for the crust and ring points and counts toward the slice's y
		// range.
		theSlice.m_ptTip = new Point(nTipX,nTipY);
		minmaxY.testRawValue(nTipY);

		// Feeler points use the slice's middle angle, normalized above.
		fAngle = f12OClock + ((2.0 * Math.PI) * (theSlice.m_fAngleAvg));
		calcFeelerPoints( theSlice, minmaxY,
				 nTipX, nTipY, nRadius, fAngle, fRing, fXSquashRatio, 
				 fYSquashRatio );

		calcArcPoints(theSlice, minmaxY, nTipX, nTipY, f12OClock, fStart, 
			fEnd, nRadius, fRing, fXSquashRatio, fYSquashRatio);

		// The y range of the tip, feeler points and arc points is what sortSlicesBackToFront
		// compares.
		theSlice.m_fHighestY = minmaxY.getRawMax();
		theSlice.m_fLowestY = minmaxY.getRawMin();

		return theSlice;
	}

	//Populate Polygons with the points that create the external arc.
	protected void calcArcPoints(PieSliceObj theSlice, MinMaxObj minmaxY, int nCenterX, 
									int nCenterY, 
									double f12OClock, double fStart, double fEnd,
									double fRadius, double fRing,
									double fXSquashRatio, double fYSquashRatio ) {

		// The step size in turns comes from the arc length in destination pixels, so the point
		// count grows with on-screen size. Example: an arc 200 pixels long at 0.5 segments per
		// pixel gives 2 pixels per segment, a step of 1/100 of the arc, about 100 points plus the
		// end point.
		double fArcLength = fEnd - fStart;
		double fNumPixelsInArc = getNumPixelsInArc(nCenterX, nCenterY, 
						f12OClock,
						fStart,  //angle 
						fEnd,		//angle
						fRadius );



		double fNumPixelsPerArcSegment = 1.0/m_Perspective.getNumPieArcSegmentsPerPixel();
		double fSegmentArcInc = fNumPixelsPerArcSegment/fNumPixelsInArc * fArcLength;

		double fAngle, fPos = fStart;
		int nPosX, nPosY;

		// The loop stops before fEnd, and the exact end point is appended afterwards, so every arc
		// ends on the slice edge.
		while (fPos < fEnd) {

			fAngle = f12OClock + ((2.0 * Math.PI) * fPos);

			fPos += fSegmentArcInc;

			nPosX = nCenterX + (int)Math.rint(Math.cos(fAngle) * fXSquashRatio * fRadius);
			nPosY = nCenterY - (int)(Math.sin(fAngle           ) * fYSquashRatio * (fRadius));		

			theSlice.m_polyCrust.addPoint(nPosX, nPosY);

			minmaxY.testRawValue(nPosY);
		
			// Ring points are taken at the same angles scaled by fRing, so the crust and ring
			// polygons have equal point counts; createTopPoly and drawSliceLabel rely on that.
			if ((fRing > 0.0)) {

				nPosX = nCenterX + (int)Math.rint(Math.cos(fAngle) * fXSquashRatio * (fRadius*fRing));
				nPosY = nCenterY - (int)(Math.sin(fAngle           ) * fYSquashRatio * (fRadius*fRing));		
				theSlice.m_polyRing.addPoint(nPosX, nPosY);

				minmaxY.testRawValue(nPosY);
			}

		}

		fAngle = f12OClock + ((2.0 * Math.PI) * (fEnd));

		nPosX = nCenterX + (int)(Math.cos(fAngle) * fXSquashRatio * fRadius);
		nPosY = nCenterY - (int)(Math.sin(fAngle) * fYSquashRatio * fRadius);		
		
		theSlice.m_polyCrust.addPoint(nPosX, nPosY);
		minmaxY.testRawValue(nPosY);
				
		if ((fRing > 0.0)) {

			nPosX = nCenterX + (int)(Math.cos(fAngle) * fXSquashRatio * (fRadius*fRing));
			nPosY = nCenterY - (int)(Math.sin(fAngle) * fYSquashRatio * (fRadius*fRing));		
			
			theSlice.m_polyRing.addPoint(nPosX, nPosY);
			minmaxY.testRawValue(nPosY);
		}

		// The first and last points become the slice's edge points for the left and right edge
		// polygons.
		int nLastPoint = theSlice.m_polyCrust.npoints - 1;

		theSlice.m_ptCrustLeft = new Point(theSlice.m_polyCrust.xpoints[0],
			 theSlice.m_polyCrust.ypoints[0]);

		theSlice.m_ptCrustRight = new Point(theSlice.m_polyCrust.xpoints[nLastPoint],
			 theSlice.m_polyCrust.ypoints[nLastPoint]);	
		
		if ((fRing > 0.0)) {
			theSlice.m_ptRingLeft = new Point(theSlice.m_polyRing.xpoints[0],
				 theSlice.m_polyRing.ypoints[0]);

			theSlice.m_ptRingRight = new Point(theSlice.m_polyRing.xpoints[nLastPoint],
				 theSlice.m_polyRing.ypoints[nLastPoint]);	
		}	
		else {
				// must fill m_ptRingLeft and RingRight even when there is no ring
				theSlice.m_ptRingLeft = new Point(nCenterX,nCenterY);
				theSlice.m_ptRingRight = new Point(nCenterX,nCenterY);
		}

	} // calcArcPoints()


public double getNumPixelsInArc(int nCenterX, int nCenterY, double f12OClock,
							double fStart/*angle*/, double fEnd/*angle*/,
							double fRadius ){

	// Angles follow the same convention as calcArcPoints; their difference is the span in radians,
	// so a quarter slice gives π/2.
	double fAngleStart = f12OClock + ((2.0 * Math.PI) * (fStart));
	double fAngleEnd = f12OClock + ((2.0 * Math.PI) * (fEnd));
	
	double fRadianPieSliceAngle = fAngleEnd-fAngleStart; //(rad)=[(deg/360)(2*PI)]
	
	//calc arc surface pixels,
	double fXSquashRatio = 1.0, fYSquashRatio;

	// Uses the untilted squash ratios, unlike createSliceObj, so the pixel estimate ignores tilt.
	Rectangle destRect = m_Perspective.m_VC.getDestCoords();
	   fYSquashRatio = Math.abs((double)destRect.width)/destRect.height;// no tilt
	   if (fYSquashRatio > 1.0) {
	     fXSquashRatio = 1.0/fYSquashRatio;
	     fYSquashRatio = 1.0;
	   }
	
	double fAngle = f12OClock + ((2.0 * Math.PI) * (fStart));
	int nStartArcPosX = nCenterX + (int)Math.rint(Math.cos(fAngle) * fXSquashRatio * fRadius);
	int nStartArcPosY = nCenterY - (int)(Math.sin(fAngle) * fYSquashRatio * fRadius);		

	// get coords for virt-units interfacing
	int nDestCenterX = m_Perspective.m_VC.virtToDestX(nCenterX);
	int nDestCenterY = m_Perspective.m_VC.virtToDestY(nCenterY);
	int nDestStartArcPosX = m_Perspective.m_VC.virtToDestX(nStartArcPosX);
	int nDestStartArcPosY = m_Perspective.m_VC.virtToDestY(nStartArcPosY);

	//get radius length in destination(screen. pixels) coords
	double fXSquared = Math.pow(nDestStartArcPosX - nDestCenterX, 2.0);
	double fYSquared = Math.pow(nDestStartArcPosY - nDestCenterY, 2.0);
	double fDestRadius = Math.sqrt(fXSquared + fYSquared);

	//calc arc in destination pixels: radius times the slice angle in radians
	return fDestRadius *	fRadianPieSliceAngle;
	
}

	// Calculates the slice centroid and the feeler joint point.
	protected void calcFeelerPoints( PieSliceObj theSlice, MinMaxObj minmaxY,
									int nTipX, int nTipY, 
									double fRadius, double fAngle, 
									double fRing, double fXSquashRatio,
									double fYSquashRatio ){

		int nPosX, nPosY;
		double fAttach;

		// With kissing feelers, m_ptCenter lies on the crust at the middle angle, where the radial
		// feeler starts; this branch does not add it to minmaxY.
		if (m_nKissingFeelers == 1) {	
			// to allow attach along a radial line.
			nPosX = nTipX + (int)Math.rint(Math.cos(fAngle) * fXSquashRatio * fRadius);
			nPosY = nTipY - (int)(Math.sin(fAngle           ) * fYSquashRatio * fRadius);		
			// centroid
			theSlice.m_ptCenter = new Point( nPosX, nPosY );
		}
		else { // use a constant, for the slice attach radius
			// Otherwise the attach radius lies between ring and crust: fRing 0 gives radius / 1.5,
			// and fRing 0.5 gives 0.5 + 0.5 / 1.5 = 0.83 of the radius.
			fAttach = fRadius * (fRing + (1.0 - fRing) / 1.5) ;
			nPosX = nTipX + (int)(Math.cos(fAngle) * fXSquashRatio * fAttach);
			nPosY = nTipY - (int)(Math.sin(fAngle) * fYSquashRatio * fAttach);			
			theSlice.m_ptCenter = new Point( nPosX, nPosY );

			minmaxY.testRawValue(nPosY);
		}

		// stretched out feeler
		double fBloom;
		// fBloom peaks at 1 for a middle of 0.5 and is 0 at or outside 0.25 and 0.75; it lengthens
		// those feelers by thickness and tilt. Example: middle 0.5, thickness 0.5 and tilt 0.4
		// give 1.2 + 0.15 + 0.2 = 1.55 radii. A middle of 0.375 gives bloom 0.5 and 1.375 radii.
		fBloom = 0.25 - Math.abs(0.5 - theSlice.m_fAngleAvg);
		if (fBloom < 0.0) {
			fBloom = 0.0;
		}
		fBloom *= 4.0;
		fAttach = fRadius * (1.2 + (fBloom * ((0.3 * m_fThickness) + (0.5 * m_fPieTilt))));

		nPosX = nTipX + (int)(Math.cos(fAngle) * fXSquashRatio * fAttach);
		nPosY = nTipY - (int)(Math.sin(fAngle) * fYSquashRatio * fAttach);		

		theSlice.m_ptFeelerJoint = new Point( nPosX, nPosY );

		minmaxY.testRawValue(nPosY);

	}

	// Slice types: 10 back facing, 20 front facing, 21 threshold,
	// 22 front most, 1/2/3 spanning slices that must be split.
	protected void calcSlicePositionAndOrient(PieSliceObj theSlice) {

		// Both angles at or beyond 0.75 or at or below 0.25 give 10. Both within [0.25, 0.75] give
		// 20, or 21 when the start is exactly 0.25 or the end exactly 0.75. Mixed slices give 1 or
		// 2, depending on their start.
		if( ( (theSlice.m_fAngleStart >= .75) ||
			  (theSlice.m_fAngleStart <= .25)
			) &&
			( (theSlice.m_fAngleEnd >= .75) ||
			  (theSlice.m_fAngleEnd <= .25)
			)
		) {
			theSlice.m_nSliceType = 10;
		}
		else if ((theSlice.m_fAngleStart >= .25) && (theSlice.m_fAngleStart <= .75) &&
				(theSlice.m_fAngleEnd >= .25) && (theSlice.m_fAngleEnd <= .75)){

			theSlice.m_nSliceType = 20;

			if ((theSlice.m_fAngleStart == 0.25) || (theSlice.m_fAngleEnd == .75)) {
				theSlice.m_nSliceType = 21;
			}
		}
		else if ((theSlice.m_fAngleStart < 0.5)) {
			theSlice.m_nSliceType = 1;
		}
		else {
			theSlice.m_nSliceType = 2;
		}

		// Wraps past 12 o'clock
		if ((theSlice.m_fAngleEnd < theSlice.m_fAngleStart) && (theSlice.m_fAngleStart < .75)) {
			theSlice.m_nSliceType = 3;
		}

		// Spans > 180 deg
		if ((theSlice.m_fAngleEnd > theSlice.m_fAngleStart) && 
			((theSlice.m_fAngleEnd - theSlice.m_fAngleStart) > .5)) {
			theSlice.m_nSliceType = 3;
		}

		// crosses 1/2
		if ((theSlice.m_nSliceType != 1) &&
			(theSlice.m_nSliceType != 2) &&
			(theSlice.m_nSliceType != 3) &&
			(theSlice.m_fAngleStart < .5) && (theSlice.m_fAngleEnd >= .5)) {

			theSlice.m_nSliceType = 22;
		}

		// Side 1 holds middles in (0, 0.5] and side 0 the rest. Side 0 labels use
		// LeftSiderLabelPos and side 1 labels use RightSiderLabelPos.
		if ((theSlice.m_fAngleAvg > 0.0) && (theSlice.m_fAngleAvg <= 0.5)) {
			theSlice.m_nSliceSide = 1;
		}	
		else {
			theSlice.m_nSliceSide = 0;
		}
	}

	//draw one pie of all its slices (incl. totalling ring if selected and chart supports it)
	protected double drawPie( Rectangle		rcPieFrame, 
													 int nPieGroupRel) {

		int g;
		int gReverse;

		GroupsEnumerator gEnum = getResetGroupsEnumerator();	
		// A second enumerator, created with false, used only to find the group shown in the labels
		// when groups are reversed.
		GroupsEnumerator gEnumRev = getResetGroupsEnumerator(false);	

		// Maps the pie's position to an absolute group index for the data.
		g = gEnum.getAbsoluteGroup(nPieGroupRel);	


		// The center uses m_rPieFrame, which both callers set to the same frame they pass as
		// rcPieFrame.
		m_nXCenter = m_rPieFrame.x + (m_rPieFrame.width / 2);
		m_nYCenter = m_rPieFrame.y + (m_rPieFrame.height / 2);
		if (m_gt.isPieBarType() && isPieBarSliceOK()) {
			m_nXCenter = m_rPieFrame.x + (m_rPieFrame.width *9/20);
		}


		// compute vertical thickness
		m_nThickOffset = (int)(m_fThickness * (m_rPieFrame.height / 10));

		//Create our array of slices for this pie group, with room for split slices
		m_slices = new PieSliceObj[m_nTotalSeries+ 5];

		//Determine individual slice sizes in scaled %
		if (m_gt.isPieBarType() ) {
			// Pie-bar charts size their pie from the sum of all positive values in all groups and
			// also use it as the highest total.
			m_fHighestGroupTotal = m_fPieTotal = getSumTotal();
		}
		else {
			m_fPieTotal = getGroupTotal(g); 
		}

		//if no slices will be drawn, quit
		if (m_fPieTotal <= 0.0) {
			// A pie with no positive values draws nothing, not even its group label.
			return m_fPieTotal;
		}

		// Proportional pies get a radius based on the group's total
		// compared to the largest group total.
		if ( ((m_bGTProportional)) && m_fHighestGroupTotal > 0 ) {
		
			// The radius scales linearly with the total: a group total of 50 against a highest
			// total of 200 gives a quarter of the saved radius.
			final double fPct = m_fPieTotal / m_fHighestGroupTotal;

			m_nRadius = (int)((double)m_nSaveRadius * fPct);
		}

		// Creates slices in data order and sets m_nSliceCount; under the Other option it also
		// records which series were folded or drawn.
		createSliceObjects( g );

		// note m_nSliceCount is now calculated

		// if displaying feeler labels
		if (m_nPieFeelerTextDisplay > 0) {
			// Labels are measured before splitting, so m_vectStrLabels follows the original slice
			// indexes.
			calcFeelerLabels();
		}

		// Splitting appends pieces after the originals. Sorting then reorders the whole array, but
		// each entry keeps its m_nSliceIdx.
		splitSpanningSlices();

		sortSlicesBackToFront();

		// Draw back to front: crust, edges and ring, then the tops.
		if (m_nThickOffset == 0) {   // no dimension?
			drawAllSliceTops(); 
		}
		else {
			drawBackFacingSlices();
			drawThresholdSlices();
			drawFrontFacingSlices();
			drawFrontMostSlice();

			drawAllSliceTops();
		}

		// Labels are created after every polygon.
		drawAllSliceLabels();

		// With reversed groups, the labels take their group from gEnumRev at the same position,
		// while the slices still use g.
		if( m_bReverseGroups ){
			gReverse = gEnumRev.getAbsoluteGroup(nPieGroupRel);
		} 
		else {
			gReverse = g;
		}

		if (m_bShowPieTotal && m_bGTHasRing) {

			drawRingLabel( gReverse );
		}

		//if pie group label option is "on"
		if (m_Perspective.getDisplay(296)) {

			drawPieGroupLabel(gReverse);
		}

	return m_fPieTotal;

	} // drawPie()

	protected void createSliceObjects( int g) {
		double fOtherPct = 0.0;
		boolean bOtherSeries = m_Perspective.getOtherSeries();
		int nTotalSeriesCount = 0;
		// The threshold is a percentage: a setting of 5 becomes 0.05, so series under 5% of the
		// pie join Other.
		double fOtherPercentage = (double)m_Perspective.getOtherPercentage() / 100.0;

		// Slices start at the pie rotation in turns: a rotation of 90 starts at 0.25.
		double fCurrAngle = getPieRotation();

		// Loop on Series in the current pie
		m_nSliceCount = 0;
		SeriesEnumerator sEnum = getResetSeriesEnumerator();

		int s;
		double fValue;
		double fSlicePct;
		double fSliceEnd;
		double fDetach;
		int nDetach;

		while (sEnum.hasMoreElements()) {
			s = sEnum.nextSeries();
			Assert.assert_(s >= 0 && s < m_nTotalSeries);
	
			if(m_gt.isPieBarType()){
				// Pie-bar slices use each series' total over all groups instead of one group's
				// value.
				fValue = getSeriesTotal(s);
			}
			else {	
				fValue = getDataValue(s, g).m_fValue;
			}
	
			// Only positive values make slices; under the Other option, zero and negative values
			// are recorded as not drawn.
			if (fValue > 0) {
	
				if (m_bSmallDataSet) {
					fDetach = (double)m_Perspective.getPieSliceDetach(s, g) / 100.0;
				}
				else {
					fDetach = 0.0;
				}
			
				// The detach percentage scales to a tip offset in virtual units: 20 gives 0.2 ×
				// 1500 = 300.
				nDetach = (int)(fDetach * 1500.0);
	
				// Example: a value of 30 in a pie totalling 120 gives 0.25, a quarter turn.
				fSlicePct = fValue / m_fPieTotal;
	
				// Check if this series is part of the "Other" series
				if (bOtherSeries && fSlicePct < fOtherPercentage) {
					fOtherPct += fSlicePct;
					setSeriesPartOfOther(s, g, true);
					continue;
				}
	
				fSliceEnd = fCurrAngle + fSlicePct;

				// createSliceObj will calc start&end angle% and point coords
				m_slices[m_nSliceCount] = createSliceObj(m_nXCenter, m_nYCenter, m_nRadius, 
					fCurrAngle, fSliceEnd, nDetach, UNKNOWN_ANGLE, 
					m_fPieTilt, m_fRingPct);
	
				m_slices[m_nSliceCount].m_nSeriesID			= s;

				m_slices[m_nSliceCount].m_nSliceIdx			= m_nSliceCount;	
	
				m_slices[m_nSliceCount].m_nGroupID			= g; 

				m_slices[m_nSliceCount].m_fPiePct				= fSlicePct;

				m_slices[m_nSliceCount].m_fSliceValue	= fValue;
	
				if (m_bSmallDataSet) {

					// Deleted slices keep their place and angle, but the draw and label loops skip
					// them.
					m_slices[m_nSliceCount].m_bSliceDeleted	= m_Perspective.getPieSliceDelete(s) ||
												m_Perspective.getPieSliceDelete(s, g);
				} else {
					m_slices[m_nSliceCount].m_bSliceDeleted = false;
				}

				fCurrAngle = fSliceEnd;
				m_nSliceCount++;
				if (bOtherSeries) {
					setSeriesDrawn(s, g, true);
				}
	
			}
			else if (fValue == 0){
				if (bOtherSeries) {
					setSeriesDrawn(s, g, false);
				}
			}
			else {
				if (bOtherSeries) {
					setSeriesDrawn(s, g, false);
				}
			}
	
		}
		
		// The Other slice uses series -1 and is appended after the real slices. Its value is
		// rebuilt from its share: 0.08 of 120 gives 9.6.
		if (fOtherPct > 0.0) {
			s = -1;	// the "Other" slice
			fValue = fOtherPct * m_fPieTotal;

			if (m_bSmallDataSet) {
				// Detach and delete settings are looked up with series -1.
				fDetach = (double)m_Perspective.getPieSliceDetach(s, g) / 100.0;
			}
			else {
				fDetach = 0.0;
			}
			
			nDetach = (int)(fDetach * 1500.0);
			fSlicePct = fOtherPct;
			fSliceEnd = fCurrAngle + fSlicePct;

			// createSliceObj will calc start&end angle% and point coords
			m_slices[m_nSliceCount] = createSliceObj(m_nXCenter, m_nYCenter, m_nRadius, 
				fCurrAngle, fSliceEnd, nDetach, UNKNOWN_ANGLE, 
				m_fPieTilt, m_fRingPct);

			m_slices[m_nSliceCount].m_nSeriesID			= s;
			m_slices[m_nSliceCount].m_nSliceIdx			= m_nSliceCount;	
			m_slices[m_nSliceCount].m_nGroupID			= g; 
			m_slices[m_nSliceCount].m_fPiePct				= fSlicePct;
			m_slices[m_nSliceCount].m_fSliceValue	= fValue;

			if (m_bSmallDataSet) {

				m_slices[m_nSliceCount].m_bSliceDeleted	= m_Perspective.getPieSliceDelete(s) ||
											m_Perspective.getPieSliceDelete(s, g);
			} else {
				m_slices[m_nSliceCount].m_bSliceDeleted = false;
			}

			fCurrAngle = fSliceEnd;
			m_nSliceCount++;
		}
   
	} // createSliceObjects
	
	//iterate through created slices and split the spanning ones at the 1/4 and 3/4 thresholds
	protected void splitSpanningSlices()
	{
		int sRel;
		double fStart,fEnd,fCurr,fNext;
		// The bound m_nSliceCount grows as pieces are appended, so the pieces are visited too and
		// are skipped unless they are of a spanning type.
		for (sRel=0; sRel < m_nSliceCount; sRel++) {

			fStart = m_slices[sRel].m_fAngleStart;
			fEnd   = m_slices[sRel].m_fAngleEnd;
			fCurr  = fStart;

			// The thresholds are 0.25, 0.75, 1.25 and 1.75 turns; fNext starts above all of them.
			fNext = 2.25; // any above the max percent value


			// A wrapped slice has its end lifted by a turn so fCurr can walk forward: start 0.9,
			// end 0.1 becomes 0.9 to 1.1.
			if (fEnd <= fStart) {	// slice wraps past 12 o'clock
				fEnd += 1;
			}

			// Only spanning slice types get split
			if (!(( m_slices[sRel].m_nSliceType == 1) ||
				  ( m_slices[sRel].m_nSliceType == 2) || 
				  ( m_slices[sRel].m_nSliceType == 3)
				)
			) {
				continue;
			}

			// Check for each threshold, any of which will automatically
			// activate a split
			while(fCurr < fEnd) {

					if (fCurr < 1.75) {
						fNext = 1.75;
					}
					if (fCurr < 1.25) {
						fNext = 1.25;
					}
					if (fCurr < .75) {
						fNext = .75;
					}
					if (fCurr < .25) {
						fNext = .25;
					}

					if (fNext > fEnd) {
						fNext = fEnd;
					}

					// skip pieces too small to matter (floating point leftovers)
					if (Math.abs(fNext - fCurr) < 0.00001) {
						fCurr = fEnd;
						continue;
					}
					
					// Pieces reuse the parent's detach distance and angle so they sit where the
					// parent would. They copy its identity fields but get their own index.
					m_slices[m_nSliceCount] = 
								createSliceObj(m_nXCenter, m_nYCenter, m_nRadius, fCurr,
											   fNext, 
											   m_slices[sRel].m_nDetatch,
											   m_slices[sRel].m_fAngleDet, 
											   m_fPieTilt, 
											   m_fRingPct);
					
					m_slices[m_nSliceCount].m_nSliceIdx = m_nSliceCount;

					m_slices[m_nSliceCount].m_nSeriesID			= m_slices[sRel].m_nSeriesID;
					m_slices[m_nSliceCount].m_nGroupID			= m_slices[sRel].m_nGroupID; 
					m_slices[m_nSliceCount].m_fPiePct				= m_slices[sRel].m_fPiePct;
					m_slices[m_nSliceCount].m_fSliceValue		= m_slices[sRel].m_fSliceValue; 
					m_slices[m_nSliceCount].m_bSliceDeleted	= m_slices[sRel].m_bSliceDeleted;

					// Split pieces are drawn as sides, but tops and labels skip them and come from
					// the unsplit parent.
					m_slices[m_nSliceCount].m_bSliceSplit     = true;

					m_nSliceCount++;

					fCurr = fNext;
			}

			// The parent becomes type 4, which none of the side loops draw; its top and label are
			// still drawn.
			m_slices[sRel].m_nSliceType    = 4;
		}
	}	

	//Re-order back to frontness (y-coords, in current design)
	protected void sortSlicesBackToFront(){
						
		// Exchange sort over all slices. When slice j's center y is above m_nYCenter, pairs are
		// ordered by highest y, larger first; otherwise by lowest y, larger first.
		int nStartElement = 0;
		int nEndElement = nStartElement + (m_nSliceCount-1);
		for(int i = nStartElement; i < nEndElement;i++/*sort element*/ ){
			for(int j=i+1;j <= nEndElement; j++/*element-to-compare-with*/ ){
				boolean bSwap;
				PieSliceObj tempObj;
				if(m_slices[j].m_ptCenter.y > m_nYCenter){
					bSwap = m_slices[i].m_fHighestY < m_slices[j].m_fHighestY;
				}else{
					bSwap = m_slices[i].m_fLowestY < m_slices[j].m_fLowestY;
				}
				if(bSwap){
					tempObj = m_slices[i];
					m_slices[i] = m_slices[j];
					m_slices[j] = tempObj;
				}
			}
		}
	}
	
	protected void drawAllSliceTops(){
	
		for (int sRel=0; sRel < m_nSliceCount; sRel++) {
		
			// Tops follow the sorted order and skip deleted slices and split pieces, so a split
			// slice gets one top from its parent.
			if (!m_slices[sRel].m_bSliceDeleted				&&			
				!m_slices[sRel].m_bSliceSplit							
			){  
				drawSliceTop(m_slices[sRel]);
			}
		}		
	}

	protected void drawBackFacingSlices(){
	
		for (int sRel = 0; sRel < m_nSliceCount; sRel++) {	
		
		// Back-facing sides (type 10) are drawn only for detached slices or in ring charts. Their
		// order is crust, edges, then ring, the reverse of the other groups.
		if ( !m_slices[sRel].m_bSliceDeleted && 
			 ( (m_slices[sRel].m_nDetatch != 0) || 
			   (m_fRingPct > 0.0) )                &&
			 ( m_slices[sRel].m_nSliceType        == 10)
		){
		
				// 3D or Plain Slice
				drawSliceCrust(m_slices[sRel]);
	
				// Edges appear only for small data sets. Side 1 draws the left edge first and side
				// 0 the right edge first, so the other edge is created over it.
				if (m_bSmallDataSet) {
	
					// Edges
					if (m_slices[sRel].m_nSliceSide == 1) {
						drawSliceLeftEdge(m_slices[sRel]);
						drawSliceRightEdge(m_slices[sRel]);
					}
					else {
						drawSliceRightEdge(m_slices[sRel]);
						drawSliceLeftEdge(m_slices[sRel]);
					}
				}
				// Puff Ring
				drawSliceRing(m_slices[sRel]);
			}
	
		}
	}	

	protected void drawThresholdSlices(){
		for (int sRel = 0; sRel < m_nSliceCount; sRel++) {	
			// Threshold (21), front-facing (20) and front-most (22) slices draw ring, edges and
			// crust, in that order.
			if ( !m_slices[sRel].m_bSliceDeleted && 
				( m_slices[sRel].m_nSliceType == 21 )
			){ 
				// Puff Ring
				drawSliceRing(m_slices[sRel]);
	
			if (m_bSmallDataSet) {
	
					// Edges
					if (m_slices[sRel].m_nSliceSide == 1) {
						drawSliceLeftEdge(m_slices[sRel]);
						drawSliceRightEdge(m_slices[sRel]);
					}
					else {
						drawSliceRightEdge(m_slices[sRel]);
						drawSliceLeftEdge(m_slices[sRel]);
					}
				}
				// 3D or Plain Slice
				drawSliceCrust(m_slices[sRel]);				
			}
		}
	
	}
	
	protected void drawFrontFacingSlices(){
	
		for (int sRel = 0; sRel < m_nSliceCount; sRel++) {
			if ( !m_slices[sRel].m_bSliceDeleted && 
				( m_slices[sRel].m_nSliceType == 20 )
			){
	
				// Puff Ring
				drawSliceRing(m_slices[sRel]);
	
				if (m_bSmallDataSet) {
	
					// Edges
					if (m_slices[sRel].m_nSliceSide == 1) {
						drawSliceLeftEdge(m_slices[sRel]);
						drawSliceRightEdge(m_slices[sRel]);
					}
					else {
						drawSliceRightEdge(m_slices[sRel]);
						drawSliceLeftEdge(m_slices[sRel]);
					}
				}
				// 3D or Plain Slice
				drawSliceCrust(m_slices[sRel]);
			}
		}
	
	}
	
	protected void drawFrontMostSlice(){
		for (int sRel = 0; sRel < m_nSliceCount; sRel++) {
			// The front-most slice draws both edges in a fixed order, whatever its side.
			if ( !m_slices[sRel].m_bSliceDeleted && 
				( m_slices[sRel].m_nSliceType == 22 )
			){
	
				// Puff Ring
				drawSliceRing(m_slices[sRel]);
	
				if (m_bSmallDataSet) {
	
					// Edges
					drawSliceLeftEdge(m_slices[sRel]);
					drawSliceRightEdge(m_slices[sRel]);
				}
				// 3D or Plain Slice
				drawSliceCrust(m_slices[sRel]);				
			}
	
	
		}
	}	
	

	protected void drawPieGroupLabel( int nPieGroup ){

		DataRange drViewSG = m_Perspective.getViewableDataRangeSG();
		int nStartCol = drViewSG.getColStart();
		int nStopCol = drViewSG.getColStop();
		int nLowestY;
		
		// Multiple pies place the label at the frame's y minus half a label height, matching the
		// shift applied in calcMultiplePies.
		if( m_bGTMultiple){
			nLowestY = m_rPieFrame.y - m_nLabelHeight/2;
		}
		else{
			nLowestY = m_rPieFrame.y;
		}

		// The label box is 1/1.2 of the frame width, centered on the pie center: a frame 6000 wide
		// gives 5000.
		int nLabelSize = (int)( m_rPieFrame.width / 1.2 );


		//Determine Rectangle boundaries for the PieGroupLabel 
		Rectangle rGroupLabel = new Rectangle( 	
				m_nXCenter - (nLabelSize/2), /*horizontally center on*/
				nLowestY,
				nLabelSize,
				m_nLabelHeight );		
				
		String szPieLabel;
			
		// Pie-bar charts show one configured string, or an empty label when that display is off.
		if ( m_gt.isPieBarType()) {
			
			if (m_Perspective.getPieBarLabelDisplay()) {
				szPieLabel = m_Perspective.getPieBarLabelString();
			}
			else {
				szPieLabel = "";
			}
		} 
		else{
			szPieLabel = m_Perspective.getGroupLabel(nPieGroup);
		}

		//get Black Border for this label
		IdentObj id;
		// Pie-bar IDs carry the group in the MiscID instead of the group slot.
		if (m_gt.isPieBarType())
		{
			id = new IdentObj(296);
			id.setMiscID( nPieGroup );
		}
		else
		{
			id = new IdentObj(296, IdentObj.NA, nPieGroup);
		}
			 
		BlackBoxObj blackBoxLabel = new  BlackBoxObj(m_Perspective, id);

		boolean bPieGroupLabelFontSizeAbsolute = m_Perspective.getFontSizeAbsolute( id );
		
		//Get TextStyle for this value
		TextStyleObj textStyleObj = new TextStyleObj(m_Perspective.m_fontCache,
										m_Perspective.getFontName(id) ,
										m_Perspective.getFontStyle(id) ,
										bPieGroupLabelFontSizeAbsolute,
										m_Perspective.getFontSize(id),
										m_Perspective.getFontSizeVC(id),
										m_Perspective.getTextRotation(id),
										m_Perspective.getTextJustHoriz(id),
										m_Perspective.getTextJustVert(id),
										m_Perspective.getAutofit(id),
										false,
										m_Perspective.getTextWrap(id) );

		new DetLabel(m_Detectiv, 
						id, szPieLabel,
						rGroupLabel,
						textStyleObj,
						blackBoxLabel,
						false );
	}

	protected void drawRingLabel( int nPieGroup ) {

		String str;
		String szFormatPattern;
		int nFormat;
		
		szFormatPattern = m_Perspective.getPieRingTotalFormatPattern();
		nFormat = m_Perspective.getPieRingTotalFormat();

		// The label box is a square 1.5 radii wide: a radius of 1000 gives 1500.
		double fLabelSize = m_nRadius * 1.5;
		int nLabelSize = (int)fLabelSize;
	
		Dimension labelDim = new Dimension(nLabelSize, nLabelSize);
    
		// Percent formats format the value 1 instead of the pie total.
		double fDataTextValue=(TDGNumberFormat.isPercentFormat(nFormat))
								? 1:m_fPieTotal;

		if (m_Perspective.isNumberFormatCallBack()) {
			m_Perspective.getNumberFormatCallBack().setState(2, IdentObj.NA, IdentObj.NA, -1, IdentObj.NA);
			str = m_Perspective.getNumberFormatCallBack().toString(fDataTextValue);
		} else {
			str = TDGNumberFormat.toString(
							m_Perspective, 
							nFormat,
							fDataTextValue,
							szFormatPattern);
		}

		// Get black border for this label
		IdentObj id = m_Perspective.getPieRingLabel(); 
		BlackBoxObj blackBoxLabel = new  BlackBoxObj(m_Perspective,id);


		boolean bPieRingLabelFontSizeAbsolute = m_Perspective.getFontSizeAbsolute( id );

		// Both justifications are fixed at 1 for this label instead of being read from the
		// perspective.
		TextStyleObj textStyleObj = new TextStyleObj(m_Perspective.m_fontCache,
													m_Perspective.getFontName(id),
													m_Perspective.getFontStyle(id), 
													bPieRingLabelFontSizeAbsolute,
													m_Perspective.getFontSize( id ),
													m_Perspective.getFontSizeVC( id ),
													m_Perspective.getTextRotation(id),
													1,
													1,
													false,
													false,
													m_Perspective.getTextWrap(id)
													);

		// Make sure that this text still fits in the label box (autofit)
		Graphics gx = m_Perspective.getGraphicsContext();


		Vector vStrRingLabels = new Vector();
		vStrRingLabels.addElement(str);

		int nFontSizeVC;
		if( bPieRingLabelFontSizeAbsolute ){ //absolute point size
			nFontSizeVC = m_Perspective.m_VC.destToVirtHeight( m_Perspective.getFontSize( id ) );
		} 
		else {
			nFontSizeVC = m_Perspective.getFontSizeVC( id );
		}
		
		// labelDim goes in with the square size, and its size afterwards is used to center the
		// box.
		textStyleObj.formatAndAutofit(
					gx, m_Perspective, m_Perspective.getAutofit(id),
					m_Perspective.getTextAutofitMin(),
					m_Perspective.getTextAutofitMax(),
					nFontSizeVC,	
					vStrRingLabels,
					labelDim, m_Perspective.m_VC);


		// center the label on the pie
		Rectangle rRingLabel = new Rectangle(m_nXCenter - labelDim.width/2,
											 m_nYCenter - labelDim.height/2,
											 labelDim.width, labelDim.height);

		// The node keeps the ring label's object ID and adds the group.
		id = new IdentObj(id.getObjectID(), IdentObj.NA, nPieGroup);		

		new DetLabel(m_Detectiv, 
							  			id, str, rRingLabel,
							  			textStyleObj,
							  			blackBoxLabel,
							  			false );
	} // drawRingLabel()

	//Draw and Update the Attachment points for the label
	protected void drawAllSliceLabels(){
		
		//Step 1: Initial Label Placement for pie slices
		for (int sRel=0; sRel < m_nSliceCount; sRel++) {
		
		// Only visible, unsplit slices get labels, and only when a feeler mode is on.
		if (!m_slices[sRel].m_bSliceDeleted				&&						/* skip hidden slices */
			!m_slices[sRel].m_bSliceSplit							/* skip split slices */
			){			
			//draw feeler labels when user has chosen any feeler label option
			if(m_nPieFeelerTextDisplay>0){
				drawSliceLabel(m_slices[sRel]);
			}
		}		
     }	// for (int sRel=0; sRel < m_nSliceCount; sRel++)

		//Step 2: Reposition isolated labels and their feeler lines
	 if((m_nPieFeelerTextDisplay) == 1){
      //Reposition labels that overlap with other labels
	  repositionSliceLabels();
	  //Reposition the feeler lines associated with each label
	  repositionFeelerLines();
	 }
	} // drawAllSliceLabels()

	// Reposition Feeler Lines, only while Feelers Are Isolated.
protected void repositionFeelerLines(){

	Rectangle rLabelPos;
	Point ptEndOfRadialLine = null;
	Point ptStartOfRadialLine = null;
	Point ptEndOfPivotLine;
	Point ptStartOfPivotLine;
	DetLine LabelPivotLine;
	DetLine LabelRadialLine;
	// The pivot segment ends 300 virtual units past the side of the label nearest the pie.
	final int PIVOT_LINE_LEGTH=300;

	for (int sRel=0; sRel < m_nSliceCount; sRel++) {
		if (!m_slices[sRel].m_bSliceDeleted				&&			
			!m_slices[sRel].m_bSliceSplit) 	{
			//Get Label Pos
			rLabelPos = m_slices[sRel].getLabel().getBounds();
			m_slices[sRel].getLabelBackground().setBounds(rLabelPos);

			//Get our current pivot line
			LabelPivotLine =m_slices[sRel].getPivotLine();
			LabelRadialLine=m_slices[sRel].getRadialLine();
			//reposition the pivot so that it runs horizontally at the label's middle
			ptEndOfPivotLine=LabelPivotLine.getEndPoint();
			ptEndOfPivotLine.y = rLabelPos.y +rLabelPos.height/2;
			if(m_slices[sRel].m_nSliceSide == 0) {
				ptEndOfPivotLine.x = rLabelPos.x +rLabelPos.width + PIVOT_LINE_LEGTH;
			}
			else{
				ptEndOfPivotLine.x = rLabelPos.x - PIVOT_LINE_LEGTH;
			}
			//Update start of pivot line
			ptStartOfPivotLine=LabelPivotLine.getBeginPoint();
			ptStartOfPivotLine.y = ptEndOfPivotLine.y;

			ptEndOfRadialLine = LabelRadialLine.getEndPoint();
			ptStartOfRadialLine = LabelRadialLine.getBeginPoint();
			
			ptStartOfPivotLine.x = ptEndOfRadialLine.x;
			
			LabelPivotLine.setBeginPoint(ptStartOfPivotLine);
			LabelPivotLine.setEndPoint(ptEndOfPivotLine);

	 		// For side 0, the radial end is moved to the pivot height, making it a diagonal. The
	 		// pivot node is removed when its start lies left of its end. A radial end closer than
	 		// 300 to the label's right side is pulled to 150 from it, and it is never placed past
	 		// the radial start in x.
	 		if(m_slices[sRel].m_nSliceSide == 0)
			{

				if (ptStartOfPivotLine.x < ptEndOfRadialLine.x ) {
					ptEndOfRadialLine.x = ptStartOfPivotLine.x;		// draw diag line
				}
				else
					ptStartOfPivotLine.x = ptEndOfRadialLine.x;


				ptEndOfRadialLine.y = ptStartOfPivotLine.y;
			
				if (ptStartOfPivotLine.x < ptEndOfPivotLine.x) {			// remove pivot line
					m_Detectiv.removeDetNode(LabelPivotLine);				// and draw diag line
				}

				if(ptEndOfRadialLine.x < rLabelPos.x + rLabelPos.width + PIVOT_LINE_LEGTH)	// If Label is too close to the end point of the radial line
				{ 			//then keep the diagonal line ending beyond the label.
					ptEndOfRadialLine.x = rLabelPos.x + rLabelPos.width + PIVOT_LINE_LEGTH/2;
				}

				if (ptEndOfRadialLine.x > ptStartOfRadialLine.x) {
					ptEndOfRadialLine.x = ptStartOfRadialLine.x;
				}

			}
			else
			{
				// Side 1 mirrors side 0: the comparisons are reversed, and the clamps measure from
				// the label's left side.
				if (ptStartOfPivotLine.x > ptEndOfRadialLine.x ) {
					ptEndOfRadialLine.x = ptStartOfPivotLine.x;		// draw diag line
				}
				else
					ptStartOfPivotLine.x = ptEndOfRadialLine.x;

				ptEndOfRadialLine.y = ptStartOfPivotLine.y;

				if (ptStartOfPivotLine.x > ptEndOfPivotLine.x) {			// remove pivot line
					m_Detectiv.removeDetNode(LabelPivotLine);				// and draw diag line
				}
				if(ptEndOfRadialLine.x > rLabelPos.x - PIVOT_LINE_LEGTH)		// If Label is too close to the end point of the radial line
				{ 													//then keep the diagonal line ending beyond the label.
					ptEndOfRadialLine.x = rLabelPos.x - PIVOT_LINE_LEGTH/2;
				}
				
				if (ptEndOfRadialLine.x < ptStartOfRadialLine.x)
					ptEndOfRadialLine.x = ptStartOfRadialLine.x;
				
			}
			// Writing the edited points back makes the changes take effect whether or not the
			// getters return copies.
			LabelRadialLine.setBeginPoint(ptStartOfRadialLine);
			LabelRadialLine.setEndPoint(ptEndOfRadialLine);
			LabelPivotLine.setBeginPoint(ptStartOfPivotLine);
		}

	}
}
	PieSliceObj nextSliceOnSide(int nIndex)
	{
		// Returns the next visible, unsplit slice after nIndex on the same side, or null. Array
		// order here is the back-to-front sort, not angle order.
		PieSliceObj anotherSliceObj=null;
		int aSide = m_slices[nIndex].m_nSliceSide;
		for(int sRel=nIndex+1;sRel < m_nSliceCount; sRel++) {	// next visible slice on the same side
			if(!m_slices[sRel].m_bSliceDeleted &&
				!m_slices[sRel].m_bSliceSplit	&&
				m_slices[sRel].m_nSliceSide == aSide)
			{		
					anotherSliceObj=m_slices[sRel];
					break;
			}
		}
		return anotherSliceObj;
	}



protected void repositionSliceLabels()
	{
		boolean bAnyCollisions = false;
		boolean bIntersectingLabels=true;	// even if no work is needed this ensures do once
		boolean bDoSortOnLabels = true;
		Rectangle rLabelPos=null;
		Rectangle rAnotherLabelPos;
		PieSliceObj TopLabelSlice =null;
		PieSliceObj MiddleLabelSlice = null;
		PieSliceObj BottomLabelSlice= null;
		PieSliceObj NextSlice = null;
		int counter = 0;


		/* Push apart labels that intersect each other, using left/right side
		   rules. This loop runs at most 2 times. */
			while(bIntersectingLabels){ 	   
				bIntersectingLabels=false;
				
				// counter ends the loop after two passes even if labels still overlap.
				if( counter==2 )
					break;
				counter++;

				for(int s = 0; s < m_nSliceCount; s++ ) {
					if(!m_slices[s].m_bSliceDeleted &&
						!m_slices[s].m_bSliceSplit)
					{

						rLabelPos = m_slices[s].getLabel().getBounds();
						for (int s1=0; s1 < m_nSliceCount; s1++) {										

							if(!m_slices[s1].m_bSliceDeleted &&
								!m_slices[s1].m_bSliceSplit	&& s1 != s)
							{																							
								rAnotherLabelPos = m_slices[s1].getLabel().getBounds();
								// An overlapping label moves to the first label's y plus its
								// height plus 50, or to its y minus height minus 50, depending on
								// which middle angle is larger; side 0 uses the opposite
								// comparison. Example: a first label at y 1000 and 200 high gives
								// 1250 or 750.
								if( rLabelPos.intersects(rAnotherLabelPos) )	//Determine if this label intersects with any other.
								{
									bAnyCollisions=true;
									bIntersectingLabels=true;
									if( (m_slices[s1].m_nSliceSide == 1) ) {				
										if( m_slices[s].m_fAngleAvg > m_slices[s1].m_fAngleAvg) 
											rAnotherLabelPos.y = rLabelPos.y + rLabelPos.height + 50;
										else 
											rAnotherLabelPos.y = rLabelPos.y -rLabelPos.height - 50;
									}
									else
									{
										if( m_slices[s].m_fAngleAvg < m_slices[s1].m_fAngleAvg) 
											rAnotherLabelPos.y = rLabelPos.y + rLabelPos.height + 50;
										else 
											rAnotherLabelPos.y = rLabelPos.y -rLabelPos.height - 50;
									}
									m_slices[s1].getLabel().setBounds(rAnotherLabelPos);

									m_slices[s1].getLabelBackground().setBounds(rAnotherLabelPos);

								}
							}
						}
					}
				}
			}

		// Swap labels of neighbouring slices on the same side until their
		// vertical order follows the slice angles.
		while(bDoSortOnLabels) {				
			bDoSortOnLabels = false;
			for (int s=0; s < m_nSliceCount; s++ ) {
				if(!m_slices[s].m_bSliceDeleted &&
					!m_slices[s].m_bSliceSplit	)
				{	
					NextSlice = nextSliceOnSide(s);
					if(NextSlice != null){
						if( (m_slices[s].m_nSliceSide == 1) ){

							if((NextSlice.getLabel().getBounds().y < m_slices[s].getLabel().getBounds().y && NextSlice.m_fAngleAvg < m_slices[s].m_fAngleAvg) || 
								(NextSlice.getLabel().getBounds().y > m_slices[s].getLabel().getBounds().y && NextSlice.m_fAngleAvg > m_slices[s].m_fAngleAvg))
							{
								bDoSortOnLabels = true;
								rLabelPos = m_slices[s].getLabel().getBounds();
								rAnotherLabelPos = NextSlice.getLabel().getBounds();
								m_slices[s].getLabel().setBounds(rAnotherLabelPos);
								m_slices[s].getLabelBackground().setBounds(rAnotherLabelPos);
								NextSlice.getLabel().setBounds(rLabelPos);
								NextSlice.getLabelBackground().setBounds(rLabelPos);
							}	
						}
						else {
							if((NextSlice.getLabel().getBounds().y < m_slices[s].getLabel().getBounds().y && NextSlice.m_fAngleAvg > m_slices[s].m_fAngleAvg) || 
								(NextSlice.getLabel().getBounds().y > m_slices[s].getLabel().getBounds().y && NextSlice.m_fAngleAvg < m_slices[s].m_fAngleAvg))			
							{
								bDoSortOnLabels = true;
								rLabelPos = m_slices[s].getLabel().getBounds();
								rAnotherLabelPos = NextSlice.getLabel().getBounds();
								m_slices[s].getLabel().setBounds(rAnotherLabelPos);
								m_slices[s].getLabelBackground().setBounds(rAnotherLabelPos);
								NextSlice.getLabel().setBounds(rLabelPos);
								NextSlice.getLabelBackground().setBounds(rLabelPos);						
							}
						}
					}
				}
			}
		}

		// After collisions, center the labels of each side vertically on the
		// pie and align them with the radial line ends.
		if(bAnyCollisions){
			// Runs only when the collision pass moved a label.
			TopLabelSlice = null;
			MiddleLabelSlice = null;
			BottomLabelSlice = null;

			// For side 0, Top is the largest middle angle, Bottom the smallest, and Middle the one
			// nearest 0.75.
			for (int s=0; s < m_nSliceCount; s++ ) {
				if(!m_slices[s].m_bSliceDeleted &&
					!m_slices[s].m_bSliceSplit &&
					m_slices[s].m_nSliceSide == 0)
				{
					if(TopLabelSlice == null)
						TopLabelSlice = m_slices[s];
					if(BottomLabelSlice == null)
						BottomLabelSlice = m_slices[s];
					if(MiddleLabelSlice == null)
						MiddleLabelSlice = m_slices[s];
					if(m_slices[s].m_fAngleAvg > TopLabelSlice.m_fAngleAvg)
						TopLabelSlice = m_slices[s];
					if(m_slices[s].m_fAngleAvg < BottomLabelSlice.m_fAngleAvg)
						BottomLabelSlice = m_slices[s];
					if(Math.abs(m_slices[s].m_fAngleAvg - 0.75) < Math.abs(MiddleLabelSlice.m_fAngleAvg - 0.75)) 
						MiddleLabelSlice = m_slices[s];
				}						
			}

			// Put the vertical center of the labels at the vertical center of the pie frame.
			int ShiftValue = m_rPieFrame.y + m_rPieFrame.height/2;
			if(BottomLabelSlice != null) {	// a side without a visible slice has no labels to align
			// The shift is the frame middle minus the midpoint of Bottom's and Top's label y, and
			// all side-0 labels move by it. Example: a frame middle of 3000 and label ys of 1000
			// and 2000 give 3000 - 1500 = 1500.
			ShiftValue -= BottomLabelSlice.getLabel().getBounds().y + (TopLabelSlice.getLabel().getBounds().y - BottomLabelSlice.getLabel().getBounds().y)/2;

			for (int s=0; s < m_nSliceCount; s++ ) {
				if(!m_slices[s].m_bSliceDeleted &&
					!m_slices[s].m_bSliceSplit &&
					m_slices[s].m_nSliceSide == 0)
				{
					rLabelPos = m_slices[s].getLabel().getBounds();
					rLabelPos.y += ShiftValue;

					m_slices[s].getLabel().setBounds(rLabelPos);
					m_slices[s].getLabelBackground().setBounds(rLabelPos);
				}
			}

			// Labels at or above Middle's angle are then shifted so Middle's label y equals its
			// radial end's y.
			ShiftValue = MiddleLabelSlice.getRadialLine().getEndPoint().y; 
			ShiftValue -= MiddleLabelSlice.getLabel().getBounds().y;

			for (int s=0; s < m_nSliceCount; s++ ) {
				if(!m_slices[s].m_bSliceDeleted &&
					!m_slices[s].m_bSliceSplit &&
					m_slices[s].m_nSliceSide == 0)
				{
					if( m_slices[s].m_fAngleAvg >= MiddleLabelSlice.m_fAngleAvg  ) 
					{
						rLabelPos = m_slices[s].getLabel().getBounds();
						rLabelPos.y += ShiftValue;

						m_slices[s].getLabel().setBounds(rLabelPos);
						m_slices[s].getLabelBackground().setBounds(rLabelPos);
					}
				}
			}

			// NextSlice becomes the side-0 slice with the largest angle below Middle's, or Bottom
			// if there is none. Labels at or below its angle are shifted to align it with its
			// radial end.
			NextSlice =BottomLabelSlice;

			// Find the slice between BottomLabelSlice and MiddleLabelSlice
			for (int s=0; s < m_nSliceCount; s++ ) {
				if(!m_slices[s].m_bSliceDeleted &&
					!m_slices[s].m_bSliceSplit &&
					m_slices[s].m_nSliceSide == 0 &&
					m_slices[s].m_fAngleAvg < MiddleLabelSlice.m_fAngleAvg &&
					m_slices[s].m_fAngleAvg > NextSlice.m_fAngleAvg	)
				{
					NextSlice = m_slices[s];
				}
			}

			ShiftValue = NextSlice.getRadialLine().getEndPoint().y; 
			ShiftValue -= NextSlice.getLabel().getBounds().y;

			for (int s=0; s < m_nSliceCount; s++ ) {
				if(!m_slices[s].m_bSliceDeleted &&
					!m_slices[s].m_bSliceSplit &&
					m_slices[s].m_nSliceSide == 0)
				{
					if( m_slices[s].m_fAngleAvg <= NextSlice.m_fAngleAvg  ) 
					{
						rLabelPos = m_slices[s].getLabel().getBounds();
						rLabelPos.y += ShiftValue;

						m_slices[s].getLabel().setBounds(rLabelPos);
						m_slices[s].getLabelBackground().setBounds(rLabelPos);		
					}
				}
			}

			}
			//Do same for the other side
			TopLabelSlice = null;
			MiddleLabelSlice = null;
			BottomLabelSlice = null;
			// Side 1 mirrors this: Top is the smallest angle, Bottom the largest, Middle the one
			// nearest 0.25, and every comparison is reversed.
			for (int s=0; s < m_nSliceCount; s++ ) {
				if(!m_slices[s].m_bSliceDeleted &&
					!m_slices[s].m_bSliceSplit &&
					m_slices[s].m_nSliceSide == 1)
				{
					if(TopLabelSlice == null)
						TopLabelSlice = m_slices[s];
					if(BottomLabelSlice == null)
						BottomLabelSlice = m_slices[s];
					if(MiddleLabelSlice == null)
						MiddleLabelSlice = m_slices[s];

					if(m_slices[s].m_fAngleAvg < TopLabelSlice.m_fAngleAvg)
						TopLabelSlice = m_slices[s];
					if(m_slices[s].m_fAngleAvg > BottomLabelSlice.m_fAngleAvg)
						BottomLabelSlice = m_slices[s];
					if(Math.abs(m_slices[s].m_fAngleAvg - 0.25) < Math.abs(MiddleLabelSlice.m_fAngleAvg - 0.25)) 
						MiddleLabelSlice = m_slices[s];
				}
			}

			if(BottomLabelSlice != null) {	// a side without a visible slice has no labels to align
			ShiftValue = m_rPieFrame.y + m_rPieFrame.height/2;
			ShiftValue -= BottomLabelSlice.getLabel().getBounds().y + (TopLabelSlice.getLabel().getBounds().y - BottomLabelSlice.getLabel().getBounds().y)/2;

			for (int s=0; s < m_nSliceCount; s++ ) {
				if(!m_slices[s].m_bSliceDeleted &&
					!m_slices[s].m_bSliceSplit &&
					m_slices[s].m_nSliceSide == 1) 
				{
					rLabelPos = m_slices[s].getLabel().getBounds();
					rLabelPos.y += ShiftValue;

					m_slices[s].getLabel().setBounds(rLabelPos);
					m_slices[s].getLabelBackground().setBounds(rLabelPos);
				}
			}

			ShiftValue = MiddleLabelSlice.getRadialLine().getEndPoint().y; 
			ShiftValue -= MiddleLabelSlice.getLabel().getBounds().y;

			for (int s=0; s < m_nSliceCount; s++ ) {
				if(!m_slices[s].m_bSliceDeleted &&
					!m_slices[s].m_bSliceSplit &&
					m_slices[s].m_nSliceSide == 1)
				{
					if( m_slices[s].m_fAngleAvg <= MiddleLabelSlice.m_fAngleAvg  ) 
					{
						rLabelPos = m_slices[s].getLabel().getBounds();
						rLabelPos.y += ShiftValue;

						m_slices[s].getLabel().setBounds(rLabelPos);
						m_slices[s].getLabelBackground().setBounds(rLabelPos);
					}
				}
			}

			NextSlice =BottomLabelSlice;

			// Find the slice between BottomLabelSlice and MiddleLabelSlice
			for (int s=0; s < m_nSliceCount; s++ ) {
				if(!m_slices[s].m_bSliceDeleted &&
					!m_slices[s].m_bSliceSplit &&
					m_slices[s].m_nSliceSide == 1 &&
					m_slices[s].m_fAngleAvg > MiddleLabelSlice.m_fAngleAvg &&
					m_slices[s].m_fAngleAvg < NextSlice.m_fAngleAvg	)
				{
					NextSlice = m_slices[s];
				}
			}

			ShiftValue = NextSlice.getRadialLine().getEndPoint().y; 
			ShiftValue -= NextSlice.getLabel().getBounds().y;

			for (int s=0; s < m_nSliceCount; s++ ) {
				if(!m_slices[s].m_bSliceDeleted &&
					!m_slices[s].m_bSliceSplit &&
					m_slices[s].m_nSliceSide == 1)
				{
					if( m_slices[s].m_fAngleAvg >= NextSlice.m_fAngleAvg  ) 
					{
						rLabelPos = m_slices[s].getLabel().getBounds();
						rLabelPos.y += ShiftValue;

						m_slices[s].getLabel().setBounds(rLabelPos);
						m_slices[s].getLabelBackground().setBounds(rLabelPos);		
					}
				}
			}
			}
		}	// if(bAnyCollisions)
	}	// repositionSliceLabels()

	protected void drawSliceLabel(PieSliceObj theSlice) {
		
		//Definitions
		Rectangle rLabel=null;

		Graphics gx = m_Perspective.getGraphicsContext();

		// Get black border for this label
		IdentObj	id;
		// Pie-bar IDs put the group in the MiscID.
		if(m_gt.isPieBarType()){
			id = new IdentObj(295, theSlice.m_nSeriesID);
			id.setMiscID( theSlice.m_nGroupID );
		}
		else{
			id = new IdentObj(295, theSlice.m_nSeriesID, theSlice.m_nGroupID);
		}
		BlackBoxObj blackBoxBackground = new  BlackBoxObj(m_Perspective, id);

		// set by default the area fill for feeler labels to transparent.
		blackBoxBackground.setTransparentFillColor(true);
		blackBoxBackground.setTransparentBorderColor(true);

		IdentObj idColor = new IdentObj(294);

		// Mode 0 returns before any label or background node is created.
		switch (m_nPieFeelerTextDisplay) {

			case 0:
				return;
	
			// Mode 1 places the label at the frame side and creates the slice's radial and pivot
			// feeler lines.
			case 1: {
				BlackBoxObj blackBox = new BlackBoxObj(m_Perspective, idColor);

				if (theSlice.m_nSliceSide == 0) {
					rLabel = LeftSiderLabelPos(theSlice, blackBox);
				}
				else {
					rLabel = RightSiderLabelPos(theSlice, blackBox);
				}
	
				break;
			}
			
			// Mode 2 centers the box on the feeler joint, shifted a quarter label width toward
			// smaller x for side 0 and toward larger x for side 1.
			case 2:

				if (theSlice.m_nSliceSide == 0) {
					rLabel = new Rectangle(
								theSlice.m_ptFeelerJoint.x - (m_labelDimVC.width/2) - (m_labelDimVC.width/4), 
								theSlice.m_ptFeelerJoint.y - (m_labelDimVC.height/2), 
								m_labelDimVC.width, 
								m_labelDimVC.height);	
				}
				else {
					rLabel = new Rectangle(
								theSlice.m_ptFeelerJoint.x - (m_labelDimVC.width/2) + (m_labelDimVC.width/4), 
								theSlice.m_ptFeelerJoint.y - (m_labelDimVC.height/2), 
								m_labelDimVC.width, 
								m_labelDimVC.height);	
				}
				break;
	
			default: {

				// Place the label inside the slice, 2/3 of the way from the
				// tip, or halfway if it doesn't fit there.
				double position = 2.0/3.0;

				IdentObj idFeeler = m_Perspective.getPieSliceLabel();
				int nFontSizeVC;
				if(m_Perspective.getFontSizeAbsolute( idFeeler ) == true) { // point sized
					nFontSizeVC = m_Perspective.m_VC.destToVirtHeight( m_Perspective.getFontSize( idFeeler ) );
				} else {

					nFontSizeVC = m_Perspective.getFontSizeVC( idFeeler );
				}

				int centerX = 0;
				int centerY = 0;
				// With fewer than 20 slices, split pieces included, the label is tested against
				// the slice's top outline; with more, the 2/3 position is used without testing.
				if (m_nSliceCount < 20) {
					int nPoints = theSlice.m_polyCrust.npoints;
		
					Polygon poly = new Polygon();
		
					poly.addPoint(theSlice.m_ptRingLeft.x, theSlice.m_ptRingLeft.y);
		
					for (int i=0; i<nPoints; i++) {
						poly.addPoint(theSlice.m_polyCrust.xpoints[i], theSlice.m_polyCrust.ypoints[i]);
					}
		
					poly.addPoint(theSlice.m_ptRingRight.x, theSlice.m_ptRingRight.y);
		
					if (theSlice.m_polyRing != null) {
						for (int i=nPoints-2; i>=0; i--) {
							poly.addPoint(theSlice.m_polyRing.xpoints[i], theSlice.m_polyRing.ypoints[i]);
						}
					}
		
					int tipX = 0;
					int tipY = 0;
	
					// The inner reference is the ring's middle point or, for solid slices, the
					// tip, which is what m_ptRingRight holds then.
					if (theSlice.m_polyRing != null) {
						tipX = theSlice.m_polyRing.xpoints[theSlice.m_polyRing.npoints/2];
						tipY = theSlice.m_polyRing.ypoints[theSlice.m_polyRing.npoints/2];
					}
					else {
						tipX = theSlice.m_ptRingRight.x;
						tipY = theSlice.m_ptRingRight.y;
					}
					boolean done = false;
					while (!done) {
		
						// The label center lies the given fraction of the way from the inner point
						// toward m_ptCenter. Example: an inner point (0, 0) and a crust point
						// (900, 300) at 2/3 give (600, 200).
						int diffX = (int)((double)Math.abs(theSlice.m_ptCenter.x - tipX)* position);
		
		 				int diffY = (int)((double)Math.abs(theSlice.m_ptCenter.y - tipY)* position);
		
						if (theSlice.m_ptCenter.x > tipX) {
							centerX = (int) ((double)tipX + (double)diffX);
						} else {
							centerX = (int) ((double)tipX - (double)diffX);
						}
						if (theSlice.m_ptCenter.y > tipY) {
	
							centerY = (int) ((double)tipY + (double)diffY);
						} else {
							centerY = (int) ((double)tipY - (double)diffY);
						}

						// dim starts at 32000 by 32000, and its size after the call is used as the
						// text size.
						Dimension dim = new Dimension(32000, 32000);
						Vector vector = new Vector();
		
						vector.add(m_vectStrLabels.elementAt(theSlice.m_nSliceIdx));
		
						m_textStyleFeelers.formatAndAutofit(
									gx,
									m_Perspective,
									m_Perspective.getAutofit(idFeeler),
									m_Perspective.getTextAutofitMin(),
									m_Perspective.getTextAutofitMax(),
									nFontSizeVC,
									vector,		// string
									dim,
									m_Perspective.m_VC);
		
						int x = centerX - (dim.width /2);
						int y = centerY - (dim.height /2);
		
		
						int x2 = x + dim.width;
						int y2 = y + dim.height;
	
						// The text fits when all four corners lie inside the top outline.
						// Otherwise it retries at 1/2, and if that also fails it falls back to 2/3
						// and stops.
						if (poly.contains(x,y) && poly.contains(x2,y) &&
							poly.contains(x,y2) && poly.contains(x2,y2)) {
		
							done = true;
						} else {
		
							done = false;
							if (position == (2.0/3.0)) {
								position = (1.0/2.0);
							} else if (position == (1.0/2.0)) {
								done = true;
								position = (2.0/3.0);
								diffX = (int)((double)Math.abs(theSlice.m_ptCenter.x - tipX)* position);
		
				 				diffY = (int)((double)Math.abs(theSlice.m_ptCenter.y - tipY)* position);
		
								if (theSlice.m_ptCenter.x > tipX) {
									centerX = (int) ((double)tipX + (double)diffX);
								} else {
									centerX = (int) ((double)tipX - (double)diffX);
								}
								if (theSlice.m_ptCenter.y > tipY) {
									centerY = (int) ((double)tipY + (double)diffY);
								} else {
									centerY = (int) ((double)tipY - (double)diffY);
								}
							}
						}
					}
				}
				else {
					int tipX = 0;
					int tipY = 0;
	
					if (theSlice.m_polyRing != null) {
						tipX = theSlice.m_polyRing.xpoints[theSlice.m_polyRing.npoints/2];
						tipY = theSlice.m_polyRing.ypoints[theSlice.m_polyRing.npoints/2];
					}
					else {
						tipX = theSlice.m_ptRingRight.x;
						tipY = theSlice.m_ptRingRight.y;
					}
	
					int diffX = (int)((double)Math.abs(theSlice.m_ptCenter.x - tipX)* position);
					int diffY = (int)((double)Math.abs(theSlice.m_ptCenter.y - tipY)* position);
	
					if (theSlice.m_ptCenter.x > tipX) {
						centerX = (int) ((double)tipX + (double)diffX);
					} else {
						centerX = (int) ((double)tipX - (double)diffX);
					}
					if (theSlice.m_ptCenter.y > tipY) {
						centerY = (int) ((double)tipY + (double)diffY);
					} else {
						centerY = (int) ((double)tipY - (double)diffY);
					}
				}
	
				// The box uses m_labelDimVC, not the measured dim, which served only for the fit
				// test.
				rLabel = new Rectangle(
										centerX - m_labelDimVC.width/2,
										centerY - m_labelDimVC.height/2,
										m_labelDimVC.width, m_labelDimVC.height);
   
				break;
			}
		}

		IdentObj idBackground;
		if(m_gt.isPieBarType()){
			idBackground = new IdentObj(388, theSlice.m_nSeriesID);
			idBackground.setMiscID( theSlice.m_nGroupID );
		}
		else{
			idBackground = new IdentObj( 388, 
									theSlice.m_nSeriesID, 
									theSlice.m_nGroupID );
		}
	
		// The background is stored on the slice so the repositioning passes can move it along with
		// the label.
		theSlice.setLabelBackground(new DetRect(m_Detectiv, 
				idBackground, 
				rLabel.x, rLabel.y, rLabel.width, rLabel.height, 
				blackBoxBackground, false, false));

		BlackBoxObj blackBoxLabel= new  BlackBoxObj(m_Perspective, id);
		theSlice.setLabel(new DetLabel(m_Detectiv, 
			id, (String)m_vectStrLabels.elementAt(theSlice.m_nSliceIdx),
			rLabel,
			m_textStyleFeelers, /* same for ALL feeler labels */
			blackBoxLabel,
			false));
	} //drawSliceLabel

	protected Rectangle LeftSiderLabelPos(PieSliceObj theSlice,BlackBoxObj blackBox){
	
		Rectangle rLeftSiderLabel;
		Point ptPolyline[] = new Point[4];

		// Get the feeler id for this slice
		IdentObj idFeeler;
		if(m_gt.isPieBarType()){
			idFeeler = new IdentObj(294, theSlice.m_nSeriesID);
			idFeeler.setMiscID( theSlice.m_nGroupID );
		}
		else{
			idFeeler = new IdentObj(294, theSlice.m_nSeriesID,theSlice.m_nGroupID);
		}
	
		// The label starts 300 in from the frame's left edge at the feeler joint's height. The
		// pivot runs from the joint to the label width plus 400 from the frame edge, 100 past the
		// label's far side.
		rLeftSiderLabel = new Rectangle(
						m_rPieFrame.x + 300, 
						theSlice.m_ptFeelerJoint.y - (m_labelDimVC.height/2), 
						m_labelDimVC.width, m_labelDimVC.height);
		
		ptPolyline[0] = new Point(theSlice.m_ptCenter.x, theSlice.m_ptCenter.y);
		ptPolyline[1] = new Point(theSlice.m_ptFeelerJoint.x, theSlice.m_ptFeelerJoint.y);
		ptPolyline[2] = new Point((m_rPieFrame.x + (m_labelDimVC.width + 400)), 
								theSlice.m_ptFeelerJoint.y);

		// Each segment gets its own copy of the feeler ID with a distinct MiscID.
		IdentObj newID = new IdentObj(idFeeler);
		newID.setMiscID( RADIAL_FEELER );

		theSlice.setRadialLine(
						new DetLine(m_Detectiv, 
							newID,
							ptPolyline[0].x, ptPolyline[0].y,
							ptPolyline[1].x, ptPolyline[1].y,
							blackBox, null, m_nLineWidthFeeler
						));

		newID = new IdentObj(idFeeler);
		newID.setMiscID( PIVOT_FEELER );

		theSlice.setPivotLine(
						new DetLine(m_Detectiv, 
							newID,
							ptPolyline[1].x, ptPolyline[1].y,
							ptPolyline[2].x, ptPolyline[2].y,
							blackBox, null, m_nLineWidthFeeler
						));

		return rLeftSiderLabel;
	}
	
	protected Rectangle RightSiderLabelPos(PieSliceObj theSlice,BlackBoxObj blackBox)
	{
		Rectangle rRightSiderLabel;
		Point ptPolyline[] = new Point[4];
		// The base class returns 0 here; subclasses can reserve room at the right edge.
		int nBarThick = getBarThickness();

		// Get the feeler id for this slice, as LeftSiderLabelPos does
		IdentObj idFeeler = m_gt.isPieBarType() ? new IdentObj(294, theSlice.m_nSeriesID) : new IdentObj(294, theSlice.m_nSeriesID,theSlice.m_nGroupID);
	
		// The label ends 300 in from the right edge less the bar thickness. The pivot ends 300
		// before the label's near side.
		rRightSiderLabel = new Rectangle(
						m_rPieFrame.x + m_rPieFrame.width - nBarThick - (300+m_labelDimVC.width),
									theSlice.m_ptFeelerJoint.y - (m_labelDimVC.height/2), 
									m_labelDimVC.width, m_labelDimVC.height);
		ptPolyline[0] = new Point(theSlice.m_ptCenter.x, theSlice.m_ptCenter.y);
		ptPolyline[1] = new Point(theSlice.m_ptFeelerJoint.x, theSlice.m_ptFeelerJoint.y);
		ptPolyline[2] = new Point(
					(m_rPieFrame.x + m_rPieFrame.width-nBarThick - (m_labelDimVC.width+600)),
					theSlice.m_ptFeelerJoint.y);
					
		IdentObj newID = new IdentObj(idFeeler);
		newID.setMiscID( RADIAL_FEELER );
					
		theSlice.setRadialLine( 
						new DetLine(m_Detectiv, 
							newID,
							ptPolyline[0].x, ptPolyline[0].y,
							ptPolyline[1].x, ptPolyline[1].y,
							blackBox, null, m_nLineWidthFeeler
						));
					
		newID = new IdentObj(idFeeler);
		newID.setMiscID( PIVOT_FEELER );

		theSlice.setPivotLine( 
						new DetLine(m_Detectiv, 
							newID,
							ptPolyline[1].x, ptPolyline[1].y,
							ptPolyline[2].x, ptPolyline[2].y,
							blackBox, null, m_nLineWidthFeeler
						)); 

		return rRightSiderLabel;
	}
	
	protected void drawSliceCrust(PieSliceObj theSlice)
	{
		// getSliceObjectID lets subclasses substitute the object ID; the base class returns it
		// unchanged.
		int nObjectID = getSliceObjectID( 299 );
		int s = theSlice.m_nSeriesID;
		double fIntensity = MORE_SHADED;
		IdentObj id;
		if(m_gt.isPieBarType()){
			id = new IdentObj(nObjectID, s);
			id.setMiscID( theSlice.m_nGroupID );
		}
		else{
			id = new IdentObj(nObjectID, s, theSlice.m_nGroupID);
		}
	
		BlackBoxIF blackBox = assignSeriesColor(s,theSlice.m_nGroupID);
		// createCrustPoly sets m_area for solid slices just before it is passed to the DetPolygon
		// below.
		Polygon polygon = createCrustPoly(theSlice);

		id.setMiscID(TYPE_CRUST + theSlice.m_nSliceIdx);
		if(polygon != null){
			new DetPolygon(m_Detectiv, 
				id,
				polygon, 
				blackBox, 
				fIntensity, 
				false, m_area);
		}
	}

	protected void drawSliceLeftEdge(PieSliceObj theSlice) {
		// Attached slices get no edge faces.
		if (theSlice.m_nDetatch == 0) {
			return;
		}
		double fIntensity = SLIGHTLY_SHADED;
		int nObjectID = getSliceObjectID( 299 );
		int s = theSlice.m_nSeriesID;
		IdentObj id;
		if(m_gt.isPieBarType()){
			id = new IdentObj(nObjectID, s);
			id.setMiscID( theSlice.m_nGroupID );
		}
		else{
			id = new IdentObj(nObjectID, s, theSlice.m_nGroupID);
		}
	
		BlackBoxIF blackBox = assignSeriesColor(s,theSlice.m_nGroupID);
		Polygon polygon = createLeftPoly(theSlice);
	
		id.setMiscID(TYPE_LEFT + theSlice.m_nSliceIdx);
		if(polygon != null){
			new DetPolygon(m_Detectiv, 
				id,
				polygon, 
				blackBox, 
				fIntensity,
				false);			
		}
	}
	
	protected void drawSliceRightEdge(PieSliceObj theSlice) {
		if (theSlice.m_nDetatch == 0) {
			return;
		}
		double fIntensity = MOST_SHADED;
		int nObjectID = getSliceObjectID( 299 );
		int s = theSlice.m_nSeriesID;
		IdentObj id;
		if(m_gt.isPieBarType()){
			id = new IdentObj(nObjectID, s);
			id.setMiscID( theSlice.m_nGroupID );
		}
		else{
			id = new IdentObj(nObjectID, s, theSlice.m_nGroupID);
		}
		BlackBoxIF blackBox = assignSeriesColor(s,theSlice.m_nGroupID);
		Polygon polygon = createRightPoly(theSlice);
			
		id.setMiscID(TYPE_RIGHT + theSlice.m_nSliceIdx);
		if(polygon != null){
			new DetPolygon(m_Detectiv, 
				id,
				polygon, 
				blackBox, 
				fIntensity,
				false);
		}
	}
	
	protected void drawSliceRing(PieSliceObj theSlice)
	{
		// Non-ring charts have no inner band to draw.
		if (m_fRingPct <= 0.0) {
			return;
		}
	
		double fIntensity = MORE_SHADED;
		int nObjectID = getSliceObjectID( 299 );
		int s = theSlice.m_nSeriesID;
		IdentObj id;
		if(m_gt.isPieBarType()){
			id = new IdentObj(nObjectID, s);
			id.setMiscID( theSlice.m_nGroupID );
		}
		else{
			id = new IdentObj(nObjectID, s, theSlice.m_nGroupID);
		}
	
		BlackBoxIF blackBox = assignSeriesColor(s,theSlice.m_nGroupID);
	
		Polygon polygon = createRingPoly(theSlice);
    
		id.setMiscID(TYPE_RING + theSlice.m_nSliceIdx);
		if(polygon != null){
			new DetPolygon(m_Detectiv, 
					 id,
					 polygon, 
					 blackBox, 
					 fIntensity, 
					 false);
		}
	} 

	protected void drawSliceTop(PieSliceObj theSlice) {
		int nObjectID = getSliceObjectID( 298 );
		int s = theSlice.m_nSeriesID;
		IdentObj id;
		if(m_gt.isPieBarType()){
			id = new IdentObj(nObjectID, s);
			id.setMiscID( theSlice.m_nGroupID );
		}
		else{
			id = new IdentObj(nObjectID, s, theSlice.m_nGroupID);
		}
		BlackBoxIF blackBox = assignSeriesColor(s,theSlice.m_nGroupID);
		Polygon polygon = createTopPoly( theSlice );

		// Tops use TYPE_TOP without the slice index. They are also the parts drawn with full
		// intensity 1.0 and true in the flag slot.
		id.setMiscID(TYPE_TOP);
		if(polygon != null){
			new DetPolygon(m_Detectiv, 
				id,
				polygon, 
				blackBox, 
				1.0,
				true, m_area);
		}
	}

	public double getGroupTotal(int g) {
		
		// Returns the sum of positive values only, 0 when there are none. It also raises
		// m_positiveVal, m_zeroVal for valid zeros, and m_negativeVal. Example: 10, a valid 0 and
		// -5 sum to 10 and set all three flags.
		double fPosSum = 0.0;
    
		SeriesEnumerator sEnum = getResetSeriesEnumerator();
	 
		while (sEnum.hasMoreElements()) {
			int s = sEnum.nextSeries();
			Assert.assert_(s >= 0 && s < m_nTotalSeries);
    
			DatumObj dobj = getDataValue(s, g);
    
			double fValue = dobj.m_fValue;
    
			if (fValue > 0.0) {
				fPosSum += fValue;
				m_positiveVal = true;
			}
			else if (fValue == 0.0 && dobj.m_bOK) {
				m_zeroVal = true;
			}
			else if (fValue < 0.0) {
				m_negativeVal = true;
			}
			
		}
	
	return fPosSum;
	}


	public double getSeriesTotal(int s) {
		
		// Sums one series over all enumerated groups in the same way; pie-bar slices use it.
		GroupsEnumerator gEnum = new GroupsEnumerator(m_Perspective, m_Access, true);
		double fPosSum = 0.0;

		while (gEnum.hasMoreElements()) {
			int g = gEnum.nextGroup();
			Assert.assert_(g >= 0 && g < m_nTotalGroups);

			DatumObj dobj = getDataValue(s, g);

			double fValue = dobj.m_fValue;

			if (fValue > 0.0) {
				fPosSum += fValue;
				m_positiveVal = true;
			}
			else if (fValue == 0.0 && dobj.m_bOK) {
				m_zeroVal = true;
			}
			else if (fValue < 0.0) {
				m_negativeVal = true;
			}
		}

	return fPosSum;
	}


	public double getSumTotal() {
		
		// Sums the positive values of every series and group without touching the sign flags;
		// gEnum is reset for each series.
		SeriesEnumerator sEnum = getResetSeriesEnumerator();
		GroupsEnumerator gEnum = new GroupsEnumerator(m_Perspective, m_Access, true);

		double fPosSum = 0.0;

		while (sEnum.hasMoreElements()) {
			int s = sEnum.nextSeries();
			Assert.assert_(s >= 0 && s < m_nTotalSeries);

			gEnum.reset();

			while (gEnum.hasMoreElements()) {
				int g = gEnum.nextGroup();
				Assert.assert_(g >= 0 && g < m_nTotalGroups);

				double fValue = getDataValue(s, g).m_fValue;

				if (fValue > 0.0) {
					fPosSum += fValue;
				}
			}
		}

	return fPosSum;
	}
	
	private void createSeriesPartOfOther(int nNumSeries, int nNumGroups) {
		// Sized by the total series and group counts that calc passes in.
		m_bSeriesPartOfOther = new boolean[nNumSeries][nNumGroups];
		for (int nSeries = 0; nSeries < nNumSeries; nSeries++) {
			for (int nGroup = 0; nGroup < nNumGroups; nGroup++) {
				m_bSeriesPartOfOther[nSeries][nGroup] = false;
			}
		}
	}

	private void createSeriesDrawn(int nNumSeries, int nNumGroups) {
		m_bSeriesDrawn = new boolean[nNumSeries][nNumGroups];
		for (int nSeries = 0; nSeries < nNumSeries; nSeries++) {
			for (int nGroup = 0; nGroup < nNumGroups; nGroup++) {
				m_bSeriesDrawn[nSeries][nGroup] = false;
			}
		}
	}

	private void setSeriesPartOfOther(int nSeries, int nGroup, boolean bValue) {
		if (m_bSeriesPartOfOther != null) {
			m_bSeriesPartOfOther[nSeries][nGroup] = bValue;
		}
		// m_bOtherPercentage is raised even when the array is null.
		if (bValue == true) {
			m_bOtherPercentage = true;
		}
	}

	private void setSeriesDrawn(int nSeries, int nGroup, boolean bValue) {
		if (m_bSeriesDrawn != null) {
			m_bSeriesDrawn[nSeries][nGroup] = bValue;
		}
	}

	protected boolean isSeriesPartOfOther(int nSeries) {

		boolean bSeriesIsPartOfOther = false;

		// Answers true only with the Other option on and both arrays allocated; graph types not
		// listed return false.
		if (m_Perspective.getOtherSeries() == true && m_bSeriesDrawn != null &&
			m_bSeriesPartOfOther != null) {
			int nGraphType = m_Perspective.getGraphType();
			// The first four listed types read group 0 only. The next four require the series to
			// be in Other for every group.
			switch (nGraphType) {
			case 55:
			case 56:
			case 93:
			case 94:
				bSeriesIsPartOfOther = m_bSeriesPartOfOther[nSeries][0];
				break;
			case 57:
			case 58:
			case 59:
			case 60: {
				int nNumSeriesAssignedToOther = getNumSeriesAssignedToOther(nSeries);
				if (nNumSeriesAssignedToOther == m_nTotalGroups) {
					bSeriesIsPartOfOther = true;
				}
				break;
			}
			default:
				return bSeriesIsPartOfOther;
			}
			// For both kinds the drawn flags then decide the result again: a series drawn in any
			// group gives false, and one drawn in none gives true.
			int nNumSeriesDrawn = getNumSeriesDrawn(nSeries);
			if (nNumSeriesDrawn > 0) {
				bSeriesIsPartOfOther = false;
			} else {
				bSeriesIsPartOfOther = true;
			}
		}
		return bSeriesIsPartOfOther;
	}

	private int getNumSeriesAssignedToOther(int nSeries) {
		int nNumSeriesAssignedToOther = 0;
		// Counts the groups in which this series was folded into Other.
		for (int nGroup = 0; nGroup < m_nTotalGroups; nGroup++) {
			boolean bOther = m_bSeriesPartOfOther[nSeries][nGroup];
			if (bOther == true) {
				nNumSeriesAssignedToOther++;
			}
		}
		return nNumSeriesAssignedToOther;
	}

	private int getNumSeriesDrawn(int nSeries) {
		int nNumSeriesDrawn = 0;
		// Counts the groups in which this series got its own slice.
		for (int nGroup = 0; nGroup < m_nTotalGroups; nGroup++) {
			boolean bDrawn = m_bSeriesDrawn[nSeries][nGroup];
			if (bDrawn == true) {
				nNumSeriesDrawn++;
			}
		}
		return nNumSeriesDrawn;
	}

	protected boolean getOtherPercentageFlag() {
		return m_bOtherPercentage;
	}

	public int getBarThickness() {
		return 0;
	}

	/**
	 * Converts the rotation in degrees to a fraction of a turn: 90 gives 0.25.
	 */
	protected double getPieRotation() {
		return (double)m_Perspective.getPieRotate() / 360.0;
	}

	protected int getSliceObjectID(int nDefaultID) {
		return nDefaultID;
	}

	/**
	 * The base class answers false, so the pie-bar label spacing in calcFeelerLabels and the
	 * center shift in drawPie apply only when a subclass overrides this.
	 */
	protected boolean isPieBarSliceOK() {
		return false;
	}
}
