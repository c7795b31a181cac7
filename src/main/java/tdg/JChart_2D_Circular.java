package tdg;

/**
 * The base of the round charts that tool tips know; no graph type of this bean draws them.
 */
public abstract class JChart_2D_Circular extends JChart_2D
{
}
