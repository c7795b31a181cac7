package tdg;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import tdg.draw.BlackBoxIF;
import tdg.draw.BlackBoxObj;
import tdg.draw.DetLabel;
import tdg.draw.DetLine;
import tdg.draw.IdentObj;
import tdg.draw.TextStyleObj;

/**
 * The base of the 2D charts that plot values on axes. After the frame and the axes, calc works
 * out the data: which points can be drawn (m_dataOK), their coordinates and their data text.
 */
public abstract class JChart_2D_Standard extends JChart_2D
{
    static final int SERIES_LINE_ID = 270;
    static final int FIT_LINE_ID = 271;
    static final int DATA_MARKER_ID = 272;
    // marker size in virtual units
    static final int MARKER_SIZE = 600;

    protected RelativeAxisObj m_Y2Axis;
    protected RelativeAxisObj m_X1Axis;
    protected RelativeAxisObj m_Z1Axis;
    protected int[][]         m_numXCoords;
    protected String[][]      m_DataLabel;
    protected boolean         m_bDataTextDisplay;
    protected boolean         m_bHorz;
    protected boolean         m_dualY;
    protected boolean         m_bSquareMarkers;
    protected boolean         m_nullValY1, m_nullValY2, m_zeroValY1, m_zeroValY2;
    protected boolean         m_negativeValY1, m_negativeValY2, m_positiveValY1, m_positiveValY2;
    protected int             m_nDepthRadius;

    protected void copyParams()
    {
        super.copyParams();
        m_bDataTextDisplay = m_Perspective.getDataTextDisplay();
        m_bHorz = m_gt.isOrientHorz();
        m_bSquareMarkers = m_Perspective.getSquareMarkers();
        m_dualY = false;
        m_Y2Axis = null;
        m_X1Axis = null;
        m_Z1Axis = null;
    }

    protected boolean isXYData()
    {
        return m_gt.isScatter() || m_gt.isBubble();
    }

    /**
     * XY charts get an X1 axis across and, for bubbles, a Z1 axis for the sizes; the others an
     * ordinal group axis. Both get the Y1 value axis.
     */
    protected void createAxes()
    {
        boolean bVertical = (m_gt.getOrientation() == JGraphType.ORIENT_VERT);
        if (isXYData())
        {
            m_X1Axis = new Axis2DObj(m_Perspective, m_Access, AxisTemplate.X1_AXIS, findLimits(AxisTemplate.X1_AXIS, false),
                                     !bVertical, true, 0, 100);
            m_X1Axis.calc();
            if (m_gt.isBubble())
            {
                m_Z1Axis = new Axis2DObj(m_Perspective, m_Access, AxisTemplate.Z1_AXIS, findLimits(AxisTemplate.Z1_AXIS, false),
                                         bVertical, true, 0, 100, false);
                m_Z1Axis.calc();
            }
        }
        else
        {
            m_O1Axis = new Axis2DObj(m_Perspective, m_Access, AxisTemplate.O1_AXIS, 1, !bVertical, true);
            m_O1Axis.calc();
        }
        boolean bMustIncludeZero = m_Perspective.getY1MustIncludeZero() && !m_Perspective.getY1LogScale();
        m_Y1Axis = new Axis2DObj(m_Perspective, m_Access, AxisTemplate.Y1_AXIS, findLimits(AxisTemplate.Y1_AXIS, bMustIncludeZero),
                                 bVertical, !m_Perspective.getY1AxisDescending(), 0, 100);
        m_Y1Axis.calc();
    }

    public void calc()
    {
        super.calc();
        m_nDepthRadius = (m_Frame != null) ? m_Frame.m_depthRadius : 0;
        if (m_gt.getScalingMethod() == 1)
            calcDataAbsolute();
        if (m_gt.isBubble())
        {
            MinMaxObj sizes = findLimits(AxisTemplate.Z1_AXIS, false);
            calcBubbleSizes(sizes.getRawMin(), sizes.getRawMax());
        }
    }

    /**
     * Works out the bubble sizes of a bubble chart from the range of its size values.
     */
    protected void calcBubbleSizes(double dataMin, double dataMax)
    {
    }

