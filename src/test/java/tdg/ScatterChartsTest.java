/*
 * Checks scatter, labelled scatter, bubble and spectral charts, along with scrollers, a number
 * format callback and nested group labels, by painting Perspectives and reading the Detectiv list
 * that painting fills. objects filters that list by object ID in drawing order, labels joins label
 * strings with a trailing bar, and center returns the middle of an object's bounds in virtual
 * units. These helpers are public and static because other test classes reuse them. scatter loads
 * series A, B and C, where each pair of setDataSeries calls gives one series its x row and then
 * its y row over two groups, and it leaves painting to the caller.
 */
package tdg;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import tdg.draw.DetLabel;
import tdg.draw.DetObj;
import tdg.draw.IdentObj;

public class ScatterChartsTest
{
    public static Vector objects(Perspective p, int nObjectID)
    {
        Vector v = new Vector();
        for (Object o : p.getDetectiv().getDetList())
            if (((DetObj) o).getObjectID() == nObjectID)
                v.addElement(o);
        return v;
    }

    public static String labels(Perspective p, int nObjectID)
    {
        StringBuffer sb = new StringBuffer();
        for (Object o : objects(p, nObjectID))
            sb.append(((DetLabel) o).getLabelString()).append('|');
        return sb.toString();
    }

    public static Point center(DetObj o)
    {
        Rectangle r = o.getBounds();
        return new Point(r.x + r.width / 2, r.y + r.height / 2);
    }

    /** Three series of (x, y) points over two groups. */
    public static Perspective scatter(int nGraphType)
    {
        Perspective p = new Perspective();
        TDGPropertiesTest.load(p, "setGraphType(" + nGraphType + ");"
            + "setSeriesLabelArray(\"A\",\"B\",\"C\");"
            + "setDataSeries(0,100);setDataSeries(0,50);"
            + "setDataSeries(20,80);setDataSeries(10,40);"
            + "setDataSeries(40,60);setDataSeries(20,30);");
        return p;
    }

    @Test
    void scatterPaintsMarkersAtTheirValuesWithAxesAndLegend()
    {
        Perspective p = scatter(61);
        DrawingLayerTest.paint(p, 640, 480);
        Vector markers = objects(p, 272);
        assertEquals(6, markers.size());
        Rectangle rFrame = p.getRect(p.getFrame());
        Point a1 = center((DetObj) markers.elementAt(1)), c1 = center((DetObj) markers.elementAt(5));
        // Marker 1 is A's second point, at x 100 and y 50. On axes ending at 120 and 60, both are
        // five sixths of the frame, while C's second point, 60 and 30, sits at the middle. The
        // tolerance is 50 virtual units.
        assertEquals(rFrame.x + rFrame.width * 5 / 6, a1.x, 50);
        assertEquals(rFrame.y + rFrame.height * 5 / 6, a1.y, 50);
        assertEquals(rFrame.x + rFrame.width / 2, c1.x, 50);
        assertEquals(rFrame.y + rFrame.height / 2, c1.y, 50);
        // The axes run one step past the largest values: x to 120 in steps of 20, and y to 60 in
        // steps of 10.
        assertEquals("0|20|40|60|80|100|120|", labels(p, 55));
        assertEquals("0|10|20|30|40|50|60|", labels(p, 50));
        assertEquals("A|B|C|", labels(p, 14));
        assertEquals(3, objects(p, 13).size());
        // The IDs 270 and 273 appear only once the options in the next test are set.
        assertEquals(0, objects(p, 270).size() + objects(p, 273).size());
    }

    @Test
    void connectingAndQuadrantLinesAppearWhenSet()
    {
        Perspective p = scatter(61);
        p.setConnectScatterMarkers(true);
        p.setDisplay(p.getScatterQuadrantLine(), true);
        p.setQuadrantLineCountX(2);
        // Y value 30 is half of the 0..60 axis. An x count of 2 puts lines at one and two thirds
        // of the frame, which makes three quadrant lines in total.
        p.setQuadrantLineValueY(30.0, 0);
        DrawingLayerTest.paint(p, 640, 480);
        // There are three connecting objects, one for each series.
        assertEquals(3, objects(p, 270).size());
        Vector quads = objects(p, 273);
        assertEquals(3, quads.size());
        Rectangle rFrame = p.getRect(p.getFrame());
        assertEquals(rFrame.y + rFrame.height / 2, ((DetObj) quads.elementAt(0)).getBounds().y);
        assertEquals(rFrame.x + rFrame.width / 3, ((DetObj) quads.elementAt(1)).getBounds().x);
    }

    @Test
    void bubblesAreSizedByTheirZValue()
    {
        Perspective p = new Perspective();
        TDGPropertiesTest.load(p, "setGraphType(63);"
            + "setDataSeries(10,20,30);setDataSeries(10,20,30);setDataSeries(1,4,9);");
        DrawingLayerTest.paint(p, 640, 480);
        Vector bubbles = objects(p, 272);
        assertEquals(3, bubbles.size());
        int w0 = ((DetObj) bubbles.elementAt(0)).getBounds().width;
        int w1 = ((DetObj) bubbles.elementAt(1)).getBounds().width;
        int w2 = ((DetObj) bubbles.elementAt(2)).getBounds().width;
        assertTrue(w0 < w1 && w1 < w2, w0 + " " + w1 + " " + w2);
    }

