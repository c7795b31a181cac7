package tdg.model3d;

import java.util.Vector;

import tdg.draw.BlackBoxIF;
import tdg.draw.IdentObj;

/**
 * One flat face in model space: a convex polygon (its own copy of the points), the ident and look
 * it is drawn with, and the grid lines laid across it at the grid levels (heights in model y).
 */
public class Model3DFlatFace
{
    protected IdentObj          m_id;
    // null: the chart gives the face its colour
    protected BlackBoxIF        m_blackBox;
    protected Point3d[]         m_points;
    protected boolean           m_bGrid;
    protected double[]          m_fGridLevels;
    protected boolean           m_bAutoshading;
    protected Vector<Point3d[]> m_vGridLines = new Vector<>();

    public Model3DFlatFace(IdentObj id, BlackBoxIF blackBox, Point3d[] points, boolean bGrid,
                           double[] fGridLevels, boolean bAutoshading)
    {
        m_id = id;
        m_blackBox = blackBox;
        m_points = new Point3d[points.length];
        for (int i = 0; i < points.length; i++)
            m_points[i] = new Point3d(points[i].x, points[i].y, points[i].z);
        m_bGrid = bGrid;
        m_fGridLevels = fGridLevels;
        m_bAutoshading = bAutoshading;
    }

    /**
     * With grids on, one line for each grid level the face spans, from edge to edge where the
     * face crosses that height.
     */
    public void calcGrids()
    {
        m_vGridLines.removeAllElements();
        for (int l = 0; m_bGrid && l < m_fGridLevels.length; l++)
        {
            double fLevel = m_fGridLevels[l];
            Vector<Point3d> vCross = new Vector<>();
            for (int i = 0; i < m_points.length; i++)
            {
                Point3d a = m_points[i];
                Point3d b = m_points[(i + 1) % m_points.length];
                if ((a.y < fLevel) != (b.y < fLevel))
                {
                    double t = (fLevel - a.y) / (b.y - a.y);
                    vCross.addElement(new Point3d(a.x + t * (b.x - a.x), fLevel, a.z + t * (b.z - a.z)));
                }
            }
            if (vCross.size() == 2)
                m_vGridLines.addElement(new Point3d[] { vCross.elementAt(0), vCross.elementAt(1) });
        }
    }

    /**
     * The faces to draw: this one.
     */
    public Vector<Model3DFlatFace> getFaces()
    {
        Vector<Model3DFlatFace> vFaces = new Vector<>();
        vFaces.addElement(this);
        return vFaces;
    }

    public IdentObj getIdentObj() { return m_id; }
    public BlackBoxIF getBlackBox() { return m_blackBox; }
    public Point3d[] getPoints() { return m_points; }
    public Vector<Point3d[]> getGridLines() { return m_vGridLines; }

    /**
     * With autoshading, 1.0 for a face the view turns towards the viewer (along z) down to 0.6
     * for one seen edge-on; else 1.0.
     */
    public double getIntensity(Matrix3d view)
    {
        if (!m_bAutoshading)
            return 1.0;
        // Newell's normal of the turned polygon
        double nx = 0, ny = 0, nz = 0;
        for (int i = 0; i < m_points.length; i++)
        {
            Point3d a = view.transform(m_points[i]);
            Point3d b = view.transform(m_points[(i + 1) % m_points.length]);
            nx += (a.y - b.y) * (a.z + b.z);
            ny += (a.z - b.z) * (a.x + b.x);
            nz += (a.x - b.x) * (a.y + b.y);
        }
        double fLength = Math.sqrt(nx * nx + ny * ny + nz * nz);
        return (fLength == 0) ? 1.0 : 0.6 + 0.4 * Math.abs(nz) / fLength;
    }
}
