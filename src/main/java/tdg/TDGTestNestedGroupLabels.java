/*
 * Supplies two levels of nested group labels, quarters within years, for the window of groups that
 * a Perspective reports. calc reads the effective group offset and count, and marks which flat
 * label slots and which parent slots fall inside that window. It then counts the marked slots per
 * level and the marked slots in each parent block. Every public getter calls calc first, so its
 * answer follows the Perspective's current window. getLabel maps the n-th marked slot back to its
 * text.
 */
package tdg;

import java.util.Vector;

public class TDGTestNestedGroupLabels implements TDGNestedLabel
{
    protected Perspective m_Perspective;
    /**
     * Level 0 labels repeat inside each level 1 label, so flat slot i on level 0 is quarter i % 4
     * of year i / 4.
     */
    protected String[][] m_Labels = {{"Q1", "Q2", "Q3", "Q4"},    // group labels option
                                     {"1997", "1998", "1999"}};   // group labels 2 option 
    protected boolean[][] m_raShown;
    protected int[] m_raShownPerLevel;
    /**
     * For each flat slot j, how many shown level-0 slots share j's block of nPerGroup slots.
     */
    protected int[][] m_raGrouping;
    
    
    public TDGTestNestedGroupLabels(Perspective perspective)
    {
        m_Perspective = perspective;
        calc();
    }
    
    
    public void calc()
    {
        int nLevels = getNumLevels();
        // The flat slot count is the product of all level sizes, 4 * 3 = 12, and it sizes every
        // row of the three arrays.
        int nMaxLabels = getNumLabelsAvailOnLevel(0);
        int nEVG = m_Perspective.getEffectiveViewableGroups();
        int nEGO = m_Perspective.getEffectiveGroupOffset();
        int nPerGroup = m_Labels[0].length;
        
        m_raShown = new boolean[nLevels][nMaxLabels];
        m_raShownPerLevel = new int[getNumLevels()];
        m_raGrouping = new int[nLevels-1][nMaxLabels];

        //set m_raShown[][]
        int i, j;
        for (i=0; i<nMaxLabels; i++)
        {
            // Example: offset 2 with 5 viewable groups marks level-0 slots 2 to 6 and year slots 0
            // and 1, so the per-level counts are 5 and 2.
            if (((i>=nEGO) && (i<nEGO+nEVG)))
            {
                m_raShown[0][i] = true;
                
                j = i/nPerGroup;
                m_raShown[1][j] = true;
            }
        }
        
       
        //set m_raShownPerLevel[]
        for (i=0; i<nLevels; i++)
        {
            for (j=0; j<nMaxLabels; j++)
            {
                if (m_raShown[i][j])
                {
                    m_raShownPerLevel[i]++;
                }
            }
        }
        
        //set m_raGrouping[][]
        for (i=0; i<nLevels-1; i++)
        {
            for(j=0; j<nMaxLabels; j++)
            {
                // Start of j's block of slots; in the example above, j = 0..3 get 2, j = 4..7 get
                // 3 and j = 8..11 get 0.
                int nBegin = (j / nPerGroup) * nPerGroup;
                for (int k=nBegin; k<nBegin+nPerGroup; k++)
                {
                    if (m_raShown[i][k])
                    {
                        m_raGrouping[i][j]++;
                    }
                }
            }
        }

    }
    
    public int getNumLevels()
    {
        return m_Labels.length;
    }
    
    
    public int getNumLabelsOnLevel(int nLevel)
    {
        Assert.assert_( nLevel>=0 && nLevel<m_Labels.length );
        
        calc();
    
        return m_raShownPerLevel[nLevel];
    }
    
    public int getParentIndex(int nGroup, int nLevel)
    {
        return -1;
    }
            
    protected int getNumLabelsAvailOnLevel(int nLevel)
    {
        Assert.assert_( nLevel>=0 && nLevel<m_Labels.length );
        
        int nLabels = 1;
        
        for (int i=nLevel; i<getNumLevels(); i++)
        {
            int nGroupsThisLevel = m_Labels[i].length;
            nLabels *= nGroupsThisLevel;            
        }
        
        return nLabels;
    }
    
    public Vector getAllLabels(int nLevel)
    {
        Assert.assert_( nLevel>=0 && nLevel<m_Labels.length );
        
        calc();
        
        int nLabels = getNumLabelsOnLevel(nLevel);
        Vector vLabels = new Vector(nLabels);
        
        for(int i=0; i<nLabels; i++)
        {
            String sLabel = getLabel(i, nLevel);
            if (sLabel != null)
                vLabels.addElement(sLabel);
        }
        return vLabels;
    }
    
    public String getLabel(int nGroup, int nLevel)
    {
        Assert.assert_( nLevel>=0 && nLevel<m_Labels.length );
        Assert.assert_( nGroup>=0 );
        
        calc();
        
        int iShown = -1;
        int i;
        int nMaxLabels = getNumLabelsAvailOnLevel(0);
        
        // Stops at the slot where the running count of shown slots reaches nGroup; if no slot on
        // the level is shown, iShown stays -1 and null is returned.
        for(i=0; i<nMaxLabels; i++)
        {
            if(m_raShown[nLevel][i])
                iShown++;
            if(iShown==nGroup)
                break;
        }
        Assert.assert_( iShown>=0 );
        if (iShown<0)
            return null;
        
        // i is a flat slot index, and the modulo picks its text, so with offset 2, group 0 on
        // level 0 gives Q3.
        int g = i % m_Labels[nLevel].length;
        return (m_Labels[nLevel])[g];
    }
    
    public int getLabelGrouping(int nGroup, int nLevel)
    {
        Assert.assert_( nLevel>=0 && nLevel<m_Labels.length );
        Assert.assert_( nGroup>=0 );
        
        calc();
        
        return m_raGrouping[nLevel][nGroup];
    }
    
}
