/*
 * Tests tooltips and mouse handling: each test paints, dispatches a synthetic MouseEvent at the
 * device point of a detected object's virtual centre, and paints again so the tip state is updated
 * and drawn. tip reads the ToolTips strings joined by "|", and yellowPixels counts pure yellow
 * pixels to tell whether a tip box was painted. Other tests cover scroller clicks on the legend
 * and groups, and a reference line that is loaded, saved and reloaded.
 */
package tdg.draw;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import tdg.DrawingLayerTest;
import tdg.Perspective;
import tdg.ScatterChartsTest;
import tdg.TDGMouseState;
import tdg.ToolTipCallBack;

class ToolTipsTest
{
    /** Paints, moves the mouse onto series 1's first data marker and paints again. */
    static BufferedImage hover(Perspective p)
    {
        DrawingLayerTest.paint(p, 640, 480);
        // Element 2 of the objects with ID 272 is the target, and its centre is converted from
        // virtual to device coordinates.
        Point pt = p.getVC().virtToDest(ScatterChartsTest.center((DetObj) ScatterChartsTest.objects(p, 272).elementAt(2)));
        p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_MOVED, 0L, 0, pt.x, pt.y, 0, false));
        return DrawingLayerTest.paint(p, 640, 480);
    }

    static String tip(Perspective p)
    {
        ToolTips tips = p.getToolTips();
        // A custom tip is cut to its own line count, and other tips to eight strings. Runs of
        // spaces become one space, and trailing separators go, so ["B", "Group 0", "X Value:  20",
        // "Y Value: 10", "", ""...] reads "B|Group 0|X Value: 20|Y Value: 10".
        return String.join("|", Arrays.copyOf(tips.m_TipStrings, tips.m_bDrawCustomToolTip ? tips.m_nNumToolTipLines : 8)).replaceAll(" +", " ").replaceAll("\\|+$", "");
    }

    static int yellowPixels(BufferedImage image)
    {
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if ((image.getRGB(x, y) & 0xffffff) == 0xffff00)
                    n++;
        return n;
    }

    @Test
    void hoveringAMarkerTipsItsLabelsAndValues()
    {
        Perspective p = ScatterChartsTest.scatter(61);
        BufferedImage image = hover(p);
        // More than 200 yellow pixels show the tip box is drawn.
        assertTrue(yellowPixels(image) > 200);
        assertEquals("B|Group 0|X Value: 20|Y Value: 10", tip(p));

        // With tool tip mode on, the tip describes the element type and its series and group
        // instead of the values.
        p.setToolTipMode(true);
        hover(p);
        assertTrue(tip(p).startsWith("Data Marker|The marker of one data point|Series: 1|Group: 0|"), tip(p));
    }

    @Test
    void customTipsAndCallbacksReplaceTheTip()
    {
        Perspective p = ScatterChartsTest.scatter(61);
        p.setUserToolTip("[SL][R][YV]");
        hover(p);
        // [SL] gives the series label B, [R] starts a new line, and [YV] gives the Y value 10.
        assertEquals("B|10", tip(p));

        p.setToolTipCallBack(new ToolTipCallBack() {
            public String getDynamicToolTip(TDGMouseState state, boolean bDeveloperMode)
            {
                return "series " + state.getElementSeriesID() + (bDeveloperMode ? " dev" : "") + "[R][GL]";
            }
        });
        // The callback's text replaces the user tip and still has its placeholders expanded. No "
        // dev" appears, so bDeveloperMode was false.
        hover(p);
        assertEquals("series 1|Group 0", tip(p));
        p.setToolTipCallBack(new ToolTipCallBack() {
            public String getDynamicToolTip(TDGMouseState state, boolean bDeveloperMode) { return null; }
        });
        // A callback returning null leaves no yellow pixels, so no tip is drawn.
        assertEquals(0, yellowPixels(hover(p)));
    }

    @Test
    void tipHidesAfterItsTimeOut() throws Exception
    {
        Perspective p = ScatterChartsTest.scatter(61);
        p.setToolTipTimeOutEnabled(true);
        assertTrue(yellowPixels(hover(p)) > 0);
        // 5.6 seconds passes before the next paint, and that paint draws no tip.
        Thread.sleep(5600);
        assertEquals(0, yellowPixels(DrawingLayerTest.paint(p, 640, 480)));
    }

    @Test
    void clickingTheScrollerTracksMovesTheirWindows()
    {
        Perspective p = new Perspective();
        for (int s = 0; s < 12; s++)
            for (int g = 0; g < 8; g++)
                p.setData(s, g, Double.valueOf(s + g));
        // Only two legend series and two groups are viewable, so the legend and groups get
        // scrollers.
        p.setLegendSeriesCount(2);
        p.setViewableGroups(2);
        DrawingLayerTest.paint(p, 640, 480);
        assertEquals("Series 0|Series 1|", ScatterChartsTest.labels(p, 14));
        // Clicking near the bottom of scroller 19's track moves the legend to series 2 and 3.
        // Clicking near its top moves it back.
        click(p, 19, 0, -1);
        assertEquals("Series 2|Series 3|", ScatterChartsTest.labels(p, 14));
        click(p, 19, 0, 1);
        assertEquals("Series 0|Series 1|", ScatterChartsTest.labels(p, 14));

        // Clicking near the right end of scroller 21 moves the group offset to 2.
        click(p, 21, 1, 0);
        assertEquals(2, p.getEffectiveGroupOffset());
    }

    /** Sends the mouse event nEvent at the centre of obj, then paints. */
    static BufferedImage mouse(Perspective p, int nEvent, DetObj obj)
    {
        Point pt = p.getVC().virtToDest(ScatterChartsTest.center(obj));
        p.dispatchEvent(new MouseEvent(p, nEvent, 0L, 0, pt.x, pt.y, 0, false));
        return DrawingLayerTest.paint(p, 640, 480);
    }

    @Test
    void legendTipShowsNoPlaceholderGroup()
    {
        Perspective p = ScatterChartsTest.scatter(61);
        DrawingLayerTest.paint(p, 640, 480);
        mouse(p, MouseEvent.MOUSE_MOVED, (DetObj) ScatterChartsTest.objects(p, 14).elementAt(1));
        // A legend entry's tip keeps an empty group line, "B||", rather than a group label.
        assertTrue(tip(p).startsWith("B||"), tip(p));
    }

    @Test
    void tipHidesWhenTheMouseLeaves()
    {
        Perspective p = ScatterChartsTest.scatter(61);
        assertTrue(yellowPixels(hover(p)) > 0);
        // A MOUSE_EXITED event hides the tip on the next paint.
        assertEquals(0, yellowPixels(mouse(p, MouseEvent.MOUSE_EXITED, (DetObj) ScatterChartsTest.objects(p, 272).elementAt(2))));
    }

    @Test
    void draggingTipsWithTheDragFlag()
    {
        Perspective p = ScatterChartsTest.scatter(61);
        // A one-element array lets the anonymous callback hand the last mouse state back to the
        // test.
        TDGMouseState[] state = new TDGMouseState[1];
        p.setToolTipCallBack(new ToolTipCallBack() {
            public String getDynamicToolTip(TDGMouseState mouseState, boolean bDeveloperMode)
            {
                state[0] = mouseState;
                return "x";
            }
        });
        DrawingLayerTest.paint(p, 640, 480);
        mouse(p, MouseEvent.MOUSE_PRESSED, (DetObj) ScatterChartsTest.objects(p, 272).elementAt(0));
        mouse(p, MouseEvent.MOUSE_DRAGGED, (DetObj) ScatterChartsTest.objects(p, 272).elementAt(2));
        // Pressing on element 0 and dragging onto element 2 marks the state as a drag. The series
        // reported is 1, from the element under the cursor.
        assertTrue(state[0].isDrag());
        assertEquals(1, state[0].getElementSeriesID());
    }

    @Test
    void referenceLineIsDrawnListedTippedAndSaved() throws Exception
    {
        Perspective p = ScatterChartsTest.scatter(61);
        String ref = "getIdentObj(358,0,40,-3)";
        // The statements are separated only by semicolons, with no line breaks, and the value is
        // set after the display, text, colour and width.
        p.getProperties().load(new ByteArrayInputStream(("setDisplay(" + ref + ",true);setTextString(" + ref + ",\"Target\");"
            + "setFillColor(" + ref + ",new Color(255,0,0));setLineWidth(" + ref + ",3);"
            + "setDisplay(getIdentObj(248,0,40,-3),true);setReferenceLineValue(" + ref + ",20);").getBytes()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.getProperties().save(out);
        // Loading the saved text into a fresh chart checks that the reference line survives a
        // round trip.
        Perspective q = ScatterChartsTest.scatter(61);
        q.getProperties().load(new ByteArrayInputStream(out.toByteArray()));
        BufferedImage image = DrawingLayerTest.paint(q, 640, 480);
        assertEquals("Target|", ScatterChartsTest.labels(q, 248));
        Rectangle rFrame = q.getRect(q.getFrame()), r = ((DetObj) ScatterChartsTest.objects(q, 358).elementAt(0)).getBounds();
        assertEquals(rFrame.y + rFrame.height / 3, r.y, 50);       // 20 on the axis 0..60
        // The probe point is a tenth of the way along the line, and counting red pixels in the ten
        // rows around it gives the painted width, 3.
        Point pt = q.getVC().virtToDest(new Point(r.x + r.width / 10, r.y));
        int nRed = 0;
        for (int y = pt.y - 5; y < pt.y + 5; y++)
            nRed += ((image.getRGB(pt.x, y) & 0xffffff) == 0xff0000) ? 1 : 0;
        assertEquals(3, nRed);
        q.dispatchEvent(new MouseEvent(q, MouseEvent.MOUSE_MOVED, 0L, 0, pt.x, pt.y, 0, false));
        DrawingLayerTest.paint(q, 640, 480);
        // Moving onto the line tips its value, and moving onto the legend entry with ID 249 tips
        // its text.
        assertEquals("Value: 20", tip(q));
        mouse(q, MouseEvent.MOUSE_MOVED, (DetObj) ScatterChartsTest.objects(q, 249).elementAt(0));
        assertEquals("Target", tip(q));
    }

    /** Clicks the end of scroller nID's track after (+1) or before (-1) its thumb, then paints. */
    static void click(Perspective p, int nID, int nDirX, int nDirY)
    {
        Rectangle r = p.getVC().virtToDest(((DetObj) ScatterChartsTest.objects(p, nID).elementAt(0)).getBounds());
        // x is 2 pixels from the right edge when nDirX is positive, otherwise mid-width. y is 2
        // pixels from the bottom for negative nDirY, 2 from the top for positive, otherwise
        // mid-height.
        int x = (nDirX > 0) ? r.x + r.width - 2 : r.x + r.width / 2;
        int y = (nDirY < 0) ? r.y + r.height - 2 : (nDirY > 0 ? r.y + 2 : r.y + r.height / 2);
        // The event is sent as a single click, click count 1.
        p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0L, 0, x, y, 1, false));
        DrawingLayerTest.paint(p, 640, 480);
    }
}
