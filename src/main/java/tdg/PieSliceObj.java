/*
 * Holds one pie slice as a plain record. Public fields hold its angles, values, indices and
 * outline points. Its label, label background, pivot line and radial line are private and reached
 * through getters and setters.
 */
package tdg;

import java.awt.Point;
import java.awt.Polygon;

import tdg.draw.DetLabel;
import tdg.draw.DetLine;
import tdg.draw.DetRect;

/**
 * The geometry and drawn parts of one pie slice, as JChart_2D_Pie works them out.
 */
public class PieSliceObj
{
    /**
     * Every field starts at Java's default of false, 0 or null, so each point and polygon stays
     * null until a caller fills it.
     */
    public boolean m_bSliceDeleted;
    public boolean m_bSliceSplit;
    public double  m_fAngleStart;
    public double  m_fAngleEnd;
    public double  m_fAngleAvg;
    public double  m_fAngleDet;
    public double  m_fHighestY;
    public double  m_fLowestY;
    public double  m_fPiePct;
    public double  m_fSliceValue;
    public int     m_nDetatch;
    public int     m_nGroupID;
    public int     m_nSeriesID;
    public int     m_nSliceIdx;
    public int     m_nSliceSide;
    public int     m_nSliceType;
    public Polygon m_polyCrust;
    public Polygon m_polyRing;
    public Point   m_ptCenter;
    public Point   m_ptCrustLeft;
    public Point   m_ptCrustRight;
    public Point   m_ptFeelerJoint;
    public Point   m_ptRingLeft;
    public Point   m_ptRingRight;
    public Point   m_ptTip;

    /**
     * These drawn parts are stored by reference as they are set, not copied, and stay null until
     * set.
     */
    private DetLabel m_label;
    private DetRect  m_labelBackground;
    private DetLine  m_pivotLine;
    private DetLine  m_radialLine;

    /**
     * Each getter returns the object last passed to its setter, or null if none has been.
     */
    public DetLabel getLabel() { return m_label; }
    public void setLabel(DetLabel label) { m_label = label; }
    public DetRect getLabelBackground() { return m_labelBackground; }
    public void setLabelBackground(DetRect labelBackground) { m_labelBackground = labelBackground; }
    public DetLine getPivotLine() { return m_pivotLine; }
    public void setPivotLine(DetLine line) { m_pivotLine = line; }
    public DetLine getRadialLine() { return m_radialLine; }
    public void setRadialLine(DetLine line) { m_radialLine = line; }
}
