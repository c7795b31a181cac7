/*
 * Key of the Perspective property store: an attribute name paired with an ident. Equality and hash
 * cover both parts, so a key built fresh for a lookup finds the value stored under an equal key.
 */
package tdg;

import java.io.Serializable;

import tdg.draw.IdentObj;

/**
 * Key of a property: the attribute name and the object it belongs to.
 */
public class LookKeyObj implements Serializable
{
    private String   m_szAttr;
    private IdentObj m_identObj;

    public LookKeyObj(String szAttr, IdentObj identObj)
    {
        m_szAttr = szAttr;
        m_identObj = identObj;
    }

    public Object getAttr()
    {
        return m_szAttr;
    }

    public IdentObj getIdentObj()
    {
        return m_identObj;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof LookKeyObj))
            return false;
        LookKeyObj key = (LookKeyObj) obj;
        return m_szAttr.equals(key.m_szAttr) && m_identObj.equals(key.m_identObj);
    }

    public int hashCode()
    {
        // Mixes both hashes, so keys equal under equals hash alike.
        return m_szAttr.hashCode() * 31 + m_identObj.hashCode();
    }

    public String toString()
    {
        return m_szAttr + " " + m_identObj;
    }
}
