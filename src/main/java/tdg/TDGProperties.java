package tdg;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import tdg.draw.IdentObj;
import tdg.model3d.Matrix3d;

/**
 * Holds property values keyed by LookKeyObj and writes them as setter-call text. load parses such
 * text and calls the matching methods on the Perspective.
 */
public class TDGProperties extends HashMap implements Serializable
{
	Perspective	m_Perspective;
	String		m_ChartObjectName;
	public static final int NB_IDENTOBJ_PARAMS = 6;
	IdentObj    m_identObj;
	String      m_szMethodName;
	String		m_szParamObj;

	/////////////////////////////////////////////////////////////////////
	//
	// Instance variables used by Parser
	//
	/////////////////////////////////////////////////////////////////////
        /*
         * Parser states; parseParameter also uses them as token offsets.
         */
	public static final int ANY_EXPECTED = 0;
	/**
	 * getToken also takes these values as cursor steps: 0 rereads the current token, and 1 moves
	 * to the next one.
	 */
	public static final int NEXTPARAM_EXPECTED = 1;
	public static final int SEPARATOR_EXPECTED = 2;
	public static final int OPEN_PARENTHESES_EXPECTED = 3;
	
	Vector m_Tokens;
	int m_nIndex;
	TDGToken m_Token;
        Method[] m_Methods;
	int m_nCurrentSeries;

	// For debuging
	
	FileOutputStream    m_fos;
	boolean             m_bDebugToFile;
	boolean             m_bDebugToConsole;

	final static char LINEBREAK = (char)10;

