/*
 * Caches Fonts in a Hashtable, so each name, style and size builds one Font, made on first
 * request.
 */
package tdg;

import java.awt.Font;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * Keeps one Font per name, style and size.
 */
public class FontCache implements Serializable
{
    private Hashtable m_fonts = new Hashtable();

    public Font getFont(String szName, int nStyle, int nSize)
    {
        // For example, Serif, bold (1), 12 gives the key Serif/1/12.
        String szKey = szName + "/" + nStyle + "/" + nSize;
        Font font = (Font) m_fonts.get(szKey);
        if (font == null)
        {
            font = new Font(szName, nStyle, nSize);
            m_fonts.put(szKey, font);
        }
        return font;
    }
}
