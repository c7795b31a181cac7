package tdg;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Comparator;
import java.util.Vector;

import tdg.draw.BlackBoxIF;
import tdg.draw.BlackBoxObj;
import tdg.draw.DetLine;
import tdg.draw.DetPolygon;
import tdg.draw.IdentObj;
import tdg.model3d.Matrix3d;
import tdg.model3d.Model3DFlatFace;
import tdg.model3d.Point3d;

/**
 * The base of 3D charts. In model space the series (O2) run along x, the values (Y1) along y and
 * the groups (O1) along z, the first group in front (largest z); each axis spans MODEL_SIZE units
 * centred on 0. calc builds the faces (define3DMatrixObjects), turns them by the bean's view
 * matrix (z towards the viewer), lays the turned model box into the frame and registers the faces
 * from the farthest to the nearest, each followed by its grid lines.
 */
public abstract class JChart_3D extends JChart_Base
{
    // object id of the grid lines on riser faces
    public static final int GRID_LINE_ID = 518;
    static final int MODEL_SIZE = 10000;

    protected RelativeAxisObj         m_O2Axis;
    protected Vector<Model3DFlatFace> m_objectList;
    protected boolean                 m_bColorAutoshading;
    protected boolean                 m_bGrid3DRiserDisplayX;
    protected boolean                 m_bGrid3DRiserDisplayY;
    protected boolean                 m_bGrid3DRiserDisplayZ;
    // 3 colours by height, 0 by series
    protected int                     m_nEffColorMode;
    protected Matrix3d                m_view;
    // model y of the Y1 ticks
    protected double[]                m_fGridLevels;

    /**
     * Builds m_objectList from m_dataOK and m_numYCoords; not called when no series or group is
     * in view.
     */
    public abstract void define3DMatrixObjects();

    protected void copyParams()
    {
        super.copyParams();
        m_nEffColorMode = (m_Perspective.getColorMode() == 3) ? 3 : 0;
        m_bColorAutoshading = m_Perspective.getColorAutoshading();
        m_bGrid3DRiserDisplayX = m_Perspective.getGrid3DRiserDisplayX();
        m_bGrid3DRiserDisplayY = m_Perspective.getGrid3DRiserDisplayY();
        m_bGrid3DRiserDisplayZ = m_Perspective.getGrid3DRiserDisplayZ();
        m_view = m_Perspective.getViewMatrix();
    }

    protected void createAxes()
    {
        m_O1Axis = createModelAxis(AxisTemplate.O1_AXIS, null, false, m_nGroups);
        m_O2Axis = createModelAxis(AxisTemplate.O2_AXIS, null, true, m_nSeries);
        MinMaxObj minMax = new MinMaxObj(m_Perspective.getY1MustIncludeZero());
        SeriesEnumerator sEnum = new SeriesEnumerator(m_Perspective, m_Access, true);
        while (sEnum.hasMoreElements())
        {
            int s = sEnum.nextSeries();
            GroupsEnumerator gEnum = new GroupsEnumerator(m_Perspective, m_Access, true);
            while (gEnum.hasMoreElements())
            {
                DatumObj datum = getDataValue(s, gEnum.nextGroup());
                if (datum.m_bOK)
                    minMax.testRawValue(datum.m_fValue);
            }
        }
        m_Y1Axis = createModelAxis(AxisTemplate.Y1_AXIS, minMax, true, 0);
        Vector vTicks = m_Y1Axis.getNumericLabelsAsDouble();
        m_fGridLevels = new double[vTicks.size()];
        for (int i = 0; i < m_fGridLevels.length; i++)
            m_fGridLevels[i] = m_Y1Axis.getValueCoord(((Double) vTicks.elementAt(i)).doubleValue());
    }

    private RelativeAxisObj createModelAxis(int nAxis, MinMaxObj minMax, boolean bAscending, int nSlots)
    {
        RelativeAxisObj axis = new RelativeAxisObj(m_Perspective, nAxis, minMax, bAscending);
        axis.m_nSlots = nSlots;
        axis.m_fStart = -MODEL_SIZE / 2;
        axis.m_fLength = MODEL_SIZE;
        axis.calc();
        return axis;
    }

    public void calc()
    {
        super.calc();
        m_dataOK = new boolean[m_nTotalSeries][m_nTotalGroups];
        m_numYCoords = new int[m_nTotalSeries][m_nTotalGroups];
        SeriesEnumerator sEnum = new SeriesEnumerator(m_Perspective, m_Access, true);
        while (sEnum.hasMoreElements())
        {
            int s = sEnum.nextSeries();
            GroupsEnumerator gEnum = new GroupsEnumerator(m_Perspective, m_Access, true);
            while (gEnum.hasMoreElements())
            {
                int g = gEnum.nextGroup();
                DatumObj datum = getDataValue(s, g);
                m_dataOK[s][g] = datum.m_bOK;
                m_numYCoords[s][g] = (int) m_Y1Axis.getValueCoord(datum.m_fValue);
            }
        }
        m_objectList = new Vector<>();
        if (m_nSeries > 0 && m_nGroups > 0)
            define3DMatrixObjects();
        drawFaces();
    }

