package tdg;

/**
 * Tells whether the chart offers drilling down from its elements.
 */
public interface DrillCallback
{
    public boolean isDrillingEnabled();
}
