/*
 * Tests stock charts by loading a property script into a Perspective, painting it at 640 by 480,
 * and checking three things: the detected objects the paint leaves in the Detectiv list, their
 * edges against axis coordinates of known values, and sampled pixel colours. The helper chart
 * loads and paints in one step. objs picks detected objects by object ID in list order, and y
 * turns a data value into an integer axis coordinate. rgbAt reads the painted pixel at the centre
 * of a virtual rectangle. Tests that need the image or a listener load and paint themselves, and
 * every test paints before reading objects or axis coordinates.
 */
package tdg;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import tdg.draw.DetLabel;
import tdg.draw.DetLine;
import tdg.draw.DetObj;

class StockChartTest
{
    // two HLC series over five groups: rows H, L, C of series 0, then of series 1
    static final String HLC = "setGraphType(71);\r\n"
        + "setDataSeries(20,22,21,25,24);\r\nsetDataSeries(15,17,16,19,20);\r\nsetDataSeries(18,21,17,23,21);\r\n"
        + "setDataSeries(30,31,29,33,34);\r\nsetDataSeries(26,27,25,28,30);\r\nsetDataSeries(28,30,26,31,33);\r\n";
    // one OHLC series, rising on every group but Tuesday
    static final String OHLC = "setDataSeries(18,21,17,23,21);\r\nsetDataSeries(20,22,21,25,24);\r\n"
        + "setDataSeries(15,17,16,19,20);\r\nsetDataSeries(19,18,20,24,22);\r\n";
    /**
     * A fifth row, 1200 to 2000, follows the four price rows and feeds the volume bars. Group 3's
     * 2000 is the largest value.
     */
    static final String OHLC_VOL = "setGraphType(75);\r\n" + OHLC + "setDataSeries(1200,1500,900,2000,1700);\r\n";

    /**
     * The painted image is discarded here; tests that sample pixels call the paint themselves to
     * keep it.
     */
    static Perspective chart(String szDescription)
    {
        Perspective p = new Perspective();
        TDGPropertiesTest.load(p, szDescription);
        DrawingLayerTest.paint(p, 640, 480);
        return p;
    }

    /**
     * Scans the whole detected-object list and keeps paint order, so index i of the result is the
     * i-th matching object painted.
     */
    static List<DetObj> objs(Perspective p, int nObjectID)
    {
        List<DetObj> list = new ArrayList<DetObj>();
        for (Object o : p.getDetectiv().getDetList())
            if (((DetObj) o).getObjectID() == nObjectID)
                list.add((DetObj) o);
        return list;
    }

    static int y(RelativeAxisObj axis, double fValue)
    {
        // The double coordinate is truncated toward zero, and assertions compare it with integer
        // rectangle edges.
        return (int) axis.getValueCoord(fValue);
    }

    static int rgbAt(BufferedImage image, Perspective p, Rectangle rVirt)
    {
        Rectangle r = p.getVC().virtToDest(rVirt);
        // The alpha byte is masked off so results compare with plain 0xRRGGBB constants.
        return image.getRGB(r.x + r.width / 2, r.y + r.height / 2) & 0xffffff;
    }

    @Test
    void hlcChartPaintsARiserFromLowToHighWithACloseTickPerPoint()
    {
        Perspective p = new Perspective();
        TDGPropertiesTest.load(p, HLC);
        BufferedImage image = DrawingLayerTest.paint(p, 640, 480);
        // Ten of each means one riser and one close tick per point: 2 series times 5 groups.
        List<DetObj> risers = objs(p, 303), ticks = objs(p, 307);
        assertEquals(10, risers.size());
        assertEquals(10, ticks.size());
        RelativeAxisObj axis = p.getGraphObject().m_Y1Axis;
        // Index 6 is series 1, group 1. Its top edge matches low 27, its far edge matches high 31,
        // and its close tick starts at the riser's right edge at the height of 30.
        Rectangle r = risers.get(6).getBounds();
        assertEquals(1, risers.get(6).getSeriesID());
        assertEquals(y(axis, 27), r.y);
        assertEquals(y(axis, 31), r.y + r.height);
        Point close = ((DetLine) ticks.get(6)).getBeginPoint();
        assertEquals(new Point(r.x + r.width, y(axis, 30)), close);
        assertEquals(0xff7f0e, rgbAt(image, p, r));
        // The objects with IDs 309, 304 and 260 are switched on by later tests through display
        // settings, and none is painted by default.
        assertTrue(objs(p, 309).isEmpty() && objs(p, 304).isEmpty() && objs(p, 260).isEmpty());
    }

