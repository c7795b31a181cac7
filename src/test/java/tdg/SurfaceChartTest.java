/*
 * Tests 3D surface charts over a 5 by 4 grid of values. Each cell between four neighbouring points
 * is painted as two triangles with ID 517, told apart by misc ID. Graph types 12, 13 and 14 add
 * four-point side faces to none, to the border cells, or to all cells, and 14 has no triangles.
 * surface sets data straight on a new Perspective, and objects paints before filtering by ID, so
 * every query reflects the current properties. count tallies shapes by point count, centreColors
 * samples the painted colour at each triangle's centroid, and stripe reads the colour stripe at a
 * ratio.
 */
package tdg;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import tdg.draw.ColorObj;
import tdg.draw.DetObj;
import tdg.draw.IdentObj;

class SurfaceChartTest
{
    /**
     * All 20 values are distinct, so a map keyed by value gets one entry per grid point.
     */
    static final double[][] VALUES = { { 3, 8, 1, 6 }, { 9, 2, 7, 4 }, { 5, 11, 10, 12 }, { 14, 13, 15, 17 }, { 16, 19, 18, 20 } };

    static Perspective surface(int nType, double[][] values)
    {
        Perspective p = new Perspective();
        p.setGraphType(nType);
        for (int s = 0; s < values.length; s++)
            for (int g = 0; g < values[s].length; g++)
                p.setData(s, g, Double.valueOf(values[s][g]));
        return p;
    }

    static Vector<DetObj> objects(Perspective p, int nObjectID)
    {
        DrawingLayerTest.paint(p, 640, 480);
        Vector<DetObj> v = new Vector<>();
        for (Object o : p.getDetectiv().getDetList())
            if (((DetObj) o).getObjectID() == nObjectID)
                v.add((DetObj) o);
        return v;
    }

    /**
     * Each call paints again through objects, then keeps the shapes that have exactly nPoints
     * corners.
     */
    static int count(Perspective p, int nPoints)
    {
        return (int) objects(p, 517).stream().filter(o -> o.getShape(p.getVC()).npoints == nPoints).count();
    }

    @Test
    void surfaceOfADescriptionPaintsTrianglesAsHighAsTheValues()
    {
        Perspective p = new Perspective();
        // The identity view matrix looks from the front, so a corner's screen y depends only on
        // its value.
        StringBuilder text = new StringBuilder("setGraphType(12);\nsetViewMatrix(1,0,0,0,1,0,0,0,1);\n");
        for (double[] row : VALUES)
            text.append("setDataSeries(" + Arrays.toString(row).replaceAll("[\\[\\] ]", "") + ");\n");
        TDGPropertiesTest.load(p, text.toString());
        Vector<DetObj> risers = objects(p, 517);
        assertEquals(24, risers.size());
        // seen from the front, the top corners' heights sorted by value must rise
        TreeMap<Double, Integer> heights = new TreeMap<>();
        for (DetObj o : risers)
        {
            Polygon poly = o.getShape(p.getVC());
            assertEquals(3, poly.npoints);
            int s = o.getSeriesID(), g = o.getGroupID();
            // The first corner is point (s, g) and the third is (s + 1, g + 1). The middle one is
            // (s + 1, g) for the first triangle of a cell and (s, g + 1) for the other.
            boolean bFirst = o.getIdentID().getMiscID() == JChart_3D_Surf.FIRST_OFFSET;
            heights.put(VALUES[s][g], poly.ypoints[0]);
            heights.put(bFirst ? VALUES[s + 1][g] : VALUES[s][g + 1], poly.ypoints[1]);
            heights.put(VALUES[s + 1][g + 1], poly.ypoints[2]);
        }
        // Twenty keys prove the triangles touch every grid point. The y values, sorted by value,
        // must strictly rise.
        assertEquals(20, heights.size());
        Integer[] ys = heights.values().toArray(new Integer[0]);
        for (int i = 1; i < ys.length; i++)
            assertTrue(ys[i] > ys[i - 1], heights.toString());
    }

    @Test
    void sidesStandOnTheBorderWithTopsAndEverywhereWithoutThem()
    {
        // 5 by 4 points make 4 by 3 = 12 cells of two triangles each, so 24 triangles.
        assertEquals(24, count(surface(12, VALUES), 3));
        assertEquals(0, count(surface(12, VALUES), 4));
        // 10 of the 4 x 3 quads touch the border, some are processed after inner ones
        assertEquals(24, count(surface(13, VALUES), 3));
        // Type 14 drops the triangles and gives every one of the 12 cells the six four-point
        // shapes that type 13 gives only its 10 border cells.
        assertEquals(10 * 2 * 3, count(surface(13, VALUES), 4));
        assertEquals(0, count(surface(14, VALUES), 3));
        assertEquals(12 * 2 * 3, count(surface(14, VALUES), 4));
    }

