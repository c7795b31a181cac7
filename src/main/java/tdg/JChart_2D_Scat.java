/*
 * Draws scatter and bubble charts on top of the standard 2D chart. calc() lets the superclass
 * compute layout, then creates the layers in a fixed order: optional connecting lines, fit lines,
 * quadrant lines, reference lines, markers (with or without depth) and finally data labels. For
 * bubble charts, calcBubbleSizes fills per-series/group diameter tables in virtual units, which
 * getMarkerSize reads through the dense-axis table. The remaining public getters feed the data
 * text template, returning X, Y, Z or label values for a point and throwing AssertionException
 * when the datum is not OK.
 */
package tdg;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import tdg.draw.BlackBoxObj;
import tdg.draw.DetLabel;
import tdg.draw.DetLine;
import tdg.draw.IdentObj;
import tdg.draw.TextStyleObj;

/**
 * Quadrant lines get their miscID from the two bases below, and markers, labels and lines are
 * built as detectable objects so clicks can be mapped back to series and group.
 */
public class JChart_2D_Scat extends JChart_2D_Standard {
	//////
	// Constants passed to the DetLine object.	These values are used as the
	// miscID of the DetLine objects to identify them on click.	 Values in
	// this range, with corresponding object type match are horz or vert
	// quadrant lines.
	static final int HORZ_QUAD_LINE = 500;
	/**
	 * The line index is added to the base, so the third horizontal quadrant line gets miscID 502
	 * and the first vertical one gets 600.
	 */
	static final int VERT_QUAD_LINE = 600;

	/**
	 * Aliases whichever of m_bubbleSizesX or m_bubbleSizesY is on the dense axis; it stays null
	 * until calcBubbleSizes runs, and until then _getBubbleSize returns -1.
	 */
	private int[][] m_bubbleSizes;
	/**
	 * Bubble diameters in virtual units, indexed [series][group]; each pair holds the same
	 * on-screen size converted to the horizontal and the vertical scale.
	 */
	private int[][] m_bubbleSizesX, m_bubbleSizesY;

	/**
	 * The order of the calls below is the order the layers are created, so data lines come before
	 * fit lines and markers come before labels.
	 */
	public void calc() {
		super.calc();

		if (m_Perspective.getConnectScatterMarkers()) {
			drawLines(false);
		}

		// Fit lines following data lines, but before data markers.
		drawFitLines();

		drawQuadrantLines();
		drawReferenceLines();

		// A positive depth radius selects the depth-aware marker drawing instead of flat markers.
		if (m_nDepthRadius > 0) {
			drawAllMarkersWithDepth();
		}
		else {
			drawMarkers();
		}

		drawLabels();
	}

