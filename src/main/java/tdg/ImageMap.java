package tdg;

import java.awt.Polygon;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Vector;

import tdg.draw.DetObj;

//---------------------------------------
// WARNING!!  ImageMap implements Serializable and tracks many TDG data structures.
//            Do not change the contents of this class without considering the
//            impact on TDG Save/Load and Undo/Redo operations!
//---------------------------------------

/**
 An ImageMap outputs an HTML <MAP> block with an area for each "hot spot" in the chart.
 */
 
public class ImageMap implements Serializable
{
	/**
	 * The DetObjs whose URLs become map areas. The list is held by reference, not copied.
	 */
	private		Vector				m_vDetList 		= null;
	private		Perspective			m_Perspective   	= null;
		
	/**
		Creates an ImageMap that maps from the specified detection list to hypertext target definitions.
		<p>
		@param perspective the Perspective for this ImageMap
		@param vDetList a list of DetObjs that ImageMap will be produced from; hypertext info
			is extracted from associated IdentObjs for each DetObj
	 */
	
	public ImageMap( Perspective perspective, Vector vDetList )
	{
		// save Perspective variable
		m_Perspective = perspective;
		
		// save array list of "hot spots"
		m_vDetList = vDetList;
	}
	
	/**
		Sends output to a stream.
		<p>
		@param outWriter the PrintWriter to output to
		@param mapName the HTML <MAP> name for this chart
		@param pathName a relative or standard URL prepended to the image filename
		@param bPage true to wrap the output in an HTML page
	*/
	
	public void sendToStream( PrintWriter outWriter, String mapName, String pathName, boolean bPage )
	{
		if (bPage) { outWriter.println( "<HTML><BODY>" ); }
		
		// output basic map information
		outWriter.println( "<MAP NAME="+mapName+">" );
		
		// for each DetObj represented in this chart, get the associated URL
		for (int i = m_vDetList.size() - 1; i >= 0; i--)
		{
			// Walking from the end gives the last DetObj the first AREA. Where areas overlap,
			// browsers use the first one listed. Any exception drops only this entry.
			try
			{
				DetObj detObj = (DetObj)m_vDetList.elementAt( i );
				String strDetURL = m_Perspective.getURL( detObj.getIdentID() );
				
				// skip targets without a URL
				int nStrLength = strDetURL.length();
				if ((strDetURL == null) || (nStrLength <= 0)) { continue; }
				
				// Shapes are stored in virtual coordinates and converted to destination pixels for
				// COORDS.
				Polygon polyVirt = detObj.getShape( m_Perspective.getVC() );
				Polygon polyDest = m_Perspective.getVC().virtToDest( polyVirt );
				
				StringBuffer strCoords = new StringBuffer();
				
				// get a string of coordinates for this DetObj
				for (int j = 0; j < polyDest.npoints; j++)
				{
					strCoords.append( polyDest.xpoints[j] );
					strCoords.append( "," );
					strCoords.append( polyDest.ypoints[j] );
					// Pairs are comma-separated with no trailing comma, for example "10,20,30,40".
					if (!(j >= (polyDest.npoints - 1))) { strCoords.append( "," ); }
				}
				
				// output <AREA> for this hypertext target
				String strAttrURL = escapeHtml( strDetURL );
				outWriter.println( "<AREA SHAPE=POLYGON COORDS=\""+strCoords+"\"" );
				outWriter.println( "   TITLE=\""+strAttrURL+"\"" );
				outWriter.println( "   HREF=\""+strAttrURL+"\"" );
				outWriter.println( "   ALT=\""+strAttrURL+"\">" );
			}
			catch (Exception excep) {}
		}
		
		// finish HTML output for the map and its image
		outWriter.println( "<AREA SHAPE=default NOHREF>" );
		// The default NOHREF area makes clicks outside every hot spot go nowhere. The image is
		// named pathName + mapName + ".gif" and refers back to the map by "#" + mapName.
		outWriter.println( "</MAP>" );
		outWriter.println( "<IMG SRC=\""+pathName+mapName+".gif\" USEMAP=\"#"+mapName+"\" BORDER=0>" );
		if (bPage) { outWriter.println( "</BODY></HTML>" ); }
	}

	/**
		Escapes a value for use inside a quoted HTML attribute.
	*/

	private static String escapeHtml( String str )
	{
		// Each character is examined once, so existing entities are escaped again rather than
		// kept. Single quotes pass through unchanged, so the result suits double-quoted attributes
		// only.
		StringBuffer sb = new StringBuffer();
		for (int k = 0; k < str.length(); k++)
		{
			char c = str.charAt( k );
			switch (c)
			{
				case '&':	sb.append( "&amp;" ); break;
				case '"':	sb.append( "&quot;" ); break;
				case '<':	sb.append( "&lt;" ); break;
				case '>':	sb.append( "&gt;" ); break;
				default:	sb.append( c ); break;
			}
		}
		return sb.toString();
	}

	/**
		Copies data into a TDGImageMap structure.
		<p>
		@return TDGImageMap structure holding the coordinates and URL of each hypertext target
	*/
	
	public TDGImageMap copyToTDGImageMap()
	{
		// Uses the same filtering and order as sendToStream, but stores the URL without HTML
		// escaping.
		TDGImageMap imageMap = new TDGImageMap();
		imageMap.vectPolyCoordsHRef = new Vector();
				
		// for each DetObj represented in this chart, get the associated URL
		for (int i = m_vDetList.size() - 1; i >= 0; i--)
		{
			try
			{
				DetObj detObj = (DetObj)m_vDetList.elementAt( i );
				String strDetURL = m_Perspective.getURL( detObj.getIdentID() );
				
				// skip targets without a URL
				int nStrLength = strDetURL.length();
				if ((strDetURL == null) || (nStrLength <= 0)) { continue; }
				
				Polygon polyVirt = detObj.getShape( m_Perspective.getVC() );
				Polygon polyDest = m_Perspective.getVC().virtToDest( polyVirt );
				
				StringBuffer strCoords = new StringBuffer();
				
				// get a string of coordinates for this DetObj
				for (int j = 0; j < polyDest.npoints; j++)
				{
					strCoords.append( polyDest.xpoints[j] );
					strCoords.append( "," );
					strCoords.append( polyDest.ypoints[j] );
					if (!(j >= (polyDest.npoints - 1))) { strCoords.append( "," ); }
				}
				
				TDGPolyCoordsHRef item = new TDGPolyCoordsHRef();
				item.strPolyCoords = strCoords.toString();
				item.strHRef = strDetURL ;
				imageMap.vectPolyCoordsHRef.addElement( item );
			}
			catch (Exception excep) {}
		}
		
		return imageMap;
	}

	/**
	 * Releases references to the perspective and the detection list.
	 */

	public void releaseReferences()
	{
		// release detection list
		m_vDetList = null;

		// release perspective handle
		m_Perspective = null;
	}
}
