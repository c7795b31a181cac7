package tdg.draw;

import java.io.Serializable;

import tdg.ObjClassID;

/**
 * Names one chart object: its object id, series, group, stack and misc (instance) parts. A part
 * that does not apply holds NA.
 */
public class IdentObj implements Serializable
{
    public static final int NA = -3;

    private int m_nObjectID;
    private int m_nSeriesID;
    private int m_nGroupID;
    private int m_nStackID;
    private int m_nMiscID;

    public IdentObj(int nObjectID)
    {
        this(nObjectID, NA, NA, NA, NA);
    }

    public IdentObj(int nObjectID, int nSeriesID)
    {
        this(nObjectID, nSeriesID, NA, NA, NA);
    }

    public IdentObj(int nObjectID, int nSeriesID, int nGroupID)
    {
        this(nObjectID, nSeriesID, nGroupID, NA, NA);
    }

    public IdentObj(int nObjectID, int nSeriesID, int nGroupID, int nStackID, int nMiscID)
    {
        m_nObjectID = nObjectID;
        m_nSeriesID = nSeriesID;
        m_nGroupID = nGroupID;
        m_nStackID = nStackID;
        m_nMiscID = nMiscID;
    }

    public IdentObj(IdentObj src)
    {
        this(src.m_nObjectID, src.m_nSeriesID, src.m_nGroupID, src.m_nStackID, src.m_nMiscID);
    }

    public int getObjectID()  { return m_nObjectID; }
    public int getSeriesID()  { return m_nSeriesID; }
    public int getGroupID()   { return m_nGroupID; }
    public int getStackID()   { return m_nStackID; }
    public int getMiscID()    { return m_nMiscID; }

    public void setSeriesID(int nSeriesID) { m_nSeriesID = nSeriesID; }
    public void setMiscID(int nMiscID)     { m_nMiscID = nMiscID; }

    public boolean isOBJECT_NA() { return m_nObjectID == NA; }
    public boolean isSERIES_NA() { return m_nSeriesID == NA; }
    public boolean isGROUP_NA()  { return m_nGroupID == NA; }
    public boolean isSTACK_NA()  { return m_nStackID == NA; }
    public boolean isMISC_NA()   { return m_nMiscID == NA; }

    /**
     * The same ident with the exceptional offset taken off its object id, if it has one.
     */
    public IdentObj stripExceptional()
    {
        if (!ObjClassID.isExceptional(m_nObjectID))
            return this;
        return new IdentObj(ObjClassID.stripExceptionalOffset(m_nObjectID), m_nSeriesID, m_nGroupID, m_nStackID, m_nMiscID);
    }

    /**
     * True for the objects that show the data of a series: markers, risers, slices, cells.
     */
    public boolean isSeriesRelated()
    {
        switch (m_nObjectID)
        {
        case 13: case 260: case 270: case 271: case 272: case 292: case 295: case 298: case 299: case 300: case 301: case 303:
        case 306: case 307: case 308: case 309: case 310: case 319: case 320: case 321: case 322:
        case 330: case 473: case 474: case 475: case 476: case 517:
            return true;
        default:
            return false;
        }
    }

    /**
     * True for the objects that are text: titles, legend and data text, labels.
     */
    public boolean isText()
    {
        switch (m_nObjectID)
        {
        case 1: case 14: case 235: case 248: case 260: case 295: case 296: case 297:
            return true;
        case 50: case 51: case 55: case 57: case 58:    // axis labels
            return true;
        default:
            return false;
        }
    }

    /**
     * The Perspective call that rebuilds this ident without its misc part, as saved property
     * text names it; GLOBAL_SCALAR_PROPERTY when only the misc part applies.
     */
    public String getIdentObjMethod()
    {
        if (isOBJECT_NA() && isSERIES_NA() && isGROUP_NA() && isSTACK_NA())
            return "GLOBAL_SCALAR_PROPERTY";
        return "getIdentObj(" + m_nObjectID + "," + m_nSeriesID + "," + m_nGroupID + "," + m_nStackID + ")";
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof IdentObj))
            return false;
        IdentObj id = (IdentObj) obj;
        return m_nObjectID == id.m_nObjectID && m_nSeriesID == id.m_nSeriesID &&
               m_nGroupID == id.m_nGroupID && m_nStackID == id.m_nStackID && m_nMiscID == id.m_nMiscID;
    }

    public int hashCode()
    {
        return (((m_nObjectID * 31 + m_nSeriesID) * 31 + m_nGroupID) * 31 + m_nStackID) * 31 + m_nMiscID;
    }

    public String toString()
    {
        return "IdentObj(" + m_nObjectID + "," + m_nSeriesID + "," + m_nGroupID + "," + m_nStackID + "," + m_nMiscID + ")";
    }
}
