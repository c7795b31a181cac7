package tdg.draw;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import tdg.Perspective;

/**
 * The names and descriptions of the chart objects by object id. They are never empty: an id
 * without an entry is named by its number.
 */
public class ObjectString {

	private static final ResourceBundle ROOT = ResourceBundle.getBundle("tdg.PFJRes", Locale.ROOT);

	public static String objectName(int nObjectID) {
		return lookUp(ROOT, "ON_", nObjectID, "Object " + nObjectID);
	}

	public static String objectDescription(int nObjectID) {
		return lookUp(ROOT, "OD_", nObjectID, "Chart object " + nObjectID);
	}

	/**
	 * The description in the Perspective's language.
	 */
	public static String objectDescriptionIntl(Perspective perspective, int nObjectID) {
		return lookUp(perspective.PFJRes, "OD_", nObjectID, objectDescription(nObjectID));
	}

	private static String lookUp(ResourceBundle bundle, String szPrefix, int nObjectID, String szDefault) {
		try {
			return bundle.getString(szPrefix + nObjectID);
		} catch (MissingResourceException e) {
			return szDefault;
		}
	}
}
