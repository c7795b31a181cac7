/*
 * Draws pie, ring and pie-bar charts from one four-series, three-group data set and inspects the
 * detected objects that painting leaves behind. pie appends script text to DATA and paints at 640
 * by 480, so the helpers that follow read a complete object list. objs filters that list by object
 * ID, texts reads label strings, area applies the shoelace formula to an object's polygon, and
 * bounds unions one group's rectangles. The tests compare slice areas with value shares, sample
 * pixel colours, measure positions against the pie centre, and check the error and event codes
 * raised for bad layouts or data.
 */
package tdg;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import tdg.draw.DetLabel;
import tdg.draw.DetLine;
import tdg.draw.DetObj;
import tdg.draw.IdentObj;

class PieChartTest
{
    // group totals 100, 100, 26; series totals 55, 56, 57, 58
    static final String DATA = "setSeriesLabelArray(\"N\",\"S\",\"E\",\"W\");setGroupLabelArray(\"Q1\",\"Q2\",\"Q3\");"
        + "setDataSeries(40,10,5);setDataSeries(30,20,6);setDataSeries(20,30,7);setDataSeries(10,40,8);";

    static Perspective pie(String szText)
    {
        Perspective p = new Perspective();
        // DATA comes first so that the extra script can override the labels or values it sets.
        TDGPropertiesTest.load(p, DATA + szText);
        DrawingLayerTest.paint(p, 640, 480);
        return p;
    }

    static List<DetObj> objs(Perspective p, int nObjectID)
    {
        List<DetObj> list = new ArrayList<>();
        for (Object obj : p.getDetectiv().getDetList())
            if (((DetObj) obj).getObjectID() == nObjectID)
                list.add((DetObj) obj);
        return list;
    }

    static List<String> texts(Perspective p, int nObjectID)
    {
        List<String> list = new ArrayList<>();
        for (DetObj obj : objs(p, nObjectID))
            list.add(((DetLabel) obj).getLabelString());
        return list;
    }

    static double area(DetObj obj)
    {
        Polygon poly = obj.getShape(null);
        double f = 0;
        // j trails i by one vertex and starts at the last one, so the closing edge back to the
        // first point is included.
        for (int i = 0, j = poly.npoints - 1; i < poly.npoints; j = i++)
            f += (double) poly.xpoints[j] * poly.ypoints[i] - (double) poly.xpoints[i] * poly.ypoints[j];
        // The signed sum is twice the area and is negative for clockwise order, hence the abs and
        // the halving. For example, a 2 by 3 rectangle sums to ±12 and gives 6.
        return Math.abs(f) / 2;
    }

    static int rgb(Perspective p, BufferedImage image, int x, int y)
    {
        Point pt = p.getVC().virtToDest(new Point(x, y));
        // Alpha is masked off so the result compares with plain RRGGBB values such as 0xffffff.
        return image.getRGB(pt.x, pt.y) & 0xffffff;
    }

    @Test
    void singlePieSlicesFollowTheValuesWithLabels()
    {
        Perspective p = pie("setGraphType(55);");
        List<DetObj> tops = objs(p, 298);
        assertEquals(4, tops.size());
        double fSum = 0;
        for (DetObj top : tops)
            fSum += area(top);
        double[] values = { 40, 30, 20, 10 };
        for (DetObj top : tops)
            assertEquals(values[top.getSeriesID()] / 100, area(top) / fSum, 0.01);
        assertTrue(texts(p, 295).containsAll(List.of("40", "30", "20", "10")), texts(p, 295).toString());
        assertEquals(8, objs(p, 294).size());
    }

    @Test
    void ringPieShowsItsHoleAndTotal()
    {
        Perspective ring = new Perspective();
        TDGPropertiesTest.load(ring, DATA + "setGraphType(56);setPieRingTotalDisplay(true);");
        BufferedImage image = DrawingLayerTest.paint(ring, 640, 480);
        // The ring total is the Q1 sum, 40 + 30 + 20 + 10 = 100.
        assertEquals(List.of("100"), texts(ring, 297));
        JChart_2D_Pie chart = (JChart_2D_Pie) ring.getGraphObject();
        // A point a third of the radius from the centre lies in the hole, so it stays white. On
        // the solid pie the same point is filled.
        int x = chart.m_nXCenter, y = chart.m_nYCenter + chart.m_nRadius / 3;
        assertEquals(0xffffff, rgb(ring, image, x, y));

        ring.setGraphType(55);
        image = DrawingLayerTest.paint(ring, 640, 480);
        assertNotEquals(0xffffff, rgb(ring, image, x, y));
    }

    static Rectangle bounds(List<DetObj> tops, int g)
    {
        Rectangle r = null;
        for (DetObj top : tops)
            if (top.getGroupID() == g)
                r = (r == null) ? top.getBounds() : r.union(top.getBounds());
        return r;
    }