    /**
     * The model y of the value axis ticks, where riser faces get their grid lines.
     */
    public double[] getGridLevels()
    {
        return m_fGridLevels;
    }

    protected void drawFaces()
    {
        // the turned corners of the model box give the extent that fills the frame
        double h = MODEL_SIZE / 2;
        double fMinX = Double.MAX_VALUE, fMaxX = -Double.MAX_VALUE, fMinY = Double.MAX_VALUE, fMaxY = -Double.MAX_VALUE;
        for (int i = 0; i < 8; i++)
        {
            Point3d p = m_view.transform(new Point3d(((i & 1) == 0) ? -h : h, ((i & 2) == 0) ? -h : h, ((i & 4) == 0) ? -h : h));
            fMinX = Math.min(fMinX, p.x);
            fMaxX = Math.max(fMaxX, p.x);
            fMinY = Math.min(fMinY, p.y);
            fMaxY = Math.max(fMaxY, p.y);
        }
        Rectangle rFrame = m_Perspective.getFrameRect(true);
        double fScaleX = rFrame.width / Math.max(fMaxX - fMinX, 1.0);
        double fScaleY = rFrame.height / Math.max(fMaxY - fMinY, 1.0);

        Vector<Model3DFlatFace> vFaces = new Vector<>();
        for (int i = 0; i < m_objectList.size(); i++)
            vFaces.addAll(m_objectList.elementAt(i).getFaces());
        vFaces.sort(Comparator.comparingDouble(this::getDepth));
        for (int i = 0; i < vFaces.size(); i++)
        {
            Model3DFlatFace face = vFaces.elementAt(i);
            Polygon poly = new Polygon();
            Point3d[] points = face.getPoints();
            for (int j = 0; j < points.length; j++)
            {
                Point3d p = m_view.transform(points[j]);
                poly.addPoint((int) (rFrame.x + (p.x - fMinX) * fScaleX), (int) (rFrame.y + (p.y - fMinY) * fScaleY));
            }
            IdentObj id = face.getIdentObj();
            BlackBoxIF blackBox = (face.getBlackBox() != null) ? face.getBlackBox() : getRiserBlackBox(id);
            new DetPolygon(m_Detectiv, id, poly, blackBox, face.getIntensity(m_view));

            IdentObj idGrid = new IdentObj(GRID_LINE_ID, id.getSeriesID(), id.getGroupID(), id.getStackID(), id.getMiscID());
            Vector<Point3d[]> vLines = face.getGridLines();
            for (int j = 0; j < vLines.size(); j++)
            {
                Point3d p1 = m_view.transform(vLines.elementAt(j)[0]);
                Point3d p2 = m_view.transform(vLines.elementAt(j)[1]);
                new DetLine(m_Detectiv, idGrid, (int) (rFrame.x + (p1.x - fMinX) * fScaleX), (int) (rFrame.y + (p1.y - fMinY) * fScaleY),
                            (int) (rFrame.x + (p2.x - fMinX) * fScaleX), (int) (rFrame.y + (p2.y - fMinY) * fScaleY),
                            new BlackBoxObj(m_Perspective, idGrid), null, 0);
            }
        }
    }

    /**
     * The mean turned z of the face's points; the nearer, the larger.
     */
    private double getDepth(Model3DFlatFace face)
    {
        Point3d[] points = face.getPoints();
        double fDepth = 0;
        for (int i = 0; i < points.length; i++)
            fDepth += m_view.transform(points[i]).z;
        return fDepth / points.length;
    }

    /**
     * A riser in the colour of its series, or in colour mode 3 in the colour of its height on
     * the value axis, snapped to the nearest tick (as the spectral legend's bands are) unless the
     * bean asks for exact colours.
     */
    protected BlackBoxIF getRiserBlackBox(IdentObj id)
    {
        if (m_nEffColorMode != 3)
            return assignSeriesColor(id.getSeriesID(), id.getGroupID());
        double fHeight = getYCoordForHeight(id.getSeriesID(), id.getGroupID());
        if (!m_Perspective.getExactColorByHeight())
        {
            double fNearest = m_fGridLevels[0];
            for (int i = 1; i < m_fGridLevels.length; i++)
                if (Math.abs(m_fGridLevels[i] - fHeight) < Math.abs(fNearest - fHeight))
                    fNearest = m_fGridLevels[i];
            fHeight = fNearest;
        }
        return getBlackBox(id, (fHeight + MODEL_SIZE / 2) / MODEL_SIZE);
    }

    /**
     * The model y that colours the riser of (s, g) by height: its own.
     */
    protected int getYCoordForHeight(int s, int g)
    {
        return m_numYCoords[s][g];
    }

    public void releaseReferences()
    {
        if (m_O2Axis != null)
            m_O2Axis.releaseReferences();
        super.releaseReferences();
    }
}
