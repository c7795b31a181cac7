package tdg;

import java.sql.Date;
import java.util.Locale;

/**
 * Sample date format that ignores locale and format settings
 * and always returns a fixed year.
 */
public class TDGSampleDateFormat implements TDGDateFormat
{
    /**
     * Empty, because the output depends on neither locale nor format string.
     */
    public void setLocale( Locale locale  )
    {

    }

    public void setDateFormat( String strDateFormat )
    {
    }

    /**
     * The date argument is never read, even when null.
     */
    public String dateToString( Date date )
    {
        return "1990";
    }
}