    @Test
    void bubbleWithoutASizeIsLeftOut()
    {
        Perspective p = new Perspective();
        // Group 1 has a null size, so that bubble is left out and two remain.
        TDGPropertiesTest.load(p, "setGraphType(63);setDataSeries(1,2,3);setDataSeries(10,20,30);setDataSeries(101,null,104);");
        DrawingLayerTest.paint(p, 640, 480);
        assertEquals(2, objects(p, 272).size());
    }

    @Test
    void extremesOnAScaleEndGetOneMoreStep()
    {
        Perspective p = new Perspective();
        // Rows are x, then y, then label text. The largest x, 6, and the largest y, 30, land on
        // scale ends, so each axis gains a step, to 7 and 35, and every label stays inside the
        // frame.
        TDGPropertiesTest.load(p, "setGraphType(62);setDataSeries(1,2,3);setDataSeries(10,30,20);setDataSeries(\"Paris\",\"Rome\",\"Oslo\");"
            + "setDataSeries(4,5,6);setDataSeries(15,5,25);setDataSeries(\"Ulm\",\"Graz\",\"Bern\");");
        DrawingLayerTest.paint(p, 640, 480);
        assertEquals("0|1|2|3|4|5|6|7|", labels(p, 55));
        assertEquals("0|5|10|15|20|25|30|35|", labels(p, 50));
        Rectangle rFrame = p.getRect(p.getFrame());
        for (Object o : objects(p, 260))
            assertTrue(rFrame.contains(((DetObj) o).getBounds()), ((DetLabel) o).getLabelString());
    }

    @Test
    void markersOnADeepFrameAreClippedToTheFrontPlane()
    {
        Perspective p = new Perspective();
        TDGPropertiesTest.load(p, "setGraphType(61);setDepthRadius(50);setDepthAngle(45);setDataSeries(1,12,20);setDataSeries(12,28,21);");
        BufferedImage image = DrawingLayerTest.paint(p, 640, 480);
        Point c = p.getVC().virtToDest(center((DetObj) objects(p, 272).elementAt(0)));
        // On a deep frame, the centre pixel of the first marker must still show the fill colour of
        // series 0.
        assertEquals(p.getFillColor(new IdentObj(IdentObj.NA, 0)), new Color(image.getRGB(c.x, c.y)));
    }

    @Test
    void scatterWithLabelsShowsTheLabelItems()
    {
        Perspective p = new Perspective();
        TDGPropertiesTest.load(p, "setGraphType(62);"
            + "setDataSeries(1,2);setDataSeries(5,7);setDataSeries(\"north\",\"south\");");
        DrawingLayerTest.paint(p, 640, 480);
        assertEquals("north|south|", labels(p, 260));
    }

    @Test
    void spectralCellsAreColouredByValueWithASpectralLegend()
    {
        Perspective p = new Perspective();
        TDGPropertiesTest.load(p, "setGraphType(65);setDataSeries(0,100);setDataSeries(45,null);");
        DrawingLayerTest.paint(p, 640, 480);
        Vector cells = objects(p, 330);
        // Three cells come from the three non-null values, 0, 100 and 45.
        assertEquals(3, cells.size());
        BufferedImage image = DrawingLayerTest.paint(p, 640, 480);
        Color[] colors = new Color[3];
        for (int i = 0; i < 3; i++)
        {
            Point c = p.getVC().virtToDest(center((DetObj) cells.elementAt(i)));
            // Colours are sampled 20 pixels below each cell centre.
            colors[i] = new Color(image.getRGB(c.x, c.y + 20));
        }
        assertEquals(new Color(0, 0, 255), colors[0]);
        assertEquals(new Color(0, 0, 0), colors[1]);
        assertEquals(new Color(0, 0, 153), colors[2]);
        assertTrue(labels(p, 14).startsWith("< 10.0|10.0 - 30.0|"), labels(p, 14));
        // Each spectral legend label has its own ID 18 object.
        assertEquals(objects(p, 14).size(), objects(p, 18).size());
    }

    /**
     * Paints afresh, then records the pixel colour at the centre of each ID 18 object as hex, in
     * list order.
     */
    static String markerColors(Perspective p)
    {
        BufferedImage image = DrawingLayerTest.paint(p, 640, 480);
        StringBuffer sb = new StringBuffer();
        for (Object o : objects(p, 18))
        {
            Point c = p.getVC().virtToDest(center((DetObj) o));
            sb.append(Integer.toHexString(image.getRGB(c.x, c.y))).append('|');
        }
        return sb.toString();
    }