    @Test
    void ohlcVolumeChartPaintsOpenTicksAndVolumeBarsBelowASeparator()
    {
        Perspective p = chart(OHLC_VOL);
        assertEquals(5, objs(p, 308).size());
        // Five open ticks, one per group. The first tick ends on the left edge of the first riser.
        assertEquals(objs(p, 303).get(0).getBounds().x, ((DetLine) objs(p, 308).get(0)).getEndPoint().x);
        int nSeparator = objs(p, 17).get(0).getBounds().y;
        Rectangle rFrame = p.getFrameRect(true);
        // The separator lies 30% of the frame height below the frame's y. For example, a frame at
        // y 0 with height 10000 puts it at 3000.
        assertEquals(rFrame.y + (int) (0.3 * rFrame.height), nSeparator);
        for (DetObj riser : objs(p, 303))
            assertTrue(riser.getBounds().y >= nSeparator);
        List<DetObj> bars = objs(p, 310);
        assertEquals(5, bars.size());
        for (DetObj bar : bars)
            assertTrue(bar.getBounds().y + bar.getBounds().height <= nSeparator + 1);
        // Bar 3 carries the largest volume, 2000. Its far edge lies four fifths of the way from
        // the frame's y to the separator, within one unit. With the frame at 0 and the separator
        // at 3000, that is 2400.
        assertEquals(rFrame.y + (nSeparator - rFrame.y) * 4 / 5, bars.get(3).getBounds().y + bars.get(3).getBounds().height, 1);
    }

    @Test
    void volumeBarsRiseFromZero()
    {
        List<DetObj> bars = objs(chart(OHLC_VOL), 310);
        // Heights in proportion to the volumes show the bars start at zero: 900 / 2000 = 9 / 20 of
        // bar 3's height, within 2 units.
        assertEquals(bars.get(3).getBounds().height * 9 / 20, bars.get(2).getBounds().height, 2);
    }

    @Test
    void candleChartPaintsRisingAndFallingCandlesInTheirStyles()
    {
        Perspective p = new Perspective();
        // candles show one series only
        TDGPropertiesTest.load(p, "setGraphType(76);\r\n" + OHLC + OHLC + "setFillColor(getIdentObj(319,-3,-3,-3),new Color(0,200,0));\r\n");
        BufferedImage image = DrawingLayerTest.paint(p, 640, 480);
        List<DetObj> rising = objs(p, 319), falling = objs(p, 320);
        assertEquals(4, rising.size());
        // Group 1, the only one whose close (18) is below its open (21), is the first falling
        // candle, and its centre paints black.
        assertEquals(1, falling.get(0).getGroupID());
        assertEquals(0x00c800, rgbAt(image, p, rising.get(0).getBounds()));
        assertEquals(0, rgbAt(image, p, falling.get(0).getBounds()));
        RelativeAxisObj axis = p.getGraphObject().m_Y1Axis;
        // The second line with ID 321 reaches group 1's high of 22, and the second with ID 322
        // reaches its low of 17.
        assertEquals(y(axis, 22), ((DetLine) objs(p, 321).get(1)).getEndPoint().y);
        assertEquals(y(axis, 17), ((DetLine) objs(p, 322).get(1)).getEndPoint().y);
        assertTrue(objs(p, 12).isEmpty());
    }