	/**
	 * Calculates bubble sizes. <p> Bubble size needs to be adjusted by the
	 * number of bubbles and range of data. However, to properly compare one
	 * graph against another it needs to be adjusted by the size of the frame
	 * via the frame rect. <p> m_bubbleSizesX[s][g] and
	 * m_bubbleSizesY[s][g] contain the x and y virt sizes of the bubble with
	 * the series and group coordinates [s,g]. m_bubbleSizes points to whichever
	 * is dense
	 */
	protected void calcBubbleSizes(double dataMin, double dataMax) {
		// The tables are reallocated on every call with total series × groups entries; any entry
		// the enumerators do not visit stays 0.
		m_bubbleSizesX = new int[m_nTotalSeries][m_nTotalGroups];
		m_bubbleSizesY = new int[m_nTotalSeries][m_nTotalGroups];
		m_bubbleSizes = null;

		int bubbleCount = m_nTotalSeries * m_nTotalGroups;
		SeriesEnumerator sEnum;
		sEnum = new SeriesEnumerator(m_Perspective, m_Access, true);
		GroupsEnumerator gEnum;
		gEnum = new GroupsEnumerator(m_Perspective, m_Access, true);
		int s = 0;
		int g = 0;

		VC vc = m_Perspective.getVC();

		// Get normalized frame rect dims (to make dest coords from virt coords)
		Rectangle frameVirtRect = m_Perspective.getRect(m_Perspective.getFrame());
		// Both pixel sizes are clamped to at least 1 so the integer divisions in the density test
		// below cannot divide by zero.
		int frameDestWidth = vc.virtToDestWidth(frameVirtRect.width);
		if (frameDestWidth < 1) {
			frameDestWidth = 1;
		}
		int frameDestHeight = vc.virtToDestHeight(frameVirtRect.height);
		if (frameDestHeight < 1) {
			frameDestHeight = 1;
		}

		// Check to see if we are vertically dense using the dest coords
		boolean bVerticallyDense = ((frameVirtRect.height / frameDestHeight) > (frameVirtRect.width / frameDestWidth));

		if (bVerticallyDense) {
			m_bubbleSizes = m_bubbleSizesY;
		}
		else {
			m_bubbleSizes = m_bubbleSizesX;
		}

		// Adjust bubble sizes by frame area.
		double maxDestAreaPercent = .1;
		// The largest bubble may cover 10% of the frame's pixel area and the smallest 0.005%; a
		// 400×300 frame (120000 pixels) gives 12000 and 6 square pixels.
		double maxBubbleDestArea = maxDestAreaPercent * frameDestWidth * frameDestHeight;

		double minDestAreaPercent = .00005;
		double minBubbleDestArea = minDestAreaPercent * frameDestWidth * frameDestHeight;

		if (maxBubbleDestArea < minBubbleDestArea) {
			double tmpArea = maxBubbleDestArea;
			maxBubbleDestArea = minBubbleDestArea;
			minBubbleDestArea = tmpArea;
		}

		// Calc diameter of circle with dest area of maxBubbleDestArea.
		int maxBubbleDestDiameter = (int) Math.ceil(2.0 * (Math.sqrt(maxBubbleDestArea / Math.PI)));
		int minBubbleDestDiameter = (int) Math.ceil(2.0 * (Math.sqrt(minBubbleDestArea / Math.PI)));

		if (minBubbleDestDiameter < 5) {
			minBubbleDestDiameter = 5;
		}

		// Virtualize the number
		int maxBubbleVirtDiameter = 0;
		int minBubbleVirtDiameter = 0;

		// Pixels are converted back to virtual units along the dense axis, so the diameters are
		// expressed in the scale of m_bubbleSizes.
		if (bVerticallyDense) {
			maxBubbleVirtDiameter = vc.destToVirtHeight(maxBubbleDestDiameter);
			minBubbleVirtDiameter = vc.destToVirtHeight(minBubbleDestDiameter);
		}
		else {
			maxBubbleVirtDiameter = vc.destToVirtWidth(maxBubbleDestDiameter);
			minBubbleVirtDiameter = vc.destToVirtWidth(minBubbleDestDiameter);
		}

		boolean bContinueProcessing = true;
		// Keeps a gap of at least 1000 virtual units between the smallest and largest bubble; when
		// the gap has to be forced, both later range adjustments are skipped.
		if (maxBubbleVirtDiameter < minBubbleVirtDiameter + 1000) {
			maxBubbleVirtDiameter = minBubbleVirtDiameter + 1000;
			bContinueProcessing = false;
		}

		// The count adjustment starts from these frame-based values, while the data range
		// adjustment starts from whatever the count adjustment returned.
		int origMaxBVD = maxBubbleVirtDiameter;
		int origMinBVD = minBubbleVirtDiameter;

		int[] newRange = null;
		if (bContinueProcessing) {
			newRange = _adjustBubbleSizeRangeForCount(origMinBVD, origMaxBVD, minBubbleVirtDiameter, maxBubbleVirtDiameter, gEnum, sEnum);
			minBubbleVirtDiameter = newRange[0];
			maxBubbleVirtDiameter = newRange[1];

			if (maxBubbleVirtDiameter < minBubbleVirtDiameter + 1000) {
				maxBubbleVirtDiameter = minBubbleVirtDiameter + 1000;
				bContinueProcessing = false;
			}
		}

		if (bContinueProcessing) {
			newRange = _adjustBubbleSizeRangeForDataRange(origMinBVD, origMaxBVD, minBubbleVirtDiameter, maxBubbleVirtDiameter, dataMin, dataMax);
			minBubbleVirtDiameter = newRange[0];
			maxBubbleVirtDiameter = newRange[1];

			if (maxBubbleVirtDiameter < minBubbleVirtDiameter + 1000) {
				maxBubbleVirtDiameter = minBubbleVirtDiameter + 1000;
				bContinueProcessing = false;
			}
		}

		sEnum.reset();
		while (sEnum.hasMoreElements()) {
			s = sEnum.nextSeries();
			Assert.assert_(s >= 0 && s < m_nTotalSeries);

			gEnum.reset();
			while (gEnum.hasMoreElements()) {
				g = gEnum.nextGroup();
				Assert.assert_(g >= 0 && g < m_nTotalGroups);
				double fRelSize = getRelZVal(s, g, bubbleCount);
				// Linear interpolation by relative Z: with a range of 1000 to 5000 and a relative
				// size of 0.5, the bubble gets 1000 + 0.5·4000 = 3000.
				int markerSize = minBubbleVirtDiameter + (int) (fRelSize * (maxBubbleVirtDiameter - minBubbleVirtDiameter));

				// The size on the other axis is obtained by a round trip through pixels, so the
				// bubble has the same pixel width and height on screen.
				if (bVerticallyDense) {
					m_bubbleSizesY[s][g] = markerSize;
					int destSize = vc.virtToDestHeight(markerSize);
					m_bubbleSizesX[s][g] = vc.destToVirtWidth(destSize);
				}
				else {
					m_bubbleSizesX[s][g] = markerSize;
					int destSize = vc.virtToDestWidth(markerSize);
					m_bubbleSizesY[s][g] = vc.destToVirtHeight(destSize);
				}
			}
		}
	}

