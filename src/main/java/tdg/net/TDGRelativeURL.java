package tdg.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import tdg.Perspective;
import tdg.utilities.FileUtilities;

public class TDGRelativeURL 
{
	public TDGRelativeURL() { }
	
	public static URL getURL( Perspective perspective, String spec ) throws MalformedURLException 
	{
		if (System.getProperty("java.vendor")
			.startsWith("Microsoft")) 
		{
			if (spec.indexOf('#') > -1) spec = ieAnchorHack(spec);
		}
		
		// An empty spec goes to new URL(""), which throws MalformedURLException.
		// only a "//" ahead of any query or fragment makes the spec absolute
		if ( (spec.length() > 0) && (spec.replaceFirst("[?#].*", "").indexOf("//") == -1)) 
		{
			URL documentBase = perspective.getDocumentBase();
			if (spec.indexOf("www.") == 0) 
			{
				return new URL("http://" + spec);
			} 
			else if(documentBase != null) 
			{
				return new URL(documentBase, spec);
			} 
			else 
			{
				String[] paths = new String[1];
				paths[0] = spec;
				File aFile = FileUtilities.fromHere(paths);
				String path = "FILE:///" + aFile.getAbsolutePath();
				return new URL(path);
			}
		} 
		else 
		{
			return new URL(spec);
		}
	}

	/** ieAnchorHack: inserts an extra '#' in front of the last anchor
	 *for Microsoft VMs.
	 */
	private static String ieAnchorHack(String spec) 
	{
		String str = spec.substring(0, spec.lastIndexOf('#'));
		str = str + "#";
		str = str + spec.substring(spec.lastIndexOf('#'));
		return str;
	}
}
