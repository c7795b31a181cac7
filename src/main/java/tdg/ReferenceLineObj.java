package tdg;

import java.io.Serializable;

import tdg.draw.IdentObj;

/**
 * One reference line: the axis object it belongs to and its index on that axis.
 */
public class ReferenceLineObj implements Serializable
{
    private IdentObj m_idAxis;
    private int      m_nIndex;
    private int      m_nAxisLineObjID;
    private boolean  m_bValidAxis;

    public ReferenceLineObj(IdentObj idAxis, int nIndex, int nAxisLineObjID, boolean bValidAxis)
    {
        m_idAxis = idAxis;
        m_nIndex = nIndex;
        m_nAxisLineObjID = nAxisLineObjID;
        m_bValidAxis = bValidAxis;
    }

    public IdentObj getIdentObj() { return m_idAxis; }
    public int getIndex() { return m_nIndex; }
    public int getAxisLineObjID() { return m_nAxisLineObjID; }
    public boolean IsValidAxis() { return m_bValidAxis; }
}