	/**
	 * Shrinks only the upper end of the original range as the bubble count grows; newMin is always
	 * the original minimum.
	 */
	private int[] _adjustBubbleSizeRangeForCount(int origMinBVD, int origMaxBVD, int minBubbleVirtDiameter, int maxBubbleVirtDiameter, GroupsEnumerator gEnum, SeriesEnumerator sEnum) {
		int newMin = origMinBVD;
		int newMax = origMaxBVD;

		int bubbleCount = m_nTotalSeries * m_nTotalGroups;

		double avgRelVal = _calcAverageZRelVal(gEnum, sEnum);

		// Bubble sizes get smaller when the number of bubbles is larger.
		//
		// This function starts using t1 and increases until it reaches t2.
		// At t2 there will be another lower threshold.
		int t1Min = 5;
		int t1Max = 20;
		int t2Min = 30;
		int t2Max = 200;
		double floor = .2; // smallest allowable value for multiplier
		// A higher average relative Z lowers both thresholds, so many large bubbles shrink sooner;
		// an average of 0.5 gives t1 = 5 + 7 = 12 and t2 = 30 + 85 = 115.
		int t1 = t1Min + (int) ((1.0 - avgRelVal) * (t1Max - t1Min));
		int t2 = t2Min + (int) ((1.0 - avgRelVal) * (t2Max - t2Min));
		// Slope chosen so that at a count of t2 the reduction reaches 1 − floor of the range,
		// meeting the flat floor case without a jump; with t1 = 12 and t2 = 115 it is 0.8 / 103 ≈
		// 0.0078 per bubble.
		double p12 = (1.0 - floor) / (t2 - t1);

		// At or above t2 the range is cut to 20% of its width; between t1 and t2 it is reduced
		// linearly, so 60 bubbles remove about 0.0078·48 ≈ 37% of it; below t1 it is unchanged.
		if (bubbleCount >= t2) {
			newMax = newMin + (int) (floor * (newMax - newMin));
		}
		else if (bubbleCount >= t1) {

			newMax -= (int) (p12 * (bubbleCount - t1) * (newMax - newMin));
		}

		return new int[] { newMin, newMax };
	}

