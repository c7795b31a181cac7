/*
 * Builds flat, single-level group labels for a Perspective, each being the localized GROUP text
 * plus the group index. The label count follows the Perspective's current group count, read again
 * on every call, and every group reports grouping 1 and parent -1.
 */
package tdg;

import java.util.Vector;

public class TDGSimpleGroupLabels implements TDGNestedLabel
{
    protected Perspective m_Perspective;

    public TDGSimpleGroupLabels(Perspective perspective)
    {
        m_Perspective = perspective;
    }
    public int getNumLevels()
    {
        return 1;
    }

    public int getNumLabelsOnLevel( int nLevel )
    {
        return m_Perspective.getNumGroups();
    }

    public Vector getAllLabels( int nLevel )
    {
        int nGroups = m_Perspective.getNumGroups();
        Vector vLabels = new Vector( nGroups );
        for ( int i = 0 ; i < nGroups; i++ )
        {
            String sLabel = getLabel( i, nLevel );
            vLabels.addElement( sLabel );
        }
        return vLabels;
    }

    // label is the localized GROUP text followed by the group index
    public String getLabel( int nGroup, int nLevel )
    {
        // nLevel is ignored, so group 3 reads as the GROUP resource text, a space and 3 on any
        // level.
        return  m_Perspective.PFJRes.getString("GROUP") + " " + nGroup;
    }

    public int getLabelGrouping( int nGroup, int nLevel )
    {
        return 1;
    }

    public int getParentIndex( int nGroup, int nLevel )
    {
        return -1;
    }
}