    @Test
    void movingAverageAnd52WeekLinesAppearWhenSet()
    {
        Perspective p = new Perspective();
        List<Integer> errors = new ArrayList<Integer>();
        // Collects the code of each error reported while loading and painting.
        p.getErrorManager().addErrorListener((source, nCode, szMessage, data) -> errors.add(nCode));
        TDGPropertiesTest.load(p, HLC + "setStockMovingAverageDisplay(true);\r\nsetStock52WeekHighDisplay(true);\r\n"
            + "setStock52WeekHighValue(40);\r\nsetStock52WeekLowDisplay(true);\r\nsetStock52WeekLowValue(12.5);\r\n");
        DrawingLayerTest.paint(p, 640, 480);
        RelativeAxisObj axis = p.getGraphObject().m_Y1Axis;
        // five groups cut the order 6 to 4, with a warning per series: one segment per series
        assertEquals(List.of(3971, 3971), errors);
        assertEquals(2, objs(p, 309).size());
        // With order 4, the first segment of series 0 starts at the mean of its first four close
        // values: (18 + 21 + 17 + 23) / 4 = 19.75.
        assertEquals(y(axis, (18 + 21 + 17 + 23) / 4.0), ((DetLine) objs(p, 309).get(0)).getBeginPoint().y);
        // Lines for the set values 40 and 12.5 sit at the axis coordinates of those values.
        assertEquals(y(axis, 40), objs(p, 304).get(0).getBounds().y);
        assertEquals(y(axis, 12.5), objs(p, 305).get(0).getBounds().y);
    }

    @Test
    void dataTextShowsTheValuesThroughTheNumberFormatCallBack()
    {
        Perspective p = new Perspective();
        // Each formatted number shows the label type and the truncated value, so a label reveals
        // which number passed through the callback.
        p.setNumberFormatCallBack(new NumberFormatCallBack() {
            public String toString(double f) { return "<" + getLabelType() + ":" + (int) f + ">"; }
        });
        TDGPropertiesTest.load(p, OHLC_VOL + "setDataTextDisplay(true);\r\nsetDataTextTemplateHiLo(\"[OPEN]-[CLOSE]\");\r\n");
        DrawingLayerTest.paint(p, 640, 480);
        List<DetObj> labels = objs(p, 260);
        assertEquals(10, labels.size());
        // Label 0 fills the template with group 0's open 18 and close 19, both formatted with
        // label type 3. Label 6 is a volume label: type 5, value 1500, group 1's volume.
        assertEquals("<3:18>-<3:19>", ((DetLabel) labels.get(0)).getLabelString());
        assertEquals("<5:1500>", ((DetLabel) labels.get(6)).getLabelString());

        // Without the callback and with an empty template, label 0 falls back to the plain close
        // value, 19.
        p.setNumberFormatCallBack(null);
        p.setDataTextTemplateHiLo("");
        DrawingLayerTest.paint(p, 640, 480);
        assertEquals("19", ((DetLabel) objs(p, 260).get(0)).getLabelString());
    }

    /**
     * Collects the code of every perspective event raised while loading and painting the
     * description.
     */
    static List<Integer> events(String szDescription)
    {
        Perspective p = new Perspective();
        List<Integer> events = new ArrayList<Integer>();
        p.getEventManager().addPerspectiveListener((source, nCode, data) -> events.add(nCode));
        TDGPropertiesTest.load(p, szDescription);
        DrawingLayerTest.paint(p, 640, 480);
        return events;
    }

    @Test
    void aHighBelowItsLowReachesThePerspectiveListener()
    {
        // two points with high below low: one event, and the riser spans the two values
        assertEquals(List.of(3980), events(HLC.replace("20,22,21,25,24", "20,16,21,25,14")));
        // Group 1 now has high 16 under low 17, and the riser is drawn from 16 to 17 rather than
        // dropped.
        Perspective p = chart(HLC.replace("20,22,21,25,24", "20,16,21,25,14"));
        Rectangle r = objs(p, 303).get(1).getBounds();
        assertEquals(y(p.getGraphObject().m_Y1Axis, 16), r.y);
        assertEquals(y(p.getGraphObject().m_Y1Axis, 17), r.y + r.height);
        // an open or close outside high..low is a warning of its own
        assertEquals(List.of(3984), events(OHLC_VOL.replace("19,18,20,24,22", "19,18,30,24,22")));
        // Consistent data raises no event at all, so the counts above come only from the altered
        // values.
        assertEquals(List.of(), events(OHLC_VOL));
    }