    /**
     * Fills m_dataOK, the coordinates and m_DataLabel of every point in view, creating no drawn
     * objects.
     */
    protected void calcDataAbsolute()
    {
        m_dataOK = new boolean[m_nTotalSeries][m_nTotalGroups];
        m_numXCoords = new int[m_nTotalSeries][m_nTotalGroups];
        m_numYCoords = new int[m_nTotalSeries][m_nTotalGroups];
        m_DataLabel = new String[m_nTotalSeries][m_nTotalGroups];
        DataFormat df = m_Access.getDataFormat();
        SeriesEnumerator sEnum = new SeriesEnumerator(m_Perspective, m_Access, true);
        while (sEnum.hasMoreElements())
        {
            int s = sEnum.nextSeries();
            GroupsEnumerator gEnum = new GroupsEnumerator(m_Perspective, m_Access, true);
            while (gEnum.hasMoreElements())
            {
                int g = gEnum.nextGroup();
                DatumObj y = getDataValue(s, g, isXYData() ? DataItem.DI_XY_Y : df.getDataItem(0));
                DatumObj x = isXYData() ? getDataValue(s, g, DataItem.DI_XY_X) : y;
                m_dataOK[s][g] = x.m_bOK && y.m_bOK && !isBadValueInLogscale(getAxisAssignment(s), y.m_fValue)
                                 && (!m_gt.isBubble() || getDataValue(s, g, DataItem.DI_XYZ_Z).m_bOK);
                if (!m_dataOK[s][g])
                    continue;
                String szY = formatDataValue(s, g, y.m_fValue);
                if (isXYData())
                {
                    Point pt = getVCPositionsXY(s, x.m_fValue, y.m_fValue);
                    m_numXCoords[s][g] = pt.x;
                    m_numYCoords[s][g] = pt.y;
                    String szSize = m_gt.isBubble() ? formatDataValue(s, g, getDataValue(s, g, DataItem.DI_XYZ_Z).m_fValue) : null;
                    m_DataLabel[s][g] = m_gt.isScatterWithLabel()
                        ? m_Access.getDataAsString(s, g, df.getDataItem(df.getNumDataItems() - 1))
                        : processDataTextTemplate(new String[] { formatDataValue(s, g, x.m_fValue), szY, szSize },
                                                  m_gt.isBubble() ? "[X], [Y], [SIZE]" : "[X], [Y]");
                }
                else
                {
                    m_numYCoords[s][g] = (int) whichAxisForSeries(s, null).getValueCoord(y.m_fValue);
                    m_DataLabel[s][g] = processDataTextTemplate(new String[] { szY }, szY);
                }
            }
        }
    }

    /**
     * A data value as data text: through the bean's NumberFormatCallBack when it has one, else in
     * the data text format.
     */
    protected String formatDataValue(int s, int g, double fValue)
    {
        if (m_Perspective.isNumberFormatCallBack())
        {
            m_Perspective.getNumberFormatCallBack().setState(3, s, g, -1, IdentObj.NA);
            return m_Perspective.getNumberFormatCallBack().toString(fValue);
        }
        return TDGNumberFormat.toString(m_Perspective, m_Perspective.getDataTextFormat(), fValue,
                                        m_Perspective.getDataTextFormatPattern());
    }

    /**
     * Fills a data text template from the formatted values of a point; this default keeps the
     * template.
     */
    protected String processDataTextTemplate(String[] dataItems, String dataTextTemplate)
    {
        return dataTextTemplate;
    }

    /**
     * Charts that are not XY charts have no XY positions.
     */
    protected Point getVCPositionsXY(int s, double x, double y)
    {
        throw new AssertionException("No XY positions in a " + m_gt + " chart");
    }

    /**
     * The point of (s, g): the centre of its group's slot and its value.
     */
    protected Point getCoords(int s, int g)
    {
        int x = (int) m_O1Axis.getCenterCoord(new GroupsEnumerator(m_Perspective, m_Access, true).getRelativeGroup(g));
        return m_bHorz ? new Point(m_numYCoords[s][g], x) : new Point(x, m_numYCoords[s][g]);
    }

    /**
     * Where the data text of (s, g) goes: centred on its point, moved by angle and radius, above
     * or below as the data text position says, and out by the frame depth.
     */
    protected Rectangle calcDataValuePosition(int s, int g, Dimension labelDim)
    {
        Point center = getCoords(s, g);
        Rectangle r = new Rectangle(center.x - labelDim.width / 2, center.y - labelDim.height / 2,
                                    labelDim.width, labelDim.height);
        int nUp = isAxisAscending(s) ? labelDim.height / 2 : -labelDim.height / 2;
        switch (m_Perspective.getDataTextPosition())
        {
        case 0:
            double fAngle = m_Perspective.getDataTextAngle(s, g) * 0.017453292519943295;
            double fRadius = m_Perspective.getDataTextRadius(s, g) * 40.0;
            r.x += (int) (Math.cos(fAngle) * fRadius);
            r.y += (int) (Math.sin(fAngle) * fRadius);
            break;
        case 1:
            r.y += nUp;
            break;
        case 3:
            r.y -= nUp;
            break;
        }
        Point offset = (m_Frame != null) ? m_Frame.getDepthOffset(1.0) : new Point(0, 0);
        r.translate(-offset.x, -offset.y);
        return r;
    }

