package tdg;

/**
 * A chart type that tool tips know; no graph type of this bean draws it.
 */
public class JChart_2D_Radar extends JChart_2D_Circular
{
}