    @Test
    void bipolarChartsDrawTheSecondHalfOfTheSeriesOnY2BelowTheSplit()
    {
        // Series 1's values are multiplied by ten, and the graph type becomes 81.
        Perspective p = chart(HLC.replace("30,31,29,33,34", "300,310,290,330,340").replace("26,27,25,28,30", "260,270,250,280,300")
                              .replace("28,30,26,31,33", "280,300,260,310,330").replace("71", "81"));
        JChart_2D_Standard chart = (JChart_2D_Standard) p.getGraphObject();
        int nSeparator = objs(p, 17).get(0).getBounds().y;
        List<DetObj> risers = objs(p, 303);
        assertEquals(10, risers.size());
        // Series 0's first riser lies on the Y1 side of the separator. Riser 5, series 1 group 0,
        // stays on the other side and ends at Y2's coordinate for its high of 300.
        assertTrue(risers.get(0).getBounds().y >= nSeparator);
        Rectangle r = risers.get(5).getBounds();
        assertTrue(r.y + r.height <= nSeparator);
        assertEquals(y(chart.m_Y2Axis, 300), r.y + r.height);
    }

    @Test
    void missingValuesDropTheirPartOrTheWholeElement()
    {
        // no open on Tuesday, no high on Wednesday
        Perspective p = chart(OHLC_VOL.replace("18,21,17", "18,null,17").replace("20,22,21", "20,22,null")
                              + "setDataTextDisplay(true);\r\nsetDataTextTemplateHiLo(\"[OPEN]/[CLOSE]\");\r\n");
        // Group 1 lost only its open, so it keeps its riser but has no open tick. Group 2 lost its
        // high, so it has neither.
        assertEquals(List.of(0, 1, 3, 4), groups(objs(p, 303)));
        assertEquals(List.of(0, 3, 4), groups(objs(p, 308)));
        // Label 1, group 1, leaves [OPEN] empty and shows only the close, 18.
        assertEquals("/18", ((DetLabel) objs(p, 260).get(1)).getLabelString());
        // After switching the same perspective to candles and repainting, a candle appears only
        // where open, high, low and close are all present.
        p.setGraphType(76);
        DrawingLayerTest.paint(p, 640, 480);
        assertEquals(List.of(0, 3, 4), groups(objs(p, 319)));
    }

    /**
     * Returns the group IDs in list order, so assertions also check the order of painting.
     */
    static List<Integer> groups(List<DetObj> list)
    {
        List<Integer> groups = new ArrayList<Integer>();
        for (DetObj o : list)
            groups.add(o.getGroupID());
        return groups;
    }

    @Test
    void ohlcDataIsReadAsHlocWhenSet()
    {
        // With HLOC reading, the four single values are taken as high 20, low 15, open 16 and
        // close 19. The riser spans 15 to 20, and the open tick starts at 16.
        Perspective p = chart("setGraphType(72);\r\nsetInterpretAsHLOC(true);\r\n"
                              + "setDataSeries(20);\r\nsetDataSeries(15);\r\nsetDataSeries(16);\r\nsetDataSeries(19);\r\n");
        RelativeAxisObj axis = p.getGraphObject().m_Y1Axis;
        Rectangle r = objs(p, 303).get(0).getBounds();
        assertEquals(y(axis, 15), r.y);
        assertEquals(y(axis, 20), r.y + r.height);
        assertEquals(y(axis, 16), ((DetLine) objs(p, 308).get(0)).getBeginPoint().y);
    }
}