    /**
     * A data text label at every drawable point that has one, sized together by autofit.
     */
    protected void drawDataValues()
    {
        IdentObj id = m_Perspective.getDataText();
        Vector vLabels = new Vector();
        SeriesEnumerator sEnum = new SeriesEnumerator(m_Perspective, m_Access, true);
        while (sEnum.hasMoreElements())
        {
            int s = sEnum.nextSeries();
            for (GroupsEnumerator gEnum = new GroupsEnumerator(m_Perspective, m_Access, true); gEnum.hasMoreElements(); )
                vLabels.addElement(m_DataLabel[s][gEnum.nextGroup()]);
        }
        Dimension labelDim = new Dimension(3000, 3000);
        boolean bAbsolute = m_Perspective.getFontSizeAbsolute(id);
        TextStyleObj textStyle = new TextStyleObj(m_Perspective.m_fontCache, m_Perspective.getFontName(id), m_Perspective.getFontStyle(id),
                bAbsolute, m_Perspective.getFontSize(id), m_Perspective.getFontSizeVC(id), m_Perspective.getTextRotation(id),
                m_Perspective.getTextJustHoriz(id), m_Perspective.getTextJustVert(id), false, false, m_Perspective.getTextWrap(id));
        int nFontSizeVC = bAbsolute ? m_Perspective.m_VC.destToVirtHeight(m_Perspective.getFontSize(id)) : m_Perspective.getFontSizeVC(id);
        textStyle.formatAndAutofit(m_Perspective.getGraphicsContext(), m_Perspective, m_Perspective.getAutofit(id),
                m_Perspective.getTextAutofitMin(), m_Perspective.getTextAutofitMax(), nFontSizeVC, vLabels, labelDim, m_Perspective.m_VC);

        BlackBoxObj blackBox = new BlackBoxObj(m_Perspective, id);
        sEnum.reset();
        while (sEnum.hasMoreElements())
        {
            int s = sEnum.nextSeries();
            for (GroupsEnumerator gEnum = new GroupsEnumerator(m_Perspective, m_Access, true); gEnum.hasMoreElements(); )
            {
                int g = gEnum.nextGroup();
                if (m_dataOK[s][g] && m_DataLabel[s][g] != null)
                    new DetLabel(m_Detectiv, new IdentObj(id.getObjectID(), s, g), m_DataLabel[s][g],
                                 calcDataValuePosition(s, g, labelDim), textStyle, blackBox, false);
            }
        }
    }

    /**
     * Marker size in virtual units.
     */
    public int getMarkerSize(int s, int g)
    {
        return MARKER_SIZE;
    }

    protected MinMaxObj findLimits(int axis, boolean bMustIncludeZero)
    {
        return findLimits(axis, m_gt.getScalingMethod(), bMustIncludeZero, null);
    }

    /**
     * The extremes of the values an axis shows: for axis 0 (Y1) or 1 (Y2) those of the series
     * assigned to it, for other axes those of the items of its kind; only item when one is given.
     */
    protected MinMaxObj findLimits(int axis, int scaling, boolean bMustIncludeZero, DataItem item)
    {
        MinMaxObj minMaxObj = findPreScaledLimits(axis, scaling, bMustIncludeZero);
        if (minMaxObj != null)
            return minMaxObj;
        minMaxObj = new MinMaxObj(bMustIncludeZero);
        DataFormat df = m_Access.getDataFormat();
        for (int s = 0; s < m_nTotalSeries; s++)
        {
            if ((axis == AxisTemplate.Y1_AXIS || axis == AxisTemplate.Y2_AXIS) && getAxisAssignment(s) != axis)
                continue;
            for (int g = 0; g < m_nTotalGroups; g++)
            {
                for (int i = 0; i < df.getNumDataItems(); i++)
                {
                    DataItem it = df.getDataItem(i);
                    if ((item != null) ? it != item : (it.ignoreInScaling() || !AxisTemplate.isSameType(it.getAssocAxis(), axis)))
                        continue;
                    DatumObj datum = getDataValue(s, g, it);
                    if (datum.m_bOK && !isBadValueInLogscale(axis, datum.m_fValue))
                        minMaxObj.testRawValue(datum.m_fValue);
                }
            }
        }
        return minMaxObj;
    }

    /**
     * Fixed limits of scalings that do not show the values as they are; every graph type here
     * scales absolutely, so there are none.
     */
    protected MinMaxObj findPreScaledLimits(int axis, int scaling, boolean bMustIncludeZero)
    {
        return null;
    }

