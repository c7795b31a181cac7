package tdg;

/**
 * Gives the text of the tool tip for the element under the mouse; "[R]" splits lines, and null
 * or "" shows no tip.
 */
public interface ToolTipCallBack
{
    public String getDynamicToolTip(TDGMouseState mouseState, boolean bDeveloperMode);
}
