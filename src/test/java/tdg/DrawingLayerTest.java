/*
 * Paints Perspective charts into off-screen images and checks both the pixels and the detected
 * objects that painting leaves in the Detectiv list. paint sets the component size, draws into a
 * BufferedImage and returns it. It must run before a test reads getDetList, getVC or object
 * rectangles, since the assertions depend on what painting fills in. darkPixels counts the pixels
 * in a rectangle whose blue channel is under 100, which separates drawn text from the white
 * background. The tests cover title text, the HTML image map, rotated text, the title box, frame
 * parts, word-wrap truncation and the mouse dead zone.
 */
package tdg;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.StringWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import tdg.draw.BlackBoxObj;
import tdg.draw.DetLabel;
import tdg.draw.DetLine;
import tdg.draw.DetObj;
import tdg.draw.DetPolygon;
import tdg.draw.IdentObj;
import tdg.draw.TextStyleObj;

public class DrawingLayerTest
{
    public static BufferedImage paint(Perspective p, int nWidth, int nHeight)
    {
        // The size is set before painting so that the virtual-to-device mapping matches the image
        // dimensions.
        p.setSize(nWidth, nHeight);
        BufferedImage image = new BufferedImage(nWidth, nHeight, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        p.paint(g);
        // The Graphics from getGraphics holds native resources and is released once drawing is
        // done.
        g.dispose();
        return image;
    }

    static int darkPixels(BufferedImage image, Rectangle r)
    {
        int n = 0;
        // The bounds are clipped to the image, so a rectangle partly outside counts only real
        // pixels, and one wholly outside returns 0.
        for (int x = Math.max(r.x, 0); x < Math.min(r.x + r.width, image.getWidth()); x++)
            for (int y = Math.max(r.y, 0); y < Math.min(r.y + r.height, image.getHeight()); y++)
                if ((image.getRGB(x, y) & 0xff) < 100)
                    n++;
        return n;
    }

    @Test
    void titleOfADescriptionShowsInThePicture()
    {
        Perspective p = new Perspective();
        TDGPropertiesTest.load(p, "setTextString(getTitle(),\"Sales by Region\");");
        BufferedImage image = paint(p, 640, 480);
        // The title rectangle is in virtual units, so it is mapped to image pixels before
        // counting.
        Rectangle rTitle = p.getVC().virtToDest(p.getRect(p.getTitle()));
        assertTrue(darkPixels(image, rTitle) > 100);
        // An empty Perspective leaves the same region blank, which shows the dark pixels come from
        // the loaded title.
        assertEquals(0, darkPixels(paint(new Perspective(), 640, 480), rTitle));
    }

    @Test
    void imageMapListsLinkedObjectsWithEscapedLinks()
    {
        Perspective p = new Perspective();
        p.setTextString(p.getTitle(), "Sales");
        // The link contains & and double quotes. The HTML map must escape them, while the copied
        // TDGImageMap keeps the raw string.
        p.setURL(p.getTitle(), "a.html?x=1&y=\"2\"");
        paint(p, 640, 480);
        StringWriter text = new StringWriter();
        // sendToStream writes an AREA for each detected object that has a URL, plus an IMG tag
        // built from the folder and map name, so img/ and chart give img/chart.gif and #chart.
        new ImageMap(p, p.getDetectiv().getDetList()).sendToStream(new PrintWriter(text, true), "chart", "img/", false);
        String szMap = text.toString();
        // These exact coordinates are the title polygon in pixels for a 640 by 480 paint, and they
        // change if the size or layout changes.
        assertTrue(szMap.contains("<AREA SHAPE=POLYGON COORDS=\"20,45,620,45,620,9,20,9\""), szMap);
        assertTrue(szMap.contains("HREF=\"a.html?x=1&amp;y=&quot;2&quot;\""), szMap);
        // Splitting on the marker and subtracting one counts its occurrences, which proves only
        // the linked title got an area.
        assertEquals(1, szMap.split("SHAPE=POLYGON").length - 1);
        assertTrue(szMap.contains("<IMG SRC=\"img/chart.gif\" USEMAP=\"#chart\""));
        TDGImageMap map = new ImageMap(p, p.getDetectiv().getDetList()).copyToTDGImageMap();
        assertEquals("a.html?x=1&y=\"2\"", ((TDGPolyCoordsHRef) map.vectPolyCoordsHRef.elementAt(0)).strHRef);
    }

    @Test
    void seriesWideAndSliceUrlsGiveAreas()
    {
        Perspective p = ScatterChartsTest.scatter(61);
        // A URL on this series-level identifier yields two areas, one for each of that series' two
        // points.
        p.setURL(new IdentObj(272, 2), "c.html");
        paint(p, 640, 480);
        assertEquals(2, new ImageMap(p, p.getDetectiv().getDetList()).copyToTDGImageMap().vectPolyCoordsHRef.size());
        // pie already painted, so the slice URL shows up as exactly one area.
        p = PieChartTest.pie("setGraphType(55);setURL(getIdentObj(298,1,0,-3),\"s.html\");");
        assertEquals(1, new ImageMap(p, p.getDetectiv().getDetList()).copyToTDGImageMap().vectPolyCoordsHRef.size());
    }

    @Test
    void textTurnedBy90ReadsTopToBottom()
    {
        Perspective p = new Perspective();
        // With the title turned, the wide letters MM come first and the dots last. Reading top to
        // bottom therefore puts most of the ink above the centre.
        TDGPropertiesTest.load(p, "setTextString(getTitle(),\"MM....\");setTextRotation(getTitle(),1);");
        BufferedImage image = paint(p, 640, 480);
        Rectangle r = p.getVC().virtToDest(p.getRect(p.getTitle()));
        // This is a 40-pixel column centred on the title, split at its middle. The upper 30 pixels
        // must hold more than twice the ink of the lower 30.
        int x = r.x + r.width / 2 - 20, y = r.y + r.height / 2;
        assertTrue(darkPixels(image, new Rectangle(x, y - 30, 40, 30)) > 2 * darkPixels(image, new Rectangle(x, y, 40, 30)));
    }

    @Test
    void titleBoxFitsTheText()
    {
        Perspective p = new Perspective();
        // The title rectangle covers the whole title area. The box drawn around the text must be
        // much smaller and centred within it.
        TDGPropertiesTest.load(p, "setTextString(getTitle(),\"Quarterly Results\");setDisplay(getTitleBox(),true);");
        paint(p, 640, 480);
        Rectangle rTitle = p.getRect(p.getTitle());
        Rectangle rBox = ((DetObj) ScatterChartsTest.objects(p, 3).elementAt(0)).getBounds();
        assertTrue(rBox.width < rTitle.width / 3 && rBox.height < rTitle.height, rBox + " in " + rTitle);
        // Centres are in virtual units, so a tolerance of 100 is a small part of the width.
        assertEquals(rTitle.getCenterX(), rBox.getCenterX(), 100);
    }

    @Test
    void frameRegistersItsWallsSeparatorAndBorders()
    {
        Perspective p = new Perspective();
        p.setDepthAngle(45);
        // A depth radius and angle give the frame a 3D offset for the checks below.
        p.setDepthRadius(50);
        paint(p, 640, 480);
        Vector list = p.getDetectiv().getDetList();
        // Painting already filled the list, so counting first isolates what calc itself appends.
        int nBefore = list.size();
        FrameObj frame = new FrameObj(p);
        frame.calc();
        // calc appends three objects, with IDs 2, 15 and 16 in that order.
        assertEquals(nBefore + 3, list.size());
        assertEquals(2, ((DetObj) list.elementAt(nBefore)).getObjectID());
        assertEquals(15, ((DetObj) list.elementAt(nBefore + 1)).getObjectID());
        assertEquals(16, ((DetObj) list.elementAt(nBefore + 2)).getObjectID());
        Point offset = frame.getDepthOffset(1.0);
        // 20000 divided by 3 and then by 2 is 3333, and the cosine of 45 degrees scales it to 2356
        // in x for a factor of 1.0.
        int r = 20000 / 3 / 2;
        assertEquals((int) (r * Math.cos(Math.PI / 4)), offset.x);

        // With depth present, the separator is a polygon with ID 17. With depth 0 it becomes a
        // line, as the end of this test checks.
        frame.drawSeparator(true, 0.5);
        assertTrue(list.lastElement() instanceof DetPolygon);
        assertEquals(17, ((DetObj) list.lastElement()).getObjectID());
        int nLines = list.size();
        frame.drawFrameBorders(2);
        // drawFrameBorders(2) appends ten objects, counted as 4 + 3 + 3, and the last one has misc
        // ID 202.
        assertEquals(nLines + 4 + 3 + 3, list.size());
        assertEquals(203 - 1, ((DetObj) list.lastElement()).getIdentID().getMiscID());

        p.setDepthRadius(0);
        // After depth is set to 0, a fresh paint and a new FrameObj are needed so that calc sees
        // the flat frame.
        paint(p, 640, 480);
        frame = new FrameObj(p);
        frame.calc();
        frame.drawSeparator(false, 0.25);
        assertTrue(p.getDetectiv().getDetList().lastElement() instanceof DetLine);
    }

    @Test
    void wrapWithALineLimitMarksOnlyTextThatIsDropped()
    {
        TextStyleObj ts = new TextStyleObj(new Perspective().m_fontCache, "SansSerif", 0, false, 12, 600, 0, 1, 1, false, false, true);
        // A limit of 2 allows two lines, so only text that needs a third line is cut.
        ts.setLegendTruncate(true, 2);
        FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(new Font("SansSerif", Font.PLAIN, 12));
        Vector lines = new Vector();
        // The width is just over North West, so South wraps onto a second line. Two lines fit the
        // limit, so no truncation is flagged.
        ts.extractLinesWordWrap("North West South", lines, fm.stringWidth("North West") + 2, fm);
        assertEquals(List.of("North West", "South"), lines);
        assertFalse(ts.isLegendTruncated());
        // Three forced lines exceed the limit: the second line gets an ellipsis, the third is
        // dropped and the flag is set. The vector is reused, and the result shows its earlier
        // contents were replaced.
        ts.extractLinesWordWrap("North\nWest\nSouth", lines, 1000, fm);
        assertEquals(List.of("North", "West..."), lines);
        assertTrue(ts.isLegendTruncated());
    }

    @Test
    void mouseStateTellsWhereInTheDeadZoneTheMouseIs()
    {
        Perspective p = new Perspective();
        paint(p, 400, 400);
        TextStyleObj ts = new TextStyleObj(p.m_fontCache, "SansSerif", 0, false, 12, 600, 0, 1, 1, false, false, false);
        // The legend label spans 8000 by 2000 virtual units and is the object whose dead zone is
        // probed.
        DetObj label = new DetLabel(p.getDetectiv(), new IdentObj(14, 2, 5, IdentObj.NA, 7), "North", new Rectangle(-4000, -1000, 8000, 2000),
                                    ts, new BlackBoxObj(p, new IdentObj(14)));
        MouseEvent evt = new MouseEvent(p, MouseEvent.MOUSE_MOVED, 0L, MouseEvent.SHIFT_MASK, 200, 200, 0, false);
        TDGMouseState state = new TDGDeadZone(p.getDetectiv(), p.getVC()).findDeadZoneMouseState(p.getJGraphType(), evt, label, 20);
        assertEquals(TDGMouseState.DEADZONEMOUSELOCATION_INDEADZONE, state.getDeadZoneMouseLocation());
        // A move 40 pixels further left, with no modifier, lands left of the dead zone instead of
        // inside it.
        assertEquals(TDGMouseState.DEADZONEMOUSELOCATION_LEFTOFDEADZONE,
            new TDGDeadZone(p.getDetectiv(), p.getVC()).findDeadZoneMouseState(p.getJGraphType(),
                new MouseEvent(p, MouseEvent.MOUSE_MOVED, 0L, 0, 160, 200, 0, false), label, 20).getDeadZoneMouseLocation());
    }
}