    @Test
    void multiplePiesOnePerGroupProportionalOnesSizedByTotal()
    {
        Perspective p = pie("setGraphType(57);");
        List<DetObj> tops = objs(p, 298);
        // Twelve objects means four series for each of three groups.
        assertEquals(12, tops.size());
        // Without proportional sizing, the pie for a total of 26 is as wide as the one for 100.
        assertEquals(bounds(tops, 0).width, bounds(tops, 2).width, 2);

        p = pie("setGraphType(58);setDisplay(getIdentObj(296,-3,-3,-3),true);");
        tops = objs(p, 298);
        // Proportional pies scale width with the group total: Q3 is 26 and Q1 is 100, giving a
        // ratio of 0.26.
        assertEquals(0.26, (double) bounds(tops, 2).width / bounds(tops, 0).width, 0.01);
        assertEquals(List.of("Q1", "Q2", "Q3"), texts(p, 296));
    }

    @Test
    void detachedSliceMovesOutAndDeletedSliceIsGone()
    {
        // Slice 1 is pulled out by 30 and slice 2 is removed, so only series 0, 1 and 3 are drawn.
        Perspective p = pie("setGraphType(55);setPieSliceDetach(getIdentObj(298,1,0,-3),30);"
                          + "setPieSliceDelete(getIdentObj(298,2,0,-3),true);");
        JChart_2D_Pie chart = (JChart_2D_Pie) p.getGraphObject();
        Point center = new Point(chart.m_nXCenter, chart.m_nYCenter);
        List<Integer> series = new ArrayList<>();
        for (DetObj top : objs(p, 298))
        {
            series.add(top.getSeriesID());
            Polygon poly = top.getShape(null);
            // The first polygon point is the slice tip. Attached slices keep it at the centre,
            // while the detached one lies 300 to 450 units away.
            double fTip = center.distance(poly.xpoints[0], poly.ypoints[0]);
            if (top.getSeriesID() == 1)
                assertTrue(fTip > 300 && fTip <= 450, "tip " + fTip);
            else
                assertEquals(0, fTip, 1);
        }
        assertEquals(List.of(0, 1, 3), series.stream().sorted().toList());
        // 20 was the value of the deleted slice, so its label is gone too.
        assertFalse(texts(p, 295).contains("20"));
    }

    @Test
    void collidingLabelsOnOneSideWithTheOtherSideEmptyStillDraw()
    {
        Perspective p = new Perspective();
        // Five slices of 1 and one of 95. Deleting the large one leaves five tiny slices whose
        // labels compete for the same space, and all five labels must still be drawn.
        TDGPropertiesTest.load(p, "setGraphType(55);setDataSeries(1);setDataSeries(1);setDataSeries(1);setDataSeries(1);"
            + "setDataSeries(1);setDataSeries(95);setPieSliceDelete(getIdentObj(298,5,-3,-3),true);");
        DrawingLayerTest.paint(p, 640, 480);
        assertEquals(List.of("1", "1", "1", "1", "1"), texts(p, 295));
    }

    @Test
    void autofitFeelerLabelsStayBesideThePie()
    {
        Perspective p = pie("setGraphType(55);setSeriesLabelArray(\"Northwest\",\"Southeast\",\"Eastern\",\"Western\");"
                          + "setPieLabelDisplay(2);setAutofit(getIdentObj(295,-3,-3,-3),true);");
        JChart_2D_Pie chart = (JChart_2D_Pie) p.getGraphObject();
        for (DetObj label : objs(p, 295))
        {
            Rectangle r = label.getBounds();
            // Each autofit feeler label must lie wholly right of centre plus radius or wholly left
            // of centre minus radius.
            assertTrue(r.x >= chart.m_nXCenter + chart.m_nRadius || r.x + r.width <= chart.m_nXCenter - chart.m_nRadius, r.toString());
        }
    }

    @Test
    void aPieOfOneSliceHasItsWall()
    {
        // Zeroing series 1 to 3 in group 2 leaves the third pie with one slice, namely series 0
        // with 5, and its ID 299 objects must still exist.
        Perspective p = pie("setGraphType(57);setPieDepth(40);setPieTilt(50);setData(1,2,0);setData(2,2,0);setData(3,2,0);");
        assertTrue(objs(p, 299).stream().anyMatch(o -> o.getGroupID() == 2));
    }

    @Test
    void otherFoldsSmallSlicesIntoOneSliceTheLegendNames()
    {
        // The two appended series have Q1 values 2 and 1. They fold into one slice with series ID
        // -1, labelled 3, which is 2 + 1.
        Perspective p = pie("setGraphType(55);setOtherSeries(true);setDataSeries(2,1,1);setDataSeries(1,1,1);");
        List<Integer> series = new ArrayList<>();
        for (DetObj top : objs(p, 298))
            series.add(top.getSeriesID());
        assertEquals(List.of(-1, 0, 1, 2, 3), series.stream().sorted().toList());
        assertTrue(texts(p, 295).contains("3"));
        List<String> legend = texts(p, 14);
        assertTrue(legend.contains("Other"), legend.toString());
        // The legend names the folded slice Other instead of listing the two series it absorbed.
        assertFalse(legend.contains("Series 4") || legend.contains("Series 5"), legend.toString());
    }

