package tdg.utilities;

/**  
  String Kit contains a collection of useful methods for manipulating String
  objects.
 */
public class TDGStringKit {

    /**
     * Return a new string with the first occurrence of substring removed.
     * @param large The String to delete from.
     * @return A String with substring removed.
     */
    public static String removeSubstring(String large, String substring) {
        // An empty substring matches at index 0 and removes nothing. A null argument throws.
        int index = large.indexOf(substring);
        if ( index != -1 ) 
            large = large.substring(0,index)
            + large.substring(index+substring.length());     
        return large;
    }
    /**
     * Remove the string substring if the string large starts with
     * substring.
     * 
     * @param large String to process
     * @param substring String that the large needs to begin with in order to
     *    have substring removed.
     * @return a String with substring removed.
     */
    public static String removeStartString(String large, String substring) {
        // An empty prefix always matches, and substring(0) then returns the whole string.
        if (large.startsWith(substring))
            large = large.substring(substring.length());
        return large;
    }
    /**
     * Given a StringBuffer object, chop the right part of it.
     * @param numChars Number of characters to truncate.
     * @param sb StringBuffer from which to remove numChars at the END of the
     * string.
     */
    public static void shrinkStringBufferBy(int numChars, StringBuffer sb) {
        int currentStringLength = sb.length();
        int newLength = Math.max(0, currentStringLength - numChars);
        sb.setLength(newLength);
    }
    /**
     * The length of this string is the widest padding columnPadding can return. A larger request
     * makes substring throw.
     */
    private static String spaces = "                                                                           ";
    
    /**
       Pad a string with spaces in order to bring it to a certain 
       length. This is generally used for aligning columns. Resulting 
       string will have at least one space, regardless of column width.

       @param columnWidth Desired width of string.
       @param string String to pad with spaces.
       @return String representing string, padded with 1 or more spaces.
    */
    public static String columnPadding(int columnWidth, String string) {
        // Returns only the padding, not string plus padding. Width 10 with "abc" gives 7 spaces,
        // and a string as long as the column or longer still gets 1.
        int numberOfPaddingSpaces = columnWidth - string.length();
        if (numberOfPaddingSpaces < 1) numberOfPaddingSpaces = 1;
        
        return spaces.substring(0,numberOfPaddingSpaces);
    }
    
    /**
       String manipulating utility.
       Given string, return a new String with first character capitalized.
       @param aString String to capitalize.
       @return Which string with first character capitalized.
       */
    public static String capitalize(String aString) {
        // The empty string is returned unchanged because charAt(0) would throw. A null argument
        // throws.
        if (aString.length() == 0 ) return aString;
        StringBuffer workString = new StringBuffer(aString);
        workString.setCharAt(0, Character.toUpperCase(workString.charAt(0)));
        return workString.toString();
    }
}
