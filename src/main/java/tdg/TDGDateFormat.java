package tdg;

import java.sql.Date;
import java.util.Locale;

/**
 * A user date formatter for date labels.
 */
public interface TDGDateFormat
{
    public void setLocale(Locale locale);

    public void setDateFormat(String strDateFormat);

    public String dateToString(Date date);
}