	/**
	 * Narrows the diameter range from both ends when the data extremes are close together in
	 * ratio, so similar values do not look very different in size.
	 */
	private int[] _adjustBubbleSizeRangeForDataRange(int origMinBVD, int origMaxBVD, int minBubbleVirtDiameter, int maxBubbleVirtDiameter, double dataMin, double dataMax) {
		int newMin = minBubbleVirtDiameter;
		int newMax = maxBubbleVirtDiameter;

		double dataRange = dataMax - dataMin;
		boolean bOneVal = false;
		// When all values are equal the range is returned unchanged.
		if (dataRange == 0) {
			bOneVal = true;
			dataRange = dataMax;
		}

		if (!bOneVal) {
			double bubbleRatio = ((double) maxBubbleVirtDiameter / (double) minBubbleVirtDiameter);

			double scale = 100.0 / bubbleRatio;
			// The default dataRatio is exactly scale·bubbleRatio, which the test at the shrink
			// step treats as "no shrink"; mixed-sign data, or data touching zero, keeps this
			// default.
			double dataRatio = scale * bubbleRatio;

			// Ratio of the data extremes when both share the same sign
			if (dataMax > 0 && dataMin > 0) {
				dataRatio = dataMax / dataMin;
			}
			else if (dataMax < 0 && dataMin < 0) {
				dataRatio = dataMin / dataMax;
			}

			double tmpDataMin = dataMin;
			double tmpDataMax = dataMax;
			// Small same-sign ratios are raised to 2·scale with substitute extremes 1 and 2·scale;
			// with diameters 1000 and 5000, scale is 20, so data from 10 to 30 (ratio 3) becomes
			// ratio 40 with extremes 1 and 40.
			if (dataRatio < 2 * scale && dataRatio != scale * bubbleRatio) {
				dataRatio = 2 * scale;
				tmpDataMin = 1;
				tmpDataMax = dataRatio;
			}

			if (dataRatio < scale * bubbleRatio) {
				// Shrink the bubble range from both ends
				int endBuffer = (int) ((maxBubbleVirtDiameter * (tmpDataMin * scale) - minBubbleVirtDiameter * tmpDataMax) / (tmpDataMax + (tmpDataMin * scale)));
				newMin += endBuffer;
				newMax -= endBuffer;
			}
		}

		return new int[] { newMin, newMax };
	}

	/**
	 * Relative position of the point's Z value on the Z1 axis; a chart with a single bubble always
	 * gets 1.0 so that bubble takes the largest diameter.
	 */
	private double getRelZVal(int s, int g, int bubbleCount) {
		DatumObj doVal = getDataValue(s, g, DataItem.DI_XYZ_Z);
		double fValueZ = doVal.m_fValue;
		double fRelSize = m_Z1Axis.getValueRelCoord(fValueZ);

		if (bubbleCount == 1) {
			fRelSize = 1.0;
		}

		return fRelSize;
	}

	/**
	 * Sums the relative Z of every enumerated point but divides by the full series × groups count,
	 * so points the enumerators skip count as zero in the average.
	 */
	private double _calcAverageZRelVal(GroupsEnumerator gEnum, SeriesEnumerator sEnum) {
		int g = 0;
		int s = 0;
		int bubbleCount = m_nTotalGroups * m_nTotalSeries;

		double totalRelSize = 0;

		sEnum.reset();
		while (sEnum.hasMoreElements()) {
			s = sEnum.nextSeries();
			Assert.assert_(s >= 0 && s < m_nTotalSeries);

			gEnum.reset();
			while (gEnum.hasMoreElements()) {
				g = gEnum.nextGroup();
				Assert.assert_(g >= 0 && g < m_nTotalGroups);
				double fRelSize = getRelZVal(s, g, bubbleCount);
				totalRelSize += fRelSize;
			}
		}

		return totalRelSize / bubbleCount;
	}

	private int _getBubbleSize(int series, int group) {
		if (m_bubbleSizes != null) {
			return m_bubbleSizes[series][group];
		}

		return -1;
	}

	protected int getBubbleSizeX(int s, int g) {
		if (m_bubbleSizesX != null) {
			return m_bubbleSizesX[s][g];
		}

		return -1;
	}

	protected int getBubbleSizeY(int s, int g) {
		if (m_bubbleSizesY != null) {
			return m_bubbleSizesY[s][g];
		}

		return -1;
	}