    /**
     * 0 for a series on the Y1 axis, 1 for one on Y2: only dual-Y charts have a Y2 for series,
     * and there the second half of the series is on it.
     */
    protected int getAxisAssignment(int s)
    {
        return (m_gt.isDualY() && s >= (m_nTotalSeries + 1) / 2) ? 1 : 0;
    }

    protected RelativeAxisObj whichAxisForSeries(int s, DataItem item)
    {
        return (getAxisAssignment(s) == 1) ? m_Y2Axis : m_Y1Axis;
    }

    protected boolean isAxisAscending(int s)
    {
        return !whichAxisForSeries(s, null).isDescending();
    }

    protected boolean isBadValueInLogscale(int axis, double fValue)
    {
        return axis == AxisTemplate.Y1_AXIS && fValue <= 0 && m_Perspective.getY1LogScale();
    }

    /**
     * True for a value outside the range the axis shows.
     */
    protected boolean isIgnoredOffScale(RelativeAxisObj axis, double fValue)
    {
        double fRel = axis.getValueRelCoord(fValue);
        return fRel < 0.0 || fRel > 1.0;
    }

    /**
     * A line through the points of each series, in group order.
     * @param bWithDepth true to draw it on the front of a frame with depth
     */
    protected void drawLines(boolean bWithDepth)
    {
        Point offset = (bWithDepth && m_Frame != null) ? m_Frame.getDepthOffset(1.0) : new Point(0, 0);
        SeriesEnumerator sEnum = new SeriesEnumerator(m_Perspective, m_Access, true);
        while (sEnum.hasMoreElements())
        {
            int s = sEnum.nextSeries();
            BlackBoxIF blackBox = assignSeriesColor(s);
            blackBox.setBorderColor(blackBox.getFillColor());
            Point ptPrev = null;
            for (GroupsEnumerator gEnum = new GroupsEnumerator(m_Perspective, m_Access, true); gEnum.hasMoreElements(); )
            {
                int g = gEnum.nextGroup();
                if (!m_dataOK[s][g])
                    continue;
                Point pt = getCoords(s, g);
                pt.translate(-offset.x, -offset.y);
                if (ptPrev != null)
                    new DetLine(m_Detectiv, new IdentObj(SERIES_LINE_ID, s), ptPrev.x, ptPrev.y, pt.x, pt.y, blackBox, m_rClip,
                                m_Perspective.getLineWidth(new IdentObj(SERIES_LINE_ID, s)));
                ptPrev = pt;
            }
        }
    }

    /**
     * When fit lines are shown, the least-squares line through the points of each series,
     * across the frame.
     */
    protected void drawFitLines()
    {
        if (!m_Perspective.getFitLineDisplay())
            return;
        SeriesEnumerator sEnum = new SeriesEnumerator(m_Perspective, m_Access, true);
        while (sEnum.hasMoreElements())
        {
            int s = sEnum.nextSeries();
            double n = 0, fSumX = 0, fSumY = 0, fSumXX = 0, fSumXY = 0;
            for (GroupsEnumerator gEnum = new GroupsEnumerator(m_Perspective, m_Access, true); gEnum.hasMoreElements(); )
            {
                int g = gEnum.nextGroup();
                if (!m_dataOK[s][g])
                    continue;
                Point pt = getCoords(s, g);
                n++;
                fSumX += pt.x;
                fSumY += pt.y;
                fSumXX += (double) pt.x * pt.x;
                fSumXY += (double) pt.x * pt.y;
            }
            double fDenominator = n * fSumXX - fSumX * fSumX;
            if (n < 2 || fDenominator == 0)
                continue;
            double fSlope = (n * fSumXY - fSumX * fSumY) / fDenominator;
            double fIntercept = (fSumY - fSlope * fSumX) / n;
            int x0 = m_rClip.x, x1 = m_rClip.x + m_rClip.width;
            BlackBoxIF blackBox = assignSeriesColor(s);
            blackBox.setBorderColor(blackBox.getFillColor());
            IdentObj id = new IdentObj(FIT_LINE_ID, s);
            new DetLine(m_Detectiv, id, x0, (int) (fIntercept + fSlope * x0), x1, (int) (fIntercept + fSlope * x1),
                        blackBox, m_rClip, m_Perspective.getLineWidth(id));
        }
    }

    protected void drawMarkers()
    {
        drawMarkers(new Point(0, 0));
    }

    /**
     * The markers on the front of the frame's depth.
     */
    protected void drawAllMarkersWithDepth()
    {
        drawMarkers(m_Frame.getDepthOffset(1.0));
    }

