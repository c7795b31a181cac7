package tdg.model3d;

import java.util.Vector;

import tdg.GroupsEnumerator;
import tdg.JChart_3D;
import tdg.SeriesEnumerator;
import tdg.draw.BlackBoxIF;
import tdg.draw.IdentObj;

/**
 * One triangular riser of a surface. Corners 0..2 lie on the base, 3..5 are the same points
 * raised to the data. The riser's own face is the top (3, 4, 5), drawn with bTop; with bSides a
 * side face stands under each edge. bGridStatus[1][FRONT, SIDE, TOP] says which faces of both
 * triangles carry grid lines at the chart's grid levels.
 */
public class Model3DSurface extends Model3DFlatFace
{
    // riser sides, the columns of the grid status
    public static final int FRONT = 0;
    public static final int SIDE = 1;
    public static final int TOP = 2;

    protected boolean m_bTop;
    protected Vector<Model3DFlatFace> m_vSides = new Vector<>();

    public Model3DSurface(JChart_3D chart, IdentObj id, BlackBoxIF blackBox, Point3d[] corner,
                          boolean bSides, boolean bTop, SeriesEnumerator sEnum, GroupsEnumerator gEnum,
                          boolean[][] bGridStatus, boolean bFrontTriangle, boolean bColorAutoshading)
    {
        super(id, blackBox, new Point3d[] { corner[3], corner[4], corner[5] },
              bGridStatus[1][TOP], chart.getGridLevels(), bColorAutoshading);
        m_bTop = bTop;
        boolean[] bGrid = bGridStatus[1];
        for (int i = 0; bSides && i < 3; i++)
        {
            int j = (i + 1) % 3;
            // an edge along the series (x) is in front of the riser, one along the groups at its side
            int nSide = (Math.abs(corner[j].z - corner[i].z) < Math.abs(corner[j].x - corner[i].x)) ? FRONT : SIDE;
            m_vSides.addElement(new Model3DFlatFace(id, blackBox, new Point3d[] { corner[i], corner[j], corner[j + 3], corner[i + 3] },
                                                    bGrid[nSide], chart.getGridLevels(), bColorAutoshading));
        }
    }

    public void calcGrids()
    {
        super.calcGrids();
        for (int i = 0; i < m_vSides.size(); i++)
            m_vSides.elementAt(i).calcGrids();
    }

    /**
     * The top when it is drawn, then the side faces.
     */
    public Vector<Model3DFlatFace> getFaces()
    {
        Vector<Model3DFlatFace> vFaces = new Vector<>();
        if (m_bTop)
            vFaces.addElement(this);
        vFaces.addAll(m_vSides);
        return vFaces;
    }
}