    @Test
    void pieBarPaintsTheSeriesTotalsAndTheBarOfTheChosenSeries()
    {
        Perspective p = pie("setGraphType(93);setPieBarSeries(1);");
        assertEquals(4, objs(p, JChart_2D_PieBar.PIEBAR_SLICE_TOP).size());
        // The pie here shows series totals across all groups, not the values of one group.
        assertTrue(texts(p, 295).containsAll(List.of("55", "56", "57", "58")), texts(p, 295).toString());

        List<DetObj> bar = objs(p, JChart_2D_PieBar.PIEBAR_BAR);
        assertEquals(3, bar.size());
        double[] values = { 30, 20, 6 };
        // The union of the first and last group spans the whole bar.
        Rectangle rBar = bounds(bar, 0).union(bounds(bar, 2));
        for (DetObj seg : bar)
        {
            assertEquals(1, seg.getSeriesID());
            // Series 1 holds 30, 20 and 6, totalling 56, so each segment's share of the bar height
            // is value/56. Q1, for example, takes 30/56, about 54%.
            assertEquals(values[seg.getGroupID()] / 56, (double) seg.getBounds().height / rBar.height, 0.01);
        }
        // the slice faces the bar: its crust ends lie right of the centre, above and below it
        JChart_2D_PieBar chart = (JChart_2D_PieBar) p.getGraphObject();
        List<DetObj> lines = objs(p, JChart_2D_PieBar.PIEBAR_LINE);
        assertEquals(2, lines.size());
        Point top = ((DetLine) lines.get(0)).getBeginPoint(), bottom = ((DetLine) lines.get(1)).getBeginPoint();
        assertTrue(top.x > chart.m_nXCenter && bottom.x > chart.m_nXCenter);
        assertTrue(top.y > chart.m_nYCenter && bottom.y < chart.m_nYCenter);
        // The first line ends at the bar's lower-left corner in virtual coordinates.
        assertEquals(new Point(rBar.x, rBar.y + rBar.height), ((DetLine) lines.get(0)).getEndPoint());
    }

    @Test
    void pieBarSeriesFallsBackToTheFirstAndAMissingSliceHasNoBar()
    {
        Perspective p = pie("setGraphType(94);setPieBarSeries(9);");
        // Series 9 does not exist among four, so the chosen series falls back to 0, and the getter
        // reports that fallback.
        assertEquals(0, p.getPieBarSeries());
        assertEquals(0, objs(p, JChart_2D_PieBar.PIEBAR_BAR).get(0).getSeriesID());

        p = pie("setGraphType(93);setPieBarSeries(2);setPieSliceDelete(getIdentObj(298,2,-3,-3),true);");
        JChart_2D_PieBar chart = (JChart_2D_PieBar) p.getGraphObject();
        // Deleting the chosen slice removes the bar entirely: zero thickness, no bar or line
        // objects, and the pie centred in the ID 302 area.
        assertEquals(0, chart.getBarThickness());
        assertEquals(0, objs(p, JChart_2D_PieBar.PIEBAR_BAR).size() + objs(p, JChart_2D_PieBar.PIEBAR_LINE).size());
        assertEquals(p.getRect(new IdentObj(302)).getCenterX(), chart.m_nXCenter, 1);
    }

    @Test
    void tooManyPiesPerRowAndNegativeValuesAreReported()
    {
        Perspective p = new Perspective();
        List<Integer> codes = new ArrayList<>();
        // Both listeners write into one list, so the count and order of all codes can be checked
        // together.
        p.getErrorManager().addErrorListener((source, nCode, szMessage, data) -> codes.add(nCode));
        p.getEventManager().addPerspectiveListener((source, nCode, data) -> codes.add(nCode));
        TDGPropertiesTest.load(p, DATA + "setGraphType(57);setPiesPerRow(5);");
        DrawingLayerTest.paint(p, 640, 480);
        // Five pies per row for three pies raises only code 3973, and the pies still lie side by
        // side on one row.
        assertEquals(List.of(3973), codes);
        List<DetObj> tops = objs(p, 298);
        assertEquals(bounds(tops, 0).getCenterY(), bounds(tops, 1).getCenterY(), 1);
        assertTrue(bounds(tops, 0).x + bounds(tops, 0).width < bounds(tops, 1).x);

        codes.clear();
        // Resetting to 0 avoids the row report. The negative value is then reported as
        // inappropriate data, and its slice is dropped, leaving 11 of 12.
        p.setPiesPerRow(0);
        p.setData(0, 2, Double.valueOf(-5));
        DrawingLayerTest.paint(p, 640, 480);
        assertEquals(List.of(JChart_2D.EVENT_INAPPROPRIATE_DATA), codes);
        assertEquals(11, objs(p, 298).size());
    }
}