    /**
     * The colour at the centre of each riser triangle, by "series,group,misc".
     */
    static Map<String, Color> centreColors(Perspective p)
    {
        Vector<DetObj> risers = objects(p, 517);
        BufferedImage image = DrawingLayerTest.paint(p, 640, 480);
        Map<String, Color> colors = new HashMap<>();
        for (DetObj o : risers)
        {
            // The triangle is mapped to device pixels, and its first three points are averaged
            // into the centroid that is sampled.
            Polygon poly = p.getVC().virtToDest(o.getShape(p.getVC()));
            colors.put(o.getSeriesID() + "," + o.getGroupID() + "," + o.getIdentID().getMiscID(),
                       new Color(image.getRGB(Arrays.stream(poly.xpoints, 0, 3).sum() / 3, Arrays.stream(poly.ypoints, 0, 3).sum() / 3)));
        }
        return colors;
    }

    static Color stripe(Perspective p, double fRatio)
    {
        ColorObj c = new ColorObj();
        p.getColorStripe().getColorAt(fRatio, c);
        return c.getColor();
    }

    @Test
    void colourModeThreeColoursByHeightWithASpectralLegend()
    {
        double[][] values = new double[5][4];
        for (double[] row : values)
            Arrays.fill(row, 10);
        values[2][1] = 50;
        values[4][3] = 22;
        Perspective p = surface(12, values);
        p.setViewMatrix(1, 0, 0, 0, 0, -1, 0, 1, 0);   // from above: no face hides another
        p.setColorAutoshading(false);
        Map<String, Color> colors = centreColors(p);
        assertEquals(24, colors.size());
        // Without a colour mode, each triangle shows its series fill colour. The key's first
        // character is the series, which here is a single digit.
        colors.forEach((k, c) -> assertEquals(p.getFillColor(new IdentObj(IdentObj.NA, k.charAt(0) - '0')), c, k));
        // The objects with ID 18 appear only once the colour mode is 3: five of them, none before.
        assertEquals(0, objects(p, 18).size());

        p.setColorMode(3);
        assertEquals(5, objects(p, 18).size());
        // the highest corner of the quad on the axis 10..50; 22 takes the nearest tick, 20
        centreColors(p).forEach((k, c) -> assertEquals(stripe(p, k.matches("[12],[01],.*") ? 1.0 : k.startsWith("3,2") ? 0.25 : 0.0), c, k));
        p.setExactColorByHeight(true);
        // Exact colouring drops the tick rounding: 22 on the 10 to 50 range gives (22 - 10) / 40 =
        // 0.3 for the triangle of cell 3,2 with misc ID 100.
        assertEquals(stripe(p, 0.3), centreColors(p).get("3,2,100"));
    }

    @Test
    void aMissingValueLeavesOutTheQuadsAroundIt()
    {
        Perspective p = surface(12, VALUES);
        // Removing point (2, 1) deletes the four cells around it, (1, 0), (1, 1), (2, 0) and (2,
        // 1). That leaves 8 cells and 16 triangles.
        p.setData(2, 1, null);
        Set<String> quads = new HashSet<>();
        for (DetObj o : objects(p, 517))
            quads.add(o.getSeriesID() + "," + o.getGroupID());
        assertEquals(16, count(p, 3));
        assertEquals(Set.of("0,0", "0,1", "0,2", "1,2", "2,2", "3,0", "3,1", "3,2"), quads);
    }

    @Test
    void gridLinesLieOnTheChosenFacesOfBothTriangles()
    {
        Perspective p = surface(13, VALUES);
        assertEquals(0, objects(p, JChart_3D.GRID_LINE_ID).size());
        // With the Z grid on, grid lines appear and carry exactly two distinct misc IDs, one for
        // each triangle of a cell.
        p.setGrid3DRiserDisplayZ(true);
        Set<Integer> misc = new HashSet<>();
        for (DetObj o : objects(p, JChart_3D.GRID_LINE_ID))
            misc.add(o.getIdentID().getMiscID());
        assertEquals(2, misc.size(), misc.toString());
    }

    static int[] pixels(Perspective p)
    {
        // Reads the whole 640 by 480 image as packed ARGB ints, row by row.
        return DrawingLayerTest.paint(p, 640, 480).getRGB(0, 0, 640, 480, null, 0, 640);
    }

    @Test
    void viewMatrixSavedAndLoadedGivesTheSamePicture() throws Exception
    {
        Perspective p = surface(13, VALUES);
        p.setViewMatrix(0.6, 0, -0.8, 0.3, 0.93, 0.22, 0.74, -0.37, 0.55);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.getProperties().save(out);
        // Saving writes all nine matrix entries as doubles in a single setViewMatrix call.
        assertTrue(out.toString().contains("setViewMatrix(0.6,0.0,-0.8,0.3,0.93,0.22,0.74,-0.37,0.55);"), out.toString());

        Perspective q = surface(12, VALUES);
        // The rotated picture differs from the default one, so the final equality can only hold if
        // the matrix was restored.
        assertFalse(Arrays.equals(pixels(p), pixels(surface(13, VALUES))));
        // q starts as type 12 with the same data, and loading p's saved text must bring back both
        // the type and the matrix.
        q.getProperties().load(new ByteArrayInputStream(out.toByteArray()));
        assertArrayEquals(pixels(p), pixels(q));
    }
}
