package tdg;

import java.awt.Polygon;
import java.awt.Rectangle;

import tdg.draw.BlackBoxObj;
import tdg.draw.DetLine;
import tdg.draw.DetPolygon;
import tdg.draw.IdentObj;

/**
 * A pie of the series totals over all groups, with a bar beside it that splits the pie-bar
 * series (getPieBarSeries) into its group values. The pie turns so that this series' slice faces
 * the bar, and two lines join the slice's crust to the bar.
 */
public class JChart_2D_PieBar extends JChart_2D_Pie {

	// Object ids of the pie-bar slices (in place of 298 and 299) and of the bar's parts
	public static final int PIEBAR_SLICE_TOP = 300;
	public static final int PIEBAR_SLICE_EDGE = 301;
	public static final int PIEBAR_BAR = 292;
	public static final int PIEBAR_LINE = 293;

	boolean m_bPieBarSliceOK;

	protected void copyParams() {
		super.copyParams();
		m_ptTopSlice = null;
		m_ptBottomSlice = null;
		m_bPieBarSliceOK = calcPieBarSliceOK();
	}

	public void calc() {
		super.calc();
		// The crust points are recorded only when the slice's top was drawn.
		if (m_bPieBarSliceOK && m_ptTopSlice != null) {
			drawBar();
		}
	}

	/**
	 * The pie-bar series gets a slice of its own: it is in view, has a positive total, and is
	 * neither folded into Other nor deleted.
	 */
	boolean calcPieBarSliceOK() {
		int s = m_nPieBarSlice;
		if (getResetSeriesEnumerator().getRelativeSeries(s) < 0) {
			return false;
		}
		double fPct = getSeriesTotal(s) / getSumTotal();
		if (!(fPct > 0.0)) {
			return false;
		}
		if (m_Perspective.getOtherSeries() && fPct < (double)m_Perspective.getOtherPercentage() / 100.0) {
			return false;
		}
		int g = getResetGroupsEnumerator().getAbsoluteGroup(0);
		return !(m_bSmallDataSet &&
				(m_Perspective.getPieSliceDelete(s) || m_Perspective.getPieSliceDelete(s, g)));
	}

	protected boolean isPieBarSliceOK() {
		return m_bPieBarSliceOK;
	}

	/**
	 * The bar takes the right sixth of the pie frame.
	 */
	public int getBarThickness() {
		return m_bPieBarSliceOK ? m_rOPI_PieFrame.width / 6 : 0;
	}

	protected int getSliceObjectID(int nDefaultID) {
		return (nDefaultID == 298) ? PIEBAR_SLICE_TOP : PIEBAR_SLICE_EDGE;
	}

	/**
	 * Turns the pie so that the middle of the pie-bar series' slice lies at 3 o'clock. Slices
	 * follow the series order; slices folded into Other come last.
	 */
	protected double getPieRotation() {
		if (!m_bPieBarSliceOK) {
			return super.getPieRotation();
		}
		double fOtherPct = (double)m_Perspective.getOtherPercentage() / 100.0;
		double fBefore = 0.0;
		SeriesEnumerator sEnum = getResetSeriesEnumerator();
		while (sEnum.hasMoreElements()) {
			int s = sEnum.nextSeries();
			if (s == m_nPieBarSlice) {
				break;
			}
			double fPct = getSeriesTotal(s) / m_fPieTotal;
			if (!(m_Perspective.getOtherSeries() && fPct < fOtherPct)) {
				fBefore += fPct;
			}
		}
		return 0.25 - fBefore - getSeriesTotal(m_nPieBarSlice) / m_fPieTotal / 2.0;
	}

	/**
	 * Stacks the positive group values of the pie-bar series from the bottom up, in the middle
	 * of the bar's room and as high as the pie, each group a shade darker; then joins the
	 * slice's first and last crust points to the bar's top and bottom.
	 */
	protected void drawBar() {
		int s = m_nPieBarSlice;
		int nBarThick = getBarThickness();
		Rectangle rBar = new Rectangle(m_rPieFrame.x + m_rPieFrame.width - (nBarThick * 3) / 4,
				m_nYCenter - m_nRadius, nBarThick / 2, 2 * m_nRadius);

		double fTotal = getSeriesTotal(s);
		double fSum = 0.0;
		int nBottom = rBar.y;
		GroupsEnumerator gEnum = getResetGroupsEnumerator();
		for (int gRel = 0; gEnum.hasMoreElements(); gRel++) {
			int g = gEnum.nextGroup();
			double fValue = getDataValue(s, g).m_fValue;
			if (fValue <= 0.0) {
				continue;
			}
			fSum += fValue;
			int nTop = rBar.y + (int)(rBar.height * fSum / fTotal);
			Polygon poly = new Polygon();
			poly.addPoint(rBar.x, nBottom);
			poly.addPoint(rBar.x + rBar.width, nBottom);
			poly.addPoint(rBar.x + rBar.width, nTop);
			poly.addPoint(rBar.x, nTop);
			new DetPolygon(m_Detectiv, new IdentObj(PIEBAR_BAR, s, g), poly,
					assignSeriesColor(s, g), 1.0 - 0.5 * gRel / m_nGroups, false);
			nBottom = nTop;
		}

		IdentObj idLine = new IdentObj(PIEBAR_LINE, s);
		BlackBoxObj blackBox = new BlackBoxObj(m_Perspective, idLine);
		int nLineWidth = m_Perspective.getLineWidth(idLine);
		new DetLine(m_Detectiv, idLine, m_ptTopSlice.x, m_ptTopSlice.y,
				rBar.x, rBar.y + rBar.height, blackBox, null, nLineWidth);
		new DetLine(m_Detectiv, idLine, m_ptBottomSlice.x, m_ptBottomSlice.y,
				rBar.x, rBar.y, blackBox, null, nLineWidth);
	}
}
