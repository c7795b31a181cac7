package tdg;

import java.io.Serializable;

/**
 * The state of a zoom on the chart, as LegendZoom.doZoomIn receives it.
 */
public class ZoomState implements Serializable
{
}
