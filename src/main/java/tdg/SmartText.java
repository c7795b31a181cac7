package tdg;

import java.io.Serializable;

/**
 * Turns stored text into the text to display.
 */
public class SmartText implements Serializable
{
    /**
     * The text as shown; null shows as empty.
     */
    public String getDisplayString(Perspective perspective, String szText)
    {
        return (szText == null) ? "" : szText;
    }
}
