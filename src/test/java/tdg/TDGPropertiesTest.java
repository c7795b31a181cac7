/*
 * Tests the text form of Perspective properties. Loading parses a script of set calls with
 * comments, quoted and escaped strings, getIdentObj and new Color arguments, and null or text data
 * cells. Saving writes text that, loaded into a fresh Perspective, gives equal properties and
 * values, optionally with a prefix on every line. The load helper is shared by the chart tests.
 */
package tdg;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import tdg.draw.IdentObj;

class TDGPropertiesTest
{
    static void load(Perspective p, String text)
    {
        p.getProperties().load(new ByteArrayInputStream(text.getBytes()));
    }

    @Test
    void loadSetsLabelsDataAndProperties()
    {
        Perspective p = new Perspective();
        load(p, "/* a chart */\r\n"
              + "setSeriesLabelArray(\"North\",\"South\");\r\n"
              + "setGroupLabelArray(\"Q1\",\"Q2\",\"Q3\");\r\n"
              + "setDataSeries(1.5,2,null);\r\n"
              + "setDataSeries(-3,\"n/a\",4);\r\n"
              + "setFontStyle(getIdentObj(14,0,-3,-3),2);\r\n"
              + "setFillColor(getIdentObj(2,-3,-3,-3),new Color(0,128,255));\r\n"
              + "setTextString(getIdentObj(1,-3,-3,-3),\"Caf\\u00e9\\nline2\");\r\n");
        // Loading data series turns the sample data off.
        assertFalse(p.getUseSampleData());
        assertEquals("South", p.getSeriesLabel(1));
        assertEquals("Q3", p.getGroupLabel(2));
        // Index 3 is past the three group labels, so a generated label "Group 3" is returned.
        assertEquals("Group 3", p.getGroupLabel(3));
        assertEquals(2, p.getNumSeries());
        // The row lengths give 3 groups, and each setDataSeries row becomes one series.
        assertEquals(3, p.getNumGroups());
        assertEquals(1.5, p.getDataAsDouble(0, 0));
        assertEquals(-3.0, p.getDataAsDouble(1, 0));
        // The null cell and the "n/a" text cell are stored, but reading either as a double throws
        // AssertionException.
        assertThrows(AssertionException.class, () -> p.getDataAsDouble(0, 2));
        assertThrows(AssertionException.class, () -> p.getDataAsDouble(1, 1));
        assertEquals(2, p.getFontStyle(new IdentObj(14, 0)));
        // The colour set with getIdentObj(2,-3,-3,-3) is found for an ident of 2 whose series and
        // group parts are IdentObj.NA and whose fifth part is 4.
        assertEquals(new Color(0, 128, 255), p.getFillColor(new IdentObj(2, IdentObj.NA, IdentObj.NA, IdentObj.NA, 4)));
        assertEquals("Caf\u00e9\nline2", p.getTextString(new IdentObj(1)));
    }

    @Test
    void saveThenLoadRestoresTheValues() throws Exception
    {
        Perspective p = new Perspective();
        IdentObj series = new IdentObj(13, 2, 1);
        p.setFillColor(series, new Color(10, 20, 30));
        p.setFillColor(new IdentObj(2), Color.red, 3);
        p.setRect(new IdentObj(1), new Rectangle(-100, 200, 3000, 400));
        p.setTextString(new IdentObj(1), "Two\nlines");
        // Quotes, backslashes and a literal backslash-u sequence must come back unchanged after
        // saving and loading.
        p.setTextString(new IdentObj(3), "Say \"hi\" in C:\\new\\u0041");
        p.setFontStyle(new IdentObj(1), 3);
        p.setGroupOffset(2);
        p.setQuadrantLineValueX(1.5E7, 1);
        // Values with large and small exponents must survive the text form without loss.
        p.setDataTextRadius(new IdentObj(260, 1, 2), -2.5E-4);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.getProperties().save(out);

        Perspective q = new Perspective();
        q.getProperties().load(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(p.getProperties(), q.getProperties());
        assertEquals(new Color(10, 20, 30), q.getFillColor(series));
        assertEquals("Two\nlines", q.getTextString(new IdentObj(1)));
        assertEquals("Say \"hi\" in C:\\new\\u0041", q.getTextString(new IdentObj(3)));
        assertEquals(1.5E7, q.getQuadrantLineValueX(1));
        assertEquals(-2.5E-4, q.getDataTextRadius(1, 2));

        out.reset();
        // With a prefix, every line starts with "chart.", and lines are split on CRLF.
        p.getProperties().save(out, "chart");
        for (String szLine : out.toString().split("\r\n"))
            assertTrue(szLine.startsWith("chart."), szLine);
    }
}
