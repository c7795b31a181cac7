package tdg;

import java.awt.Rectangle;
import java.util.Vector;

import tdg.draw.BlackBoxObj;
import tdg.draw.DetLabel;
import tdg.draw.DetLine;
import tdg.draw.IdentObj;
import tdg.draw.TextStyleObj;

/**
 * An axis of a 2D chart, laid along the plot frame: value axes over a band of the frame given in
 * percent, ordinal axes with one slot per group (or per series for ordinal type 8). Unless told
 * not to draw, calc() registers the axis line and its labels: left of the frame for vertical
 * axes (right for Y2), below it for horizontal ones.
 */
public class Axis2DObj extends RelativeAxisObj
{
    // object ids of the axis lines and labels: these bases plus the AxisTemplate code
    public static final int AXIS_LINE_ID = 40;
    public static final int AXIS_LABEL_ID = 50;

    // ordinal type whose slots are the series
    static final int ORD_SERIES = 8;

    private static final int LABEL_GAP = 200;
    private static final int LABEL_WIDTH = 2600;
    private static final int LABEL_HEIGHT = 700;

    protected Access  m_Access;
    protected int     m_nOrdType;
    protected boolean m_bVertical;
    protected int     m_nOffsetPct = 0;
    protected int     m_nSizePct = 100;
    protected boolean m_bDrawOnCalc = true;

    /**
     * An ordinal axis.
     */
    public Axis2DObj(Perspective perspective, Access access, int nAxisTemplate, int nOrdType,
                     boolean bVertical, boolean bAscending)
    {
        super(perspective, nAxisTemplate, null, bAscending);
        m_Access = access;
        m_nOrdType = nOrdType;
        m_bVertical = bVertical;
    }

    /**
     * A value axis over the band of the frame from nOffsetPct to nOffsetPct + nSizePct percent.
     */
    public Axis2DObj(Perspective perspective, Access access, int nAxisTemplate, MinMaxObj minMax,
                     boolean bVertical, boolean bAscending, int nOffsetPct, int nSizePct)
    {
        this(perspective, access, nAxisTemplate, minMax, bVertical, bAscending, nOffsetPct, nSizePct, true);
    }

    public Axis2DObj(Perspective perspective, Access access, int nAxisTemplate, MinMaxObj minMax,
                     boolean bVertical, boolean bAscending, int nOffsetPct, int nSizePct, boolean bDrawOnCalc)
    {
        super(perspective, nAxisTemplate, minMax, bAscending);
        m_Access = access;
        m_bVertical = bVertical;
        m_nOffsetPct = nOffsetPct;
        m_nSizePct = nSizePct;
        m_bDrawOnCalc = bDrawOnCalc;
        m_bEdgeRoom = bDrawOnCalc;
        m_bLog = (nAxisTemplate == AxisTemplate.Y1_AXIS) && perspective.getY1LogScale();
    }

    public void calc()
    {
        Rectangle rFrame = m_Perspective.getFrameRect(true);
        m_fStart = m_bVertical ? rFrame.y + rFrame.height * m_nOffsetPct / 100.0 : rFrame.x + rFrame.width * m_nOffsetPct / 100.0;
        m_fLength = (m_bVertical ? rFrame.height : rFrame.width) * m_nSizePct / 100.0;
        if (m_minMax == null)
            m_nSlots = (m_nOrdType == ORD_SERIES) ? new SeriesEnumerator(m_Perspective, m_Access, true).getNumSeries()
                                                  : new GroupsEnumerator(m_Perspective, m_Access, true).getNumGroups();
        super.calc();
        if (m_bDrawOnCalc)
            draw(rFrame);
    }

    protected void draw(Rectangle rFrame)
    {
        IdentObj idLine = new IdentObj(AXIS_LINE_ID + m_nAxis);
        boolean bRight = (m_nAxis == AxisTemplate.Y2_AXIS);
        int nPos = m_bVertical ? (bRight ? rFrame.x + rFrame.width : rFrame.x) : rFrame.y;
        int nEnd = (int) (m_fStart + m_fLength);
        if (m_bVertical)
            new DetLine(m_Perspective.getDetectiv(), idLine, nPos, (int) m_fStart, nPos, nEnd, new BlackBoxObj(m_Perspective, idLine), null, 0);
        else
            new DetLine(m_Perspective.getDetectiv(), idLine, (int) m_fStart, nPos, nEnd, nPos, new BlackBoxObj(m_Perspective, idLine), null, 0);

        if (m_minMax != null)
        {
            Vector vValues = getNumericLabelsAsDouble();
            Vector vLabels = getNumericLabels();
            for (int i = 0; i < vValues.size(); i++)
                drawLabel((String) vLabels.elementAt(i), getValueCoord(((Double) vValues.elementAt(i)).doubleValue()),
                          LABEL_WIDTH, 0, rFrame, i);
        }
        else if (m_nOrdType == ORD_SERIES)
        {
            SeriesEnumerator sEnum = new SeriesEnumerator(m_Perspective, m_Access, true);
            for (int i = 0; sEnum.hasMoreElements(); i++)
                drawLabel(m_Perspective.getSeriesLabel(sEnum.nextSeries()), getCenterCoord(i), LABEL_WIDTH, 0, rFrame, i);
        }
        else
            drawGroupLabels(rFrame);
    }

