package tdg;

import java.util.Vector;

/**
 * A source of group labels on one or more nested levels.
 */
public interface TDGNestedLabel
{
    public int getNumLevels();

    public int getNumLabelsOnLevel(int nLevel);

    public Vector getAllLabels(int nLevel);

    public String getLabel(int nGroup, int nLevel);

    public int getLabelGrouping(int nGroup, int nLevel);

    public int getParentIndex(int nGroup, int nLevel);
}
