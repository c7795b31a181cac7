/*
 * Pairs an integer token type with an optional payload object, such as a string or number value,
 * and sorts the types into those that carry a value and those that are punctuation.
 */
package tdg;

public class TDGToken
{
    /**
     * Type codes held in m_nTokenType; getType returns the code and toString maps it back to a
     * name or symbol.
     */
    public static final int NEW = 1;
    public static final int BOOLEAN = 2;
    public static final int METHOD_NAME = 3;
    public static final int OPEN_PARENTHESES = 4;
    public static final int CLOSE_PARENTHESES = 5;
    public static final int SEMI_COLON = 6;
    public static final int COMMA = 7;
    public static final int STRING = 8;
    public static final int NUMBER = 9;
    public static final int NULL_PARAM = 10;
    
    private int     			m_nTokenType;
    private Object  			m_Object;
    
    /**
     * Used for tokens that need no payload; getObject then returns null.
     */
    public TDGToken(int nType)
    {
        m_nTokenType = nType;
        m_Object    = null;
    }

    public TDGToken(int nType, Object obj)
    {
        m_nTokenType = nType;
        m_Object     = obj;
    }
	    
    public String toString()
    {
        String szToken = "Token Type = ";
        
        // A code outside 1 to 10 matches no case, so only the prefix comes before the parameter
        // text.
        switch(m_nTokenType)
        {
            case TDGToken.NEW:
                szToken += "NEW";
                break;
            case TDGToken.BOOLEAN:
                szToken += "BOOLEAN";
                break;
            case TDGToken.METHOD_NAME:
                szToken += "METHOD NAME";
                break;
            case TDGToken.OPEN_PARENTHESES:
                szToken += "(";
                break;
            case TDGToken.CLOSE_PARENTHESES:
                szToken += ")";
                break;
            case TDGToken.SEMI_COLON:
                szToken += ";";
                break;
            case TDGToken.COMMA:
                szToken += ",";
                break;
            case TDGToken.STRING:
                szToken += "STRING";
                break;
            case TDGToken.NUMBER:
                szToken += "NUMBER";
                break;
            case TDGToken.NULL_PARAM:
                szToken += "NULL_PARAM";
                break;
        }
        szToken += ("\t Parameter = ");
	    // A null payload, such as the one the one-argument constructor leaves, prints as the word
	    // null.
	    szToken += (m_Object != null ? m_Object.toString() : "null");
	    
	    return szToken;
	}
	
    public int getType()
    {
        return m_nTokenType; 
    }
    
    public Object getObject()
    {
        return m_Object; 
    }
    
    /**
     * True for the six types that carry or start a value, and false for parentheses, semicolon,
     * comma and any unknown code.
     */
    public boolean isNewParameter()
    {
        return ((m_nTokenType == TDGToken.NEW)        ||
                (m_nTokenType == TDGToken.BOOLEAN)    || 
                (m_nTokenType == TDGToken.METHOD_NAME)||
                (m_nTokenType == TDGToken.STRING)     || 
                (m_nTokenType == TDGToken.NUMBER)     ||
                (m_nTokenType == TDGToken.NULL_PARAM));
    }
}
