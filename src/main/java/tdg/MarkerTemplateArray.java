/*
 * Shared marker templates; PRESET_CIRCLE is a full-size circle.
 */
package tdg;

/**
 * Ready-made marker templates.
 */
public class MarkerTemplateArray
{
    public static final MarkerTemplate PRESET_CIRCLE = new MarkerTemplate(MarkerTemplate.MARKER_SQUARE, MarkerTemplate.TYPE_CIRCLE);
}