    /**
     * A marker at every drawable point, moved back by offset: the series' shape (circles for
     * bubbles unless the default bubble marker is used), square on the device.
     */
    protected void drawMarkers(Point offset)
    {
        Rectangle rClip = new Rectangle(m_rClip);
        rClip.translate(-offset.x, -offset.y);
        SeriesEnumerator sEnum = new SeriesEnumerator(m_Perspective, m_Access, true);
        while (sEnum.hasMoreElements())
        {
            int s = sEnum.nextSeries();
            IdentObj idSeries = new IdentObj(IdentObj.NA, s);
            MarkerTemplate template = (m_Perspective.getMarkerShape(idSeries) == 0) ? new MarkerTemplate(MarkerTemplate.MARKER_SQUARE)
                                                                                     : m_Perspective.getMarkerTemplate(idSeries);
            if (m_gt.isBubble() && !m_Perspective.getUseDefaultBubbleMarker())
                template = MarkerTemplateArray.PRESET_CIRCLE;
            BlackBoxIF blackBox = assignSeriesColor(s);
            for (GroupsEnumerator gEnum = new GroupsEnumerator(m_Perspective, m_Access, true); gEnum.hasMoreElements(); )
            {
                int g = gEnum.nextGroup();
                if (!m_dataOK[s][g])
                    continue;
                Point pt = getCoords(s, g);
                pt.translate(-offset.x, -offset.y);
                int nSize = getMarkerSize(s, g);
                int nSizeY = m_Perspective.m_VC.destToVirtHeight(m_Perspective.m_VC.virtToDestWidth(nSize));
                new MarkerObj(m_Detectiv, new IdentObj(DATA_MARKER_ID, s, g), template, pt,
                              nSize * 100 / MarkerTemplate.MARKER_SQUARE.width, nSizeY * 100 / MarkerTemplate.MARKER_SQUARE.height,
                              blackBox, rClip, false);
            }
        }
    }

    /**
     * The value of (s, g), moved to the nearest Y1 tick value unless colours follow the exact
     * height.
     */
    protected double getQuantizedDataValue(int s, int g)
    {
        double fValue = getDataValue(s, g).m_fValue;
        if (m_Perspective.getExactColorByHeight())
            return fValue;
        Vector vTicks = m_Y1Axis.getNumericLabelsAsDouble();
        double fNearest = fValue;
        for (int i = 0; i < vTicks.size(); i++)
        {
            double fTick = ((Double) vTicks.elementAt(i)).doubleValue();
            if (i == 0 || Math.abs(fTick - fValue) < Math.abs(fNearest - fValue))
                fNearest = fTick;
        }
        return fNearest;
    }

    /**
     * The sum of the values of series s and the series drawn before it at group g.
     */
    public double getStackedCumulativeValue(int s, int g)
    {
        double fSum = 0.0;
        SeriesEnumerator sEnum = new SeriesEnumerator(m_Perspective, m_Access, true);
        for (int sNext = -1; sEnum.hasMoreElements() && sNext != s; )
        {
            sNext = sEnum.nextSeries();
            fSum += getDataValue(sNext, g).m_fValue;
        }
        return fSum;
    }

    /**
     * The stacked cumulative value as a fraction of the group's total.
     */
    public double getPercentCumulativeValue(int s, int g)
    {
        SeriesEnumerator sEnum = new SeriesEnumerator(m_Perspective, m_Access, true);
        return getStackedCumulativeValue(s, g) / getStackedCumulativeValue(sEnum.getLastSeries(), g);
    }

    /**
     * The share of series s's total reached at group g, counting the groups in order.
     */
    public double getParetoValue(int s, int g)
    {
        double fSum = 0.0, fTotal = 0.0;
        for (GroupsEnumerator gEnum = new GroupsEnumerator(m_Perspective, m_Access, true); gEnum.hasMoreElements(); )
        {
            int gNext = gEnum.nextGroup();
            fTotal += getItemValue(s, gNext, m_Access.getDataFormat().getDataItem(0));
            if (gEnum.getRelativeGroup(gNext) <= gEnum.getRelativeGroup(g))
                fSum += getItemValue(s, gNext, m_Access.getDataFormat().getDataItem(0));
        }
        return fSum / fTotal;
    }

    public void releaseReferences()
    {
        if (m_Y2Axis != null)
            m_Y2Axis.releaseReferences();
        if (m_X1Axis != null)
            m_X1Axis.releaseReferences();
        if (m_Z1Axis != null)
            m_Z1Axis.releaseReferences();
        super.releaseReferences();
    }
}
