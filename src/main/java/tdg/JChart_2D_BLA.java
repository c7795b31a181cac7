package tdg;

/**
 * A chart type that tool tips know; no graph type of this bean draws it.
 */
public class JChart_2D_BLA extends JChart_2D_Standard
{
}