	/**
	 * Two passes: the first collects the labels of every OK point so one shared text style can be
	 * autofitted to a 5000×1600 virtual box; the second places one label per OK point that has a
	 * label and a position.
	 */
	protected void drawLabels() {
		SeriesEnumerator sEnum;
		sEnum = new SeriesEnumerator(m_Perspective, m_Access, true);
		GroupsEnumerator gEnum;
		gEnum = new GroupsEnumerator(m_Perspective, m_Access, true);

		Vector vectStrLabels = null;
		IdentObj id = m_Perspective.getDataText();

		Rectangle rClip = m_Perspective.getFrameRect(true);
		// Labels are drawn either for scatter-with-label chart types or when data text display is
		// switched on.
		if (m_gt.isScatterWithLabel() || m_bDataTextDisplay)// xy data labels
		{
			vectStrLabels = new Vector(m_nSeries * m_nGroups);

			int s, g;
			// The series enumerator is freshly created here, so it needs no reset before this
			// first pass, whereas the group enumerator is reset for each series.
			while (sEnum.hasMoreElements()) {
				s = sEnum.nextSeries();
				Assert.assert_(s >= 0 && s < m_nTotalSeries);

				gEnum.reset();
				while (gEnum.hasMoreElements()) {
					g = gEnum.nextGroup();
					Assert.assert_(g >= 0 && g < m_nTotalGroups);

					if (m_dataOK[s][g]) {
						vectStrLabels.addElement(m_DataLabel[s][g]);
					}
				}
			}

			// Get the default font name, style, size, and color and then
			// autofit ....
			Dimension labelDim = new Dimension(5000, 1600);

			boolean bScatLabelFontSizeAbsolute = m_Perspective.getFontSizeAbsolute(id);

			TextStyleObj textStyle = new TextStyleObj(m_Perspective.m_fontCache, m_Perspective.getFontName(id), m_Perspective.getFontStyle(id), bScatLabelFontSizeAbsolute, m_Perspective.getFontSize(id), m_Perspective.getFontSizeVC(id), m_Perspective.getTextRotation(id), m_Perspective.getTextJustHoriz(id), m_Perspective.getTextJustVert(id), false, false, m_Perspective.getTextWrap(id));

			int nFontSizeVC;
			// An absolute font size is given in pixels and converted to virtual height; otherwise
			// the stored virtual size is used directly.
			if (bScatLabelFontSizeAbsolute) {
				nFontSizeVC = m_Perspective.m_VC.destToVirtHeight(m_Perspective.getFontSize(id));
			}
			else {
				nFontSizeVC = m_Perspective.getFontSizeVC(id);
			}

			Graphics gx = m_Perspective.getGraphicsContext();
			textStyle.formatAndAutofit(gx, m_Perspective, m_Perspective.getAutofit(new IdentObj(260, IdentObj.NA, IdentObj.NA)), m_Perspective.getTextAutofitMin(), m_Perspective.getTextAutofitMax(), nFontSizeVC, vectStrLabels, labelDim, m_Perspective.m_VC);

			// Both enumerators are reset because the first pass consumed them.
			sEnum.reset();
			while (sEnum.hasMoreElements()) {
				s = sEnum.nextSeries();
				Assert.assert_(s >= 0 && s < m_nTotalSeries);

				gEnum.reset();
				while (gEnum.hasMoreElements()) {
					g = gEnum.nextGroup();
					Assert.assert_(g >= 0 && g < m_nTotalGroups);

					if (m_dataOK[s][g] && m_DataLabel[s][g] != null) {
						BlackBoxObj blackBox = new BlackBoxObj(m_Perspective, id);

						Rectangle rLabel;
						// A null rectangle means the label has no position, and that point gets no
						// label.
						rLabel = calcDataValuePosition(s, g, labelDim);

						if (rLabel != null) {
							// The per-point id carries series and group so a click on the label
							// identifies its point.
							IdentObj newID = new IdentObj(id.getObjectID(), s, g);
							new DetLabel(m_Detectiv, newID, m_DataLabel[s][g], rLabel, textStyle, blackBox, false, rClip);
						}
					}
				}
			}
		}
	}