    @Test
    void drillEntryStandsAboveTheSameSpectralLegend()
    {
        Perspective p = new Perspective();
        TDGPropertiesTest.load(p, "setGraphType(65);setExactColorByHeight(true);setDataSeries(0,100);setDataSeries(45,50);"
            + "setTextString(getIdentObj(235,-3,-3,-3),\"Drill up\");setDisplay(getIdentObj(235,-3,-3,-3),true);");
        String szColors = markerColors(p), szLabels = labels(p, 14);
        // Enabling drilling must leave the spectral legend's colours and labels unchanged, and the
        // drill entry still shows its text.
        p.setDrillCallback(() -> true);
        assertEquals(szColors, markerColors(p));
        assertEquals(szLabels, labels(p, 14));
        assertEquals("Drill up|", labels(p, 235));
    }

    @Test
    void scrollersShowWhenTheWindowIsSmallerThanTheData()
    {
        Perspective p = new Perspective();
        for (int s = 0; s < 12; s++)
            for (int g = 0; g < 8; g++)
                p.setData(s, g, Double.valueOf(s + g));
        DrawingLayerTest.paint(p, 640, 480);
        // Twelve series by eight groups fit at 640 by 480, so no legend or group scroller appears.
        assertEquals(0, objects(p, 19).size() + objects(p, DataScroller.SCROLLER_ID).size());

        // Limiting the legend to 3 of 12 series brings one ID 19 object, one ID 20 object and
        // three legend labels.
        p.setLegendSeriesCount(3);
        DrawingLayerTest.paint(p, 640, 480);
        assertEquals(1, objects(p, 19).size());
        assertEquals(1, objects(p, 20).size());
        assertEquals(3, objects(p, 14).size());

        p.setViewableGroups(4);
        p.setGroupOffset(2);
        DrawingLayerTest.paint(p, 640, 480);
        assertEquals(6 * 4, objects(p, 272).size());
        assertEquals(1, objects(p, DataScroller.SCROLLER_ID).size());
        Rectangle rThumb = ((DetObj) objects(p, DataScroller.THUMB_ID).elementAt(0)).getBounds();
        Rectangle rFrame = p.getRect(p.getFrame());
        // The thumb covers groups 2 to 5 of 8, so it starts a quarter of the way across the frame
        // and is half the frame wide.
        assertEquals(rFrame.x + rFrame.width / 4, rThumb.x);
        assertEquals(rFrame.width / 2, rThumb.width);
    }

    @Test
    void numberFormatCallBackFormatsTheValueAxis()
    {
        Perspective p = scatter(61);
        // The callback produces labels such as <0;-3;-3;Y1;0> and prints the axis maximum to
        // standard output, which is captured here.
        p.setNumberFormatCallBack(new TestNumberFormatCallBack());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is restored in finally so that a failing paint cannot leave it redirected.
        System.setOut(new PrintStream(printed));
        try {
            DrawingLayerTest.paint(p, 640, 480);
        } finally {
            System.setOut(out);
        }
        assertTrue(labels(p, 50).startsWith("<0;-3;-3;Y1;0>|<0;-3;-3;Y1;1>|"), labels(p, 50));
        assertTrue(labels(p, 55).startsWith("<0;-3;-3;X1;0>|"), labels(p, 55));
        assertTrue(printed.toString().contains("Axis max = 60.0"));
    }

    @Test
    void groupAxisLabelsComeLevelByLevelFromTheNestedSource()
    {
        Perspective p = new Perspective();
        p.setGraphType(65);
        for (int g = 0; g < 12; g++)
            p.setData(0, g, Double.valueOf(g));
        // Without a nested source, an entry set with setGroupLabel replaces the generated name, so
        // group 2 reads March.
        p.setGroupLabel(2, "March");
        p.setViewableGroups(5);
        p.setGroupOffset(2);
        DrawingLayerTest.paint(p, 640, 480);
        assertEquals("March|Group 3|Group 4|Group 5|Group 6|", labels(p, 57));

        p.setNestedGroupLabels(new TDGSimpleGroupLabels(p));
        DrawingLayerTest.paint(p, 640, 480);
        // With TDGSimpleGroupLabels, the March entry is not used and every group shows its
        // generated name.
        assertEquals("Group 2|Group 3|Group 4|Group 5|Group 6|", labels(p, 57));

        p.setNestedGroupLabels(new TDGTestNestedGroupLabels(p));
        DrawingLayerTest.paint(p, 640, 480);
        // Two levels are listed level by level: quarters for the five visible groups, then the
        // years they fall in.
        assertEquals("Q3|Q4|Q1|Q2|Q3|1997|1998|", labels(p, 57));
        Vector years = objects(p, 57);
        Rectangle r1997 = ((DetObj) years.elementAt(5)).getBounds(), rQ4 = ((DetObj) years.elementAt(1)).getBounds();
        // 1997 ends where Q4 ends and has a smaller y than the quarter row.
        assertEquals(rQ4.x + rQ4.width, r1997.x + r1997.width, 2);
        assertTrue(r1997.y < rQ4.y);
    }
}