	/**
	 * The Perspective must stay non-null until load is done, because load uses its class to find
	 * the methods to call.
	 */
	public TDGProperties(Perspective perspective)
	{
		// 400 is only the initial capacity of the map.
		super(400);
		m_identObj = new IdentObj(IdentObj.NA);
		m_Tokens = new Vector();
		m_Perspective = perspective;
		m_bDebugToFile = false;
		m_bDebugToConsole = false;
		// Both flags are false here, so m_fos stays null. The debug helpers test the flags before
		// touching it.
		if (m_bDebugToFile) {
		    try {
			m_fos = new FileOutputStream("debug.log");
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		}
	}

        /*
         *  Converts a property value into its textual form in m_szParamObj.
         */
	private boolean parseObject(Object obj)
	{
		boolean bValidParameter = true;
		// Classes are compared by exact name, so a subclass of Color or Rectangle is not matched
		// and its value is not saved.
		if(obj.getClass().getName().equals("java.lang.Integer") || 
			obj.getClass().getName().equals("java.lang.Double") ||
			obj.getClass().getName().equals("java.lang.Boolean"))
		{
			m_szParamObj = obj.toString();
		}
		else if(obj.getClass().getName().equals("java.lang.String"))
		{
			// Backslashes and quotes are written as the unicode escapes 005C and 0022, which the
			// loader reads back.
			m_szParamObj = "\"" +  obj.toString().replace("\\", "\\u005c").replace("\"", "\\u0022") + "\"";
			// Newlines become backslash-n so that each saved call stays on one line.
			m_szParamObj = ReplaceMacro(m_szParamObj,"\n","\\n");
		}
		else if (obj.getClass().getName().equals("java.awt.Color"))
		{
		    Color c = (Color )obj;
		    Integer r = new Integer(c.getRed());
		    Integer g = new Integer(c.getGreen());
		    Integer b = new Integer(c.getBlue());

		    // Only red, green and blue are written and alpha is lost, so a half-transparent red
		    // saves as new Color(255,0,0).
		    m_szParamObj = "new Color(" + r.toString() + "," + g.toString() + "," + b.toString() + ")";
		}
		else if (obj.getClass().getName().equals("java.awt.Rectangle"))
		{
		    Rectangle r = (Rectangle )obj;
		    Integer x = new Integer(r.x);
		    Integer y = new Integer(r.y);
		    Integer width = new Integer(r.width);
		    Integer height = new Integer(r.height);

		    m_szParamObj = "new Rectangle(" + x.toString() + "," + y.toString() + "," + width.toString() + "," + height.toString() + ")";
		}
		else if (obj.getClass().getName().equals("tdg.model3d.Matrix3d"))
		{
		    Matrix3d m3d = (Matrix3d )obj;
		    Double m00 = new Double(m3d.m00);;
		    Double m01 = new Double(m3d.m01);
		    Double m02 = new Double(m3d.m02);
		    Double m10 = new Double(m3d.m10);;
		    Double m11 = new Double(m3d.m11);
		    Double m12 = new Double(m3d.m12);
		    Double m20 = new Double(m3d.m20);;
		    Double m21 = new Double(m3d.m21);
		    Double m22 = new Double(m3d.m22);
		    // The nine entries are written row by row as plain comma-separated values, with no
		    // constructor around them.
		    m_szParamObj = m00.toString() + "," + m01.toString() + "," + m02.toString() +
			    "," + m10.toString() + "," + m11.toString() + "," + m12.toString() +
			    "," + m20.toString() + "," + m21.toString() + "," + m22.toString();
		}
		else
		{	// must not do anything if not an object we know how to parse
			bValidParameter = false;
		}
		return bValidParameter;
	}

	private void parseKey(LookKeyObj key)
	{
		m_szMethodName = key.getAttr().toString();
		m_identObj = key.getIdentObj();
	}

	/**
	 * With chart name "c", a plain property gives "c.setX(v);" and an identified one gives
	 * "c.setX(c.<ident method>,v,misc);". The ",misc" part appears only when the misc id is set,
	 * and an empty chart name drops the "c." prefixes. Lines end in CR LF and use the platform
	 * default charset.
	 */
	private void writeLine(OutputStream out) throws IOException
	{
		String szLine;
		if(isProperty())
		{
			if(m_ChartObjectName.equals(""))
				szLine = "set" + m_szMethodName + "(" + m_szParamObj + ");\r\n";
			else
				szLine = m_ChartObjectName + ".set" + m_szMethodName + "(" + m_szParamObj + ");\r\n";
		}
		else
		{
			String szIdentObjMethod = m_identObj.getIdentObjMethod();
			String szParam;
			if(!m_identObj.isMISC_NA())
			{
				Integer p = new Integer(m_identObj.getMiscID());
				szParam = "," + p.toString();
			}
			else
			{
				szParam = "";
			}

			// A global scalar property leaves out the ident object argument but still keeps the
			// misc id.
			if(szIdentObjMethod.equals("GLOBAL_SCALAR_PROPERTY"))
				szLine = (m_ChartObjectName.equals("") ? "" : m_ChartObjectName + ".") + "set" + m_szMethodName + "(" + m_szParamObj + szParam + ");\r\n";
			else if(m_ChartObjectName.equals(""))
				szLine = "set" + m_szMethodName + "(" + szIdentObjMethod + "," + m_szParamObj + szParam + ");\r\n";
			else
				szLine = m_ChartObjectName + ".set" + m_szMethodName + "(" + m_ChartObjectName + "." + szIdentObjMethod + "," + m_szParamObj + szParam + ");\r\n";
		}
		out.write(szLine.getBytes());
	}

	/**
	 * True only when all five identity parts are NA.
	 */
	private boolean isProperty()
	{
		return (
				m_identObj.isOBJECT_NA() && 
				m_identObj.isSERIES_NA() && 
				m_identObj.isGROUP_NA() && 
				m_identObj.isSTACK_NA() && 
				m_identObj.isMISC_NA()
			);
	}
	////////////////////////////////////////
	//
	// save
	//
	////////////////////////////////////////

	public void save(OutputStream out, String ChartObjectName) throws IOException
	{
		m_ChartObjectName = ChartObjectName;
		_save(out);
	}

	public void save(OutputStream out) throws IOException
	{
		m_ChartObjectName = "";
		_save(out);
	}

	/**
	 * Writes one line per entry. HashMap order is unspecified, so line order can differ between
	 * runs. Every key that is not a String must be a LookKeyObj, or the cast throws.
	 */
	public void _save(OutputStream out) throws IOException
	{
		Iterator e = keySet().iterator();
		while(e.hasNext())
		{
			Object	objKey = e.next();
			Object	obj;

			String szClassName = objKey.getClass().getName();

			if(szClassName.equals("java.lang.String"))
			{
				continue;
			}
			else
			{
				LookKeyObj key = (LookKeyObj )objKey;
				obj = get(key);
				debugPrintln("key = " + key);
				parseKey(key);
			}

			// Values of unsupported classes are skipped rather than stopping the save.
			if(!parseObject(obj))
			{
				debugPrintln("saving of : " + m_szMethodName + " object : " + obj.getClass().getName() + " failed!!!!!!!!!");
				continue;
			}
			debugPrintln("Parameter = " + m_szParamObj);
			writeLine(out);
		}
	}

	////////////////////////////////////////
	//
	// load
	//
	////////////////////////////////////////
	public void load(InputStream in)
	{
		in = initialization(in,m_Perspective.getClass());
		// This tokenizes the copy returned by initialization. That call has already read and
		// closed the caller's stream, cached the Perspective methods and reset the series counter
		// that setDataSeries relies on.
		parsePass1(in);
		if(m_bDebugToFile || m_bDebugToConsole) {
		    Enumeration e = m_Tokens.elements();
		    while(e.hasMoreElements()) {
			TDGToken token = (TDGToken)e.nextElement();
			debugPrintln(token.toString());
		    }
		}
		parsePass2();
	}

	/////////////////////////////////////////////////////////////////////
	//
	// Parser Part
	//
	/////////////////////////////////////////////////////////////////////
        /*
         * this is the tokenizer
         */
	private void parsePass1(InputStream in)
	{

		// Token types are 1 new, 2 boolean, 3 name, 4 '(', 5 ')', 6 ';', 7 ',', 8 quoted string, 9
		// number (always a Double) and 10 null. Bytes are decoded with the platform default
		// charset.
		Reader r = new BufferedReader(new InputStreamReader(in)); 
		TDGTokenizer st = new TDGTokenizer(r); 
		int nextTokenExpected = NEXTPARAM_EXPECTED;

		// resetSyntax clears the defaults, so only letters and chars 160-255 start words.
		// Brackets, ';' and ',' come back as single characters, and any other unlisted character
		// is dropped by the default case.
		st.resetSyntax();
		st.wordChars('a', 'z');
		st.wordChars('A', 'Z');
		st.wordChars(160, 255);
		st.whitespaceChars(0, ' ');

		st.slashStarComments(true);

		st.quoteChar('"');
		st.parseNumbers();

		m_Tokens.removeAllElements();

		/////////////////
		// Pass 1
		/////////////////
		// Getting all Tokens
		
		TDGToken token;
		try {
		    do {
			token = null;
			
			switch (st.nextToken())
			{
			case StreamTokenizer.TT_NUMBER:
			    token = new TDGToken(TDGToken.NUMBER, new Double(st.nval));
			    nextTokenExpected = SEPARATOR_EXPECTED;
			    break;
			case StreamTokenizer.TT_WORD:
			    String szWord = st.sval;
			    if(szWord.equals("new"))
			    {
				token = new TDGToken(TDGToken.NEW);
				nextTokenExpected = NEXTPARAM_EXPECTED; 
			    }
			    else if(szWord.equals("true"))
			    {
				token = new TDGToken(TDGToken.BOOLEAN, Boolean.TRUE);
				nextTokenExpected = SEPARATOR_EXPECTED;
			    }
			    else if(szWord.equals("false"))
			    {
				token = new TDGToken(TDGToken.BOOLEAN, Boolean.FALSE);
				nextTokenExpected = SEPARATOR_EXPECTED;
			    }
			    else if(szWord.equals("null"))
			    {
				token = new TDGToken(TDGToken.NULL_PARAM);
				nextTokenExpected = SEPARATOR_EXPECTED;
			    }
			    else {
				token = new TDGToken(TDGToken.METHOD_NAME, szWord);
				nextTokenExpected = OPEN_PARENTHESES_EXPECTED;
			    }
			    break;
			case '(':
			    token = new TDGToken(TDGToken.OPEN_PARENTHESES);
			    nextTokenExpected = NEXTPARAM_EXPECTED;
			    break;
			case ')':
			    token = new TDGToken(TDGToken.CLOSE_PARENTHESES);
			    nextTokenExpected = SEPARATOR_EXPECTED;
			    break;
			case ';':
			    token = new TDGToken(TDGToken.SEMI_COLON);
			    nextTokenExpected = NEXTPARAM_EXPECTED;
			    break;
			case ',':
			    token = new TDGToken(TDGToken.COMMA);
			    nextTokenExpected = NEXTPARAM_EXPECTED;
			    break;
			case '\t':
			case ' ':
			    break;
			case '\"':
			    String szString = st.sval;
			    szString = ReplaceMacro(szString,"\\n","\n");
			    szString = ReplaceMacro(szString,"[QUOTE]","'");
			    szString = UnicodeTranslation(szString);
			    token = new TDGToken(TDGToken.STRING, szString);
			    nextTokenExpected = SEPARATOR_EXPECTED;
			    break;
			default:
			    debugPrintln("st.ttype = " + st.ttype);
			    debugPrintln("Unknown String ->[" + st.sval + "]");
			    debugPrintln("Unknown Number ->[" + st.nval + "]");
			    break;
			}	
			if(token != null) {
			    m_Tokens.addElement(token);
			}
		    } while (st.ttype != StreamTokenizer.TT_EOF);
		    in.close();
		} catch (Exception error) {
		    // Tokens collected before the failure are kept and still executed by parsePass2.
		    debugPrintln("Exception in parsePass1");
		    error.printStackTrace();
		}
	}

	/**
	 * Each loop runs one statement: parseParameter consumes a call, then a ';' is expected. On any
	 * other token the statement is skipped up to the next ';'. At the end getToken returns null,
	 * which ends the loop.
	 */
	private void parsePass2() {
	    m_nIndex = 0;
	    while (m_nIndex < m_Tokens.size()) {
		parseParameter();
		m_Token = getToken(NEXTPARAM_EXPECTED);	
		if (null == m_Token) {
		    debugPrintln(";");
		    debugPrintln( "Parsing Done");
		    break;
		} else if (m_Token.getType() == TDGToken.SEMI_COLON) {
		    debugPrintln(";");
		} else {
		    debugPrintln( "Wrong token encountered");
		    while (m_nIndex < m_Tokens.size() && m_Token != null && m_Token.getType() != TDGToken.SEMI_COLON) {
			m_Token = getToken(NEXTPARAM_EXPECTED);
		    }
		}
		// Steps past the ';' onto the first token of the next statement, which parseParameter
		// reads with offset 0.
		m_Token = getToken(NEXTPARAM_EXPECTED);
	    }
	}

	/**
	 * Parses one value or call starting at the current token and leaves the cursor on its last
	 * token. Nested calls recurse, as in setX(new Color(1,0,0)). Returns null on truncated input,
	 * unknown tokens or the null literal.
	 */
	private Object parseParameter()
	{
	    debugPrint("["); 
	    Vector params = new Vector(); 
	    m_Token = getToken( ANY_EXPECTED );
	    switch( m_Token.getType() )	{
	    case TDGToken.NEW :	// new
		m_Token = getToken( NEXTPARAM_EXPECTED );
		if(m_Token==null || m_Token.getType() != TDGToken.METHOD_NAME) {
		    return null;
		}
		String szConstructorName = (String)(m_Token.getObject());
		// Steps over the token after the name, which is taken to be '(' without its type being
		// checked.
		getToken( NEXTPARAM_EXPECTED );
		if( m_Token == null ) {
		    return null;
		}
		m_Token = getToken( NEXTPARAM_EXPECTED );
		if( m_Token == null ) {
		    return null;
		}
		debugPrint( "new " + szConstructorName + "(" );  // debug
		// A ',' after a parameter is skipped. The list ends at the first token that does not start
		// a parameter, and that token must be ')'.
		while ( m_Token.isNewParameter() ) {
		    // new param or next method
		    params.addElement( parseParameter() );
		    m_Token = getToken( NEXTPARAM_EXPECTED );
		    if( m_Token == null) {
			return null;
		    }
		    if( m_Token.getType() == TDGToken.COMMA ) {
			m_Token = getToken( NEXTPARAM_EXPECTED );
			if( m_Token == null ) {
			    return null;
			}
			debugPrint( "," );	// debug
		    }
		}
		// Unlike a method call, a constructor without ')' throws instead of returning null.
		if( m_Token.getType() != TDGToken.CLOSE_PARENTHESES ) {
		    throw new AssertionException("Parser Error: open parentheses expected");
		}
		debugPrint( ")" );		// debug
		return invokeConstructor( szConstructorName, params );
	    case TDGToken.METHOD_NAME :	// method
		// get method name
		String szMethodName = (String)(m_Token.getObject());		
		getToken( NEXTPARAM_EXPECTED );
		if( m_Token == null ) {
		    return null;
		}
		// add all parameters until there are no more
		m_Token = getToken( NEXTPARAM_EXPECTED );
		if( m_Token == null ) {
		    return null;
		}
		debugPrint( szMethodName + "(" );	// For debug
		while ( m_Token.isNewParameter() ) {
		    // new param or next method
		    params.addElement( parseParameter() );
		    m_Token = getToken( NEXTPARAM_EXPECTED );
		    if(m_Token == null) {
			return null;
		    }
		    if( m_Token.getType() == TDGToken.COMMA ) {
			m_Token = getToken( NEXTPARAM_EXPECTED );
			if( m_Token == null ) {
			    return null;
			}
			debugPrint( "," );	// debug
		    }
		}
		if( m_Token.getType() != TDGToken.CLOSE_PARENTHESES ) {
		    return null;	// ERROR, no close parentheses
		}
		debugPrint( ")" );		//debug
		return invokeMethod( szMethodName, params );
	    case TDGToken.NULL_PARAM :	// null
		    debugPrint( "NULL]" );	// For debug
		    return null;
	    case TDGToken.NUMBER :	// double
	    case TDGToken.STRING :	// string
	    case TDGToken.BOOLEAN :	// boolean
		    debugPrint( m_Token.getObject().toString() + "]" );	// For debug
		    return m_Token.getObject();
	    default : 
		    return null;
	    }
	}

	/**
	 * Moves the cursor by offset and returns that token. Past the end it returns null and leaves
	 * the cursor where it was.
	 */
	private TDGToken getToken(int offset) {
	    if (m_nIndex+offset < m_Tokens.size()) {
		m_nIndex += offset;
		return (TDGToken)m_Tokens.elementAt(m_nIndex);
	    } else {
		return null;
	    }
	}


	/**
	 * Calls the first public Perspective method with this name and argument count that accepts the
	 * arguments, and returns its result or null. An exception from one candidate just moves on to
	 * the next.
	 */
	private Object invokeMethod(String szMethodName, Vector params)
	{
		boolean bSuccess = false;
		Object retObject = null;
		Class[] paramClass = null;
		Object[] obj = new Object[params.size()];

		for(int i = 0; i < params.size(); i++)
		{
			obj[i] = params.elementAt(i);
		}

		for(int i = 0; i < m_Methods.length; i++)
		{
			if(m_Methods[i].getName().equals(szMethodName))
			{
				paramClass = m_Methods[i].getParameterTypes();
				if(params.size() == paramClass.length)
				{
					for(int j = 0; j < paramClass.length; j++)
					{
						// A null argument to a matching method ends the call here, before the
						// fallbacks below.
						if(obj[j] == null) return null;
						// Numbers arrive as Double, so they are truncated to Integer for int
						// parameters, and 2.9 becomes 2. The change stays in obj for later
						// candidates.
						if(paramClass[j].getName().equals("int") && (obj[j].getClass().getName().equals("java.lang.Double")))
							obj[j] = new Integer(((Double )(obj[j])).intValue());
					}

					try {
						// e.g m_Method[i].invoke(Object , Object[]) Object[] = new Object[1]; -> obj[0] = new String("toto")
						retObject = m_Methods[i].invoke(m_Perspective, obj);
						bSuccess = true;
						break;
					} catch (InvocationTargetException e) {
					} catch (java.lang.IllegalAccessException ee) {
					} catch (java.lang.IllegalArgumentException eee) {
					}
				}
			}
		}
		
		// A name with no working Perspective method may be one of these list calls, which switch
		// off sample data first.
		if(!bSuccess)
		{
			// set the value from the API
			if(szMethodName.equals("setSeriesLabelArray"))
			{
				if(m_Perspective.getUseSampleData())
					m_Perspective.setUseSampleData(false);
				
				// Non-string entries are skipped but still use up their index, so labels keep
				// their positions.
				for(int i = 0; i < params.size(); i++) {
					Object o = params.elementAt(i);
					if( o instanceof String ) {
						m_Perspective.setSeriesLabel(i,(String)o);
					}
				}
				bSuccess = true;
			}
			else if ( szMethodName.equals("setGroupLabelArray") ) 			
			{
				if(m_Perspective.getUseSampleData())
					m_Perspective.setUseSampleData(false);
				
				for(int i = 0; i < params.size(); i++) {
					Object o = params.elementAt(i);
					if( o instanceof String )  {
						m_Perspective.setGroupLabel( i, (String)o );
					}
				}
				bSuccess = true;
			} 
			else if(szMethodName.equals("setDataSeries")) 
			{
				if(m_Perspective.getUseSampleData())
					m_Perspective.setUseSampleData(false);
				
				// Each value goes to column i, and entries of other types leave that slot unset.
				for(int i = 0; i < params.size(); i++)
				{
					Object o = params.elementAt(i);
					if((o == null) || 
							o.getClass().getName().equals("java.lang.Double") ||
							o.getClass().getName().equals("java.lang.String"))
					{
						m_Perspective.setData(m_nCurrentSeries, i,o);
					}
				}
				// Every setDataSeries call fills the next series: the first goes to series 0, the
				// second to 1, and so on within one load.
				m_nCurrentSeries++;
				bSuccess = true;
			}
		}
		
		if(bSuccess)
			debugPrint( "]" + "\"invoke ok\"" );
		else
			debugPrint( "]" + "\"invoke failed!!!!!!!!!!!!\"" );
		return retObject;
	}
	
	// Supported Constructors : java.awt.Color and java.awt.Rectangle
	private Object invokeConstructor (String szConstructorName, Vector params)
	{
		Object retObject = null;
		
		Object[] obj = new Object[params.size()];
		for(int i = 0; i < params.size(); i++)
		{
			obj[i] = params.elementAt(i);
		}

		// An unknown constructor name gives null.
		if(szConstructorName.equals("Color"))
		{
			// Color(int) and Color(r,g,b) are supported.
			// For three values, any value above 1 selects Color(int,int,int) [0-255],
			// otherwise Color(float,float,float) [0-1] is used.
			if((params.size() == 1) && (obj[0].getClass().getName().equals("java.lang.Double")))
				retObject = new Color(((Double )(obj[0])).intValue());
			else if(params.size() == 3)
			{
				// Color(1,1,1) has no value above 1 and so is white, not near-black, while
				// Color(2,0,0) uses the int form.
				if(obj[0].getClass().getName().equals("java.lang.Double") &&
					obj[1].getClass().getName().equals("java.lang.Double") &&
					obj[2].getClass().getName().equals("java.lang.Double") &&
					(((Double )(obj[0])) > 1 || ((Double )(obj[1])) > 1|| ((Double )(obj[2])) > 1))
					retObject = new Color(((Double )(obj[0])).intValue(),((Double )(obj[1])).intValue(),((Double )(obj[2])).intValue());
				else
					retObject = new Color(((Double )(obj[0])).floatValue(),((Double )(obj[1])).floatValue(),((Double )(obj[2])).floatValue());
			}
			else
				retObject = Color.white;
		} 
		else if (szConstructorName.equals("Rectangle"))
		{
			// Values are truncated, so Rectangle(1.7,0,10,10) has x 1. Any other argument list
			// gives an empty Rectangle.
			if((params.size() == 4)  &&
			    obj[0].getClass().getName().equals("java.lang.Double") &&
			    obj[1].getClass().getName().equals("java.lang.Double") &&
			    obj[2].getClass().getName().equals("java.lang.Double") &&
			    obj[3].getClass().getName().equals("java.lang.Double"))
				retObject = new Rectangle(((Double )(obj[0])).intValue(),((Double )(obj[1])).intValue(),((Double )(obj[2])).intValue(),((Double )(obj[3])).intValue());
			else
				retObject = new Rectangle();
		}
		
		if(retObject!= null)
			debugPrint( "]" + "\"invoke ok\"" );
		else
			debugPrint( "]" + "\"invoke failed!!!!!!!!!!!!\"" );
		return retObject;
	}

	public String UnicodeTranslation(String SourceString) {
		String	aProcessedString = "";
		String	aMacro = "\\u";
		int		Index = -1;
		String	testString;

		aProcessedString = SourceString;
		// The search goes on after each translated character, so an escaped backslash stays one.
		while ((Index=aProcessedString.indexOf(aMacro, Index+1) ) != (-1)) 
		{
			testString = aProcessedString.substring(0, Index);
			testString += makeUnicodeChar(aProcessedString.substring(
												Index+2,
												Index+6));
			int	aPosition = Index+(aMacro.length()+4);
			testString += aProcessedString.substring(aPosition, aProcessedString.length());
			aProcessedString = testString;
		}
		return(aProcessedString);
	}

	char makeUnicodeChar(String aUnicodeEscape)
	{
	  char resultChar;

	  aUnicodeEscape = aUnicodeEscape.toUpperCase();
	  char[] charArray = aUnicodeEscape.toCharArray();
	  // For "00E9": 0*4096 + 0*256 + 14*16 + 9 = 233.
	  int anInt = hex2Int(charArray[3]) +
		16 * hex2Int(charArray[2]) +
		256 * hex2Int(charArray[1]) +
		4096 * hex2Int(charArray[0]);
	  resultChar = (char)anInt;
	  return(resultChar);
	}  

	/**
	 * Only digits and upper-case A-F are known, which is why makeUnicodeChar upper-cases first.
	 * Any other character counts as 0.
	 */
	int hex2Int(char aChar)
	{
	  int resultInt = 0;

	  switch(aChar)
	  {
		case ('0'):
		  resultInt = 0;
		  break;

		case ('1'):
		  resultInt = 1;
		  break;

		case ('2'):
		  resultInt = 2;
		  break;

		case ('3'):
		  resultInt = 3;
		  break;

		case ('4'):
		  resultInt = 4;
		  break;

		case ('5'):
		  resultInt = 5;
		  break;

		case ('6'):
		  resultInt = 6;
		  break;

		case ('7'):
		  resultInt = 7;
		  break;

		case ('8'):
		  resultInt = 8;
		  break;

		case ('9'):
		  resultInt = 9;
		  break;

		case ('A'):
		  resultInt = 10;
		  break;

		case ('B'):
		  resultInt = 11;
		  break;

		case ('C'):
		  resultInt = 12;
		  break;

		case ('D'):
		  resultInt = 13;
		  break;

		case ('E'):
		  resultInt = 14;
		  break;

		case ('F'):
		  resultInt = 15;
		  break;
	  }
	  return(resultInt);
	}  // hex2Int


	/**
	 * Replaces every occurrence, rescanning from the beginning after each one. Replacement must
	 * therefore not contain aMacro, or the loop never ends.
	 */
	public static String ReplaceMacro(String SourceString, String aMacro, String Replacement) {
		String	aProcessedString = "";
		int		Index;
		String	testString;

		aProcessedString = SourceString;
		while ((Index=aProcessedString.indexOf(aMacro) ) != (-1)) {
			testString = aProcessedString.substring(0, Index);
			testString += Replacement;
			int	aPosition = Index+aMacro.length();
			testString +=
				aProcessedString.substring(aPosition, aProcessedString.length());
			aProcessedString = testString;
		}
		return(aProcessedString);
	}
        /*
         * Resets the series counter, caches the Perspective methods and
         * returns a copy of the input with &quot; replaced.
         */
	private InputStream initialization(InputStream in,Class c)
	{
		byte[] b = new byte[1024];
		m_nCurrentSeries = 0;
		m_Methods = c.getMethods();

		/////////////////
		// Pass 0
		/////////////////

		int read;
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try  {
			while ((read = in.read(b)) > 0) {
                            out.write(b,0,read);
                        };
			in.close();
		} 
                catch (IOException e)  {
                    // whatever was read so far is used
                }

		// Decodes with the platform default charset, the same one writeLine uses to encode.
		String szBuffer = new String(out.toByteArray());
		// Pass 0 for lines containing one &quot;
		szBuffer = ReplaceMacro(szBuffer,"&quot;","\"");
		return new ByteArrayInputStream(szBuffer.getBytes());
	}

	///////////////////////////////////////////////////////////////
	// DEBUG Utility
	///////////////////////////////////////////////////////////////
	private void debugPrint(String str)
	{
		if(m_bDebugToConsole) System.out.print(str);
		
		if(m_bDebugToFile)
		{
			try
			{
				m_fos.write(str.getBytes());
			}
			catch(java.io.IOException exception)
			{
			}		
		}
	}
	private void debugPrintln(String str)
	{
		if(m_bDebugToConsole) System.out.println(str);
		
		if(m_bDebugToFile)
		{
			try
			{
				str += "\n\r";
				m_fos.write(str.getBytes());
			}
			catch(java.io.IOException exception)
			{
			}		
		}
	}
    /**
     * After this, load cannot be called, since it needs the Perspective's class.
     */
    public void releaseReferences()
        {
            m_Perspective = null;
        }

}