	protected void drawQuadrantLines() {
		IdentObj id = m_Perspective.getQuadrantLine();
		boolean bDisplay;
		// Bubble charts read the display flag from the quadrant line id, scatter charts from the
		// scatter quadrant line id; width and colour come from the quadrant line id in both cases.
		if (m_gt.isBubble()) {
			bDisplay = m_Perspective.getDisplay(id);
		}
		else {
			bDisplay = m_Perspective.getDisplay(m_Perspective.getScatterQuadrantLine());
		}

		if (!bDisplay) {
			return;
		}
		BlackBoxObj blackBox = new BlackBoxObj(m_Perspective, id);
		blackBox.setBorderColor(m_Perspective.getBorderColor(id));

		int nWidth = m_Perspective.getLineWidth(id);
		IdentObj newID;
		int i;

		int nVert = m_Perspective.getQuadrantLineCountX();
		int nHorz = m_Perspective.getQuadrantLineCountY();
		Rectangle rFrame = m_Perspective.getFrameRect(true);
		int x0 = rFrame.x;
		int x1 = rFrame.x + rFrame.width;
		int y0 = rFrame.y;
		int y1 = rFrame.y + rFrame.height;

		int xQuad, yQuad;

		// 1.234567E301 marks a line value that was not set; such lines are spaced evenly
		for (i = 0; i < nHorz; i++) {
			double yValue = m_Perspective.getQuadrantLineValueY(i);
			// An unset value spaces the lines evenly inside the frame: three horizontal lines in a
			// frame 300 high sit 75, 150 and 225 units from y0.
			if (yValue == 1.234567E301) {
				yQuad = (y0 + ((i + 1) * rFrame.height / (nHorz + 1)));
			}
			else {
				// A set value is placed by its relative Y1 coordinate scaled to the frame height
				// from y0.
				yQuad = y0 + (int) (m_Y1Axis.getValueRelCoord(yValue) * (rFrame.height));
			}
			newID = new IdentObj(id);
			newID.setMiscID(i + HORZ_QUAD_LINE);
			new DetLine(m_Detectiv, newID, x0, yQuad, x1, yQuad, blackBox, m_rClip, nWidth);
		}

		for (i = 0; i < nVert; i++) {
			double xValue = m_Perspective.getQuadrantLineValueX(i);
			if (xValue == 1.234567E301) {
				xQuad = x0 + ((i + 1) * rFrame.width / (nVert + 1));
			}
			else {
				xQuad = x0 + (int) (m_X1Axis.getValueRelCoord(xValue) * (rFrame.width));
			}
			newID = new IdentObj(id);
			newID.setMiscID(i + VERT_QUAD_LINE);
			new DetLine(m_Detectiv, newID, xQuad, y0, xQuad, y1, blackBox, m_rClip, nWidth);
		}
	}

	/**
	 * Each displayed reference line of the X1 or Y1 axis, across the frame at its value.
	 */
	protected void drawReferenceLines() {
		// Reference lines whose axis is not valid are skipped; the others are placed at the
		// absolute coordinate of their value on the Y1 or X1 axis.
		Vector rlv = m_Perspective.getReferenceLineVector();
		Rectangle rFrame = m_Perspective.getFrameRect(true);
		for (int i = 0; i < rlv.size(); i++) {
			ReferenceLineObj rli = (ReferenceLineObj) rlv.elementAt(i);
			if (!rli.IsValidAxis()) {
				continue;
			}
			IdentObj id = m_Perspective.getReferenceLine(rli.getIdentObj(), rli.getIndex());
			boolean bY = (rli.getAxisLineObjID() == Axis2DObj.AXIS_LINE_ID + AxisTemplate.Y1_AXIS);
			double fValue = m_Perspective.getReferenceLineValue(id);
			int nPos = (int) (bY ? m_Y1Axis : m_X1Axis).getValueCoord(fValue);
			BlackBoxObj blackBox = new BlackBoxObj(m_Perspective, id);
			// The line colour is taken from the reference line's fill colour and applied as the
			// border colour.
			blackBox.setBorderColor(m_Perspective.getFillColor(id));
			// A Y1 line runs across the frame, an X1 line up it; horizontal charts swap them.
			boolean bAcross = (bY != m_bHorz);
			DetLine line = new DetLine(m_Detectiv, id, bAcross ? rFrame.x : nPos, bAcross ? nPos : rFrame.y,
					bAcross ? rFrame.x + rFrame.width : nPos, bAcross ? nPos : rFrame.y + rFrame.height,
					blackBox, m_rClip, m_Perspective.getLineWidth(id), m_Perspective.getLineStyle(id));
			// The value and label text are stored on the line object itself.
			line.setReferenceData(fValue);
			line.setReferenceLabel(m_Perspective.getTextString(id));
		}
	}

	/**
	 * Horizontal charts swap the stored X and Y coordinates to get the on-screen centre.
	 */
	protected Point getCoords(int s, int g) {

		Point center;
		if (!m_bHorz) {
			center = new Point(m_numXCoords[s][g], m_numYCoords[s][g]);
		}
		else {
			center = new Point(m_numYCoords[s][g], m_numXCoords[s][g]);
		}

		return center;
	}

	// Methods for Data Txt Template.
	public Point2d getDataValuesXY(int s, int g) throws AssertionException {
		double x = getXValue(s, g);
		double y = getYValue(s, g);

		return new Point2d(x, y);
	}