    /**
     * The group labels: the bean's own, or level by level those of its nested label source, each
     * label of an outer level centred over the groups it spans.
     */
    protected void drawGroupLabels(Rectangle rFrame)
    {
        TDGNestedLabel nested = m_Perspective.getNestedGroupLabels();
        double fSlot = m_fLength / Math.max(m_nSlots, 1);
        int nWidth = m_bVertical ? LABEL_WIDTH : (int) fSlot;
        if (nested == null)
        {
            GroupsEnumerator gEnum = new GroupsEnumerator(m_Perspective, m_Access, true);
            for (int i = 0; gEnum.hasMoreElements(); i++)
                drawLabel(m_Perspective.getGroupLabel(gEnum.nextGroup()), getCenterCoord(i), nWidth, 0, rFrame, i);
            return;
        }
        int nOffset = m_Perspective.getEffectiveGroupOffset();
        int nFirst = (nested instanceof TDGSimpleGroupLabels) ? nOffset : 0;    // a simple source counts all groups
        for (int nLevel = 0; nLevel < nested.getNumLevels(); nLevel++)
        {
            int nSlot = 0;
            for (int j = 0; j < nested.getNumLabelsOnLevel(nLevel) && nSlot < m_nSlots; j++)
            {
                int nSpan = (nLevel == 0) ? 1 : Math.max(1, nested.getLabelGrouping(nOffset + nSlot, nLevel - 1));
                double fCenter = (getCenterCoord(nSlot) + getCenterCoord(Math.min(nSlot + nSpan, m_nSlots) - 1)) / 2;
                drawLabel(nested.getLabel(nFirst + j, nLevel), fCenter, nWidth * nSpan, nLevel, rFrame, nLevel * 1000 + j);
                nSlot += nSpan;
            }
        }
    }

    /**
     * A label centred on fCoord along the axis, nLevel rows away from the frame.
     */
    protected void drawLabel(String szLabel, double fCoord, int nWidth, int nLevel, Rectangle rFrame, int nIndex)
    {
        IdentObj id = new IdentObj(AXIS_LABEL_ID + m_nAxis, IdentObj.NA, IdentObj.NA, IdentObj.NA, nIndex);
        Rectangle r;
        int nJustH = TextStyleObj.ALIGN_HORIZ_CENTER;
        if (!m_bVertical)
            r = new Rectangle((int) fCoord - nWidth / 2, rFrame.y - (nLevel + 1) * (LABEL_HEIGHT + LABEL_GAP), nWidth, LABEL_HEIGHT);
        else if (m_nAxis == AxisTemplate.Y2_AXIS)
        {
            r = new Rectangle(rFrame.x + rFrame.width + LABEL_GAP, (int) fCoord - LABEL_HEIGHT / 2, nWidth, LABEL_HEIGHT);
            nJustH = TextStyleObj.ALIGN_HORIZ_LEFT;
        }
        else
        {
            r = new Rectangle(rFrame.x - (nLevel + 1) * (nWidth + LABEL_GAP), (int) fCoord - LABEL_HEIGHT / 2, nWidth, LABEL_HEIGHT);
            nJustH = TextStyleObj.ALIGN_HORIZ_RIGHT;
        }
        TextStyleObj ts = new TextStyleObj(m_Perspective.m_fontCache, m_Perspective.getFontName(id), m_Perspective.getFontStyle(id),
                                           m_Perspective.getFontSizeAbsolute(id), m_Perspective.getFontSize(id), m_Perspective.getFontSizeVC(id),
                                           m_Perspective.getTextRotation(id), nJustH, TextStyleObj.ALIGN_VERT_CENTER,
                                           false, false, false);
        new DetLabel(m_Perspective.getDetectiv(), id, (szLabel == null) ? "" : szLabel, r, ts, new BlackBoxObj(m_Perspective, id));
    }
}