	// Methods for Data Txt Template
	public String getLabelValue(int s, int g) {
		// Bubble charts read labels from the XYZ label item, scatter charts from the XY one.
		DataItem item;
		if (m_gt.isBubble()) {
			item = DataItem.DI_XYZ_LBL_LBL;
		}
		else {
			item = DataItem.DI_XY_LBL_LBL;
		}

		return m_Access.getDataAsString(s, g, item);
	}

	// Methods for Data Txt Template
	public double getLabelXValue(int s, int g) throws AssertionException {
		// Like the other value getters below, returns the datum only when it is marked OK and
		// throws AssertionException otherwise, so template code can skip points that have no data.
		DatumObj dObj = getDataValue(s, g, DataItem.DI_XY_LBL_X);
		if (dObj.m_bOK) {
			return dObj.m_fValue;
		}
		throw new AssertionException();
	}

	// Methods for Data Txt Template
	public double getLabelYValue(int s, int g) throws AssertionException {
		DatumObj dObj = getDataValue(s, g, DataItem.DI_XY_LBL_Y);
		if (dObj.m_bOK) {
			return dObj.m_fValue;
		}
		throw new AssertionException();
	}

	/**
	 * Bubble charts return the dense-axis diameter from calcBubbleSizes, which is -1 before those
	 * sizes exist; other charts use the standard marker size.
	 */
	public int getMarkerSize(int s, int g) {
		if (m_gt.isBubble()) {
			return _getBubbleSize(s, g);
		}
		else {
			return super.getMarkerSize(s, g);
		}
	}

	/**
	 * X always maps through the X1 axis, while the Y axis is picked per series by
	 * whichAxisForSeries.
	 */
	protected Point getVCPositionsXY(int s, double x, double y) throws AssertionException {
		RelativeAxisObj xAxis = m_X1Axis;
		RelativeAxisObj yAxis = whichAxisForSeries(s, null);
		int xCoord = (int) xAxis.getValueCoord(x);
		int yCoord = (int) yAxis.getValueCoord(y);
		return new Point(xCoord, yCoord);
	}

	// Methods for Data Txt Template
	public double getXValue(int s, int g) throws AssertionException {
		DatumObj dObj = getDataValue(s, g, DataItem.DI_XY_X);
		if (dObj.m_bOK) {
			return dObj.m_fValue;
		}
		throw new AssertionException();
	}

	// Methods for Data Txt Template
	public double getXYZ_XValue(int s, int g) throws AssertionException {
		DatumObj dObj = getDataValue(s, g, DataItem.DI_XYZ_X);
		if (dObj.m_bOK) {
			return dObj.m_fValue;
		}
		throw new AssertionException();
	}

	// Methods for Data Txt Template
	public double getXYZ_YValue(int s, int g) throws AssertionException {
		DatumObj dObj = getDataValue(s, g, DataItem.DI_XYZ_Y);
		if (dObj.m_bOK) {
			return dObj.m_fValue;
		}
		throw new AssertionException();
	}

	// Methods for Data Txt Template
	public double getXYZ_ZValue(int s, int g) throws AssertionException {
		DatumObj dObj = getDataValue(s, g, DataItem.DI_XYZ_Z);
		if (dObj.m_bOK) {
			return dObj.m_fValue;
		}
		throw new AssertionException();
	}

	// Methods for Data Txt Template
	public double getYValue(int s, int g) throws AssertionException {
		DatumObj dObj = getDataValue(s, g, DataItem.DI_XY_Y);
		if (dObj.m_bOK) {
			return dObj.m_fValue;
		}
		throw new AssertionException();
	}

	public boolean wantLegend() {
		return true;
	}

	/**
	 * dataItems must hold X and Y at indexes 0 and 1, and for bubble charts the size at index 2;
	 * [SIZE] is replaced only for bubble charts.
	 */
	protected String processDataTextTemplate(String[] dataItems, String dataTextTemplate) {
		boolean bBubble = m_gt.isBubble();
		String ResultString = dataTextTemplate;
		ResultString = ReplaceMacro(ResultString, "[X]", dataItems[0]);
		ResultString = ReplaceMacro(ResultString, "[Y]", dataItems[1]);
		if (bBubble) {
			ResultString = ReplaceMacro(ResultString, "[SIZE]", dataItems[2]);
		}
		return ResultString;
	}

}
