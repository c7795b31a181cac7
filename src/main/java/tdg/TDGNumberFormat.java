/*
 * Converts a double into a label string for chart values, using the locale held by a Perspective.
 * toString is the entry point and chooses a path. Values beyond ±1E15 in the general and numeric
 * formats, and every Pareto percent value, are printed with Double.toString. The four date codes
 * go to dateFormatting. Everything else goes to decimalFormatting, which picks a percent, currency
 * or plain formatter, sets fraction digits, then divides by a power of a thousand and appends a
 * K/M/B/T suffix. No state is kept between calls, and each call builds a fresh formatter.
 */
package tdg;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

public class TDGNumberFormat {
 
    /**
     * Used only by FORMAT_GENERAL, which pairs it with a minimum of zero fraction digits, so 2.5
     * prints as "2.5" rather than "2.50000".
     */
    private static final int DEFAULT_MAXNUMDECIMALS = 5;
    
    /******************************************************************
     * FormatType - This enum defines supported formatting types
     ******************************************************************/
    public static final int FORMAT_USE_PATTERN      = (-1);// use specific pattern
    public static final int FORMAT_GENERAL          = (0);
    public static final int FORMAT_INTEGER          = (1);
    public static final int FORMAT_PERCENT          = (2);
    public static final int FORMAT_PERCENT_1        = (3);
    public static final int FORMAT_PERCENT_2        = (4);
    
    /**
     * Each currency scale code shares its suffix letter with the plain code beside it, so FORMAT_K
     * and FORMAT_CURRENCY_K both divide by 1E3 and append "K". They differ only in the formatter
     * that isCurrencyFormat selects.
     */
    public static final int FORMAT_CURRENCY_GENERAL = (5);
    public static final int FORMAT_CURRENCY_INT     = (6);
    public static final int FORMAT_K                = (7); 
    public static final int FORMAT_CURRENCY_K       = (8);
    public static final int FORMAT_M                = (9);
    public static final int FORMAT_CURRENCY_M       = (10);
    public static final int FORMAT_B                = (11);
    public static final int FORMAT_CURRENCY_B       = (12);
    public static final int FORMAT_T                = (13);
    public static final int FORMAT_CURRENCY_T       = (14);
    public static final int FORMAT_NUMERIC          = (15);
    public static final int FORMAT_NUMERIC_2        = (16);
    public static final int FORMAT_CURRENCY         = (17);
    /**
     * The four date codes map in dateFormatting to the DateFormat SHORT, MEDIUM, LONG and FULL
     * styles.
     */
    public static final int FORMAT_DATE_SHORT       = (18);
    public static final int FORMAT_DATE_MEDIUM      = (19);
    public static final int FORMAT_DATE_LONG        = (20);
    public static final int FORMAT_DATE_FULL        = (21);
    /**
     * toString checks this code before its switch, so it never reaches the decimal or date
     * formatters.
     */
    public static final int FORMAT_PARETO_PERCENT   = (23);

    /******************************************************************
     * LabelType - This enum defines the types of labels constructed 
     * using the format methods
     ******************************************************************/
    public static final int GENERAL                 = (0);
    public static final int CURRENCY                = (1);
    public static final int PERCENT                 = (2);

    
    
    /******************************************************************
     * NAME : toString
     * DESC : this takes the number, based on the format requested, and 
     *        form the number corresponding to the label format.
     ******************************************************************/
    public static String toString( Perspective perspective, 
    							   int nFormat, 
    							   double dVal, 
    							   String szPattern )
    {
        // perspective must be non-null on the date and decimal paths, because both read
        // perspective.m_Locale. With FORMAT_GENERAL, 1E15 itself is not greater than 1E15, so it
        // goes on to decimalFormatting. There calcPrefix returns no letter for it, and it prints
        // with all its digits grouped.
        String strFormat;
        
        // Don't format values > 1E15 or < -1E15, use general format instead
        if( (nFormat == FORMAT_NUMERIC || 
            nFormat == FORMAT_NUMERIC_2 || 
            nFormat == FORMAT_GENERAL ) &&
            (dVal > 1E15 || dVal < -1E15) )
        {
        	// For magnitudes this large, Double.toString uses unlocalized scientific notation:
        	// 2.5E15 becomes "2.5E15" with no grouping and no locale symbols.
        	strFormat = Double.toString( dVal );
    	}
        else
        {        
            if ( nFormat == FORMAT_PARETO_PERCENT )
            {
                // Don't do formatting, label will be done by code.
                strFormat = Double.toString( dVal );
            }
            else 
            {
                switch( nFormat )
                {
                    case FORMAT_DATE_SHORT:
                    case FORMAT_DATE_MEDIUM:
                    case FORMAT_DATE_LONG:
                    case FORMAT_DATE_FULL: 
                        strFormat = dateFormatting( perspective, 
                                                    nFormat, 
                        						    dVal );
                        break;
                    
                    // This branch also takes FORMAT_USE_PATTERN and any unrecognised code. An
                    // unrecognised code ends up in decimalFormatting's final else and prints with
                    // zero fraction digits and no suffix.
                    default:
                        strFormat = decimalFormatting( perspective, 
                        						       nFormat, 
                        						       dVal, 
                        						       szPattern );
                        break;
                }
            }
        }

        return strFormat;
    }
    
    
    /****************************************************************
     * Format a date to the specified format
     ****************************************************************/
    private static String dateFormatting( Perspective perspective, 
                                       int nFormat, 
                                       double dVal )
    {
        String strFormat;
        
        //convert value to a date object
        Double doubleValue = new Double( dVal );
        // longValue truncates toward zero, so any fractional part is dropped before the value is
        // read as milliseconds since the epoch.
        long lValue = doubleValue.longValue();
        
        Date dateValue = new Date( lValue );
        
        int nDateFormatStyle = 0;
        switch( nFormat )
        {
            case FORMAT_DATE_MEDIUM:
                nDateFormatStyle = DateFormat.MEDIUM;
                break;
            
            case FORMAT_DATE_LONG:
                nDateFormatStyle = DateFormat.LONG;
                break;
            
            case FORMAT_DATE_FULL:
                nDateFormatStyle = DateFormat.FULL;
                break;                

            // toString only routes the four date codes here, so this default is reached only by
            // FORMAT_DATE_SHORT in practice.
            case FORMAT_DATE_SHORT:
            default:
                nDateFormatStyle = DateFormat.SHORT;
                break;
        }
        
        // getDateInstance formats the date without a time of day, using the JVM's default time
        // zone, so one value can show a different day on machines in different zones.
        DateFormat formatDate = DateFormat.getDateInstance( nDateFormatStyle, 
        													perspective.m_Locale );

        strFormat = formatDate.format( dateValue );
            
        return strFormat;
    }


    /****************************************************************
     * Format a decimal number to the specified format
     ****************************************************************/
    private static String decimalFormatting( Perspective perspective,  
    										 int nFormat, 
                                       		 double dVal, 
                                       		 String szPattern )
    {
        DecimalFormat decimalFormatter;
        String strFormat = "";
        
        // Get new format
        // Get Percentage or Currency format
        if( isPercentFormat( nFormat ) )
        {
            // The cast needs the locale factory to return a DecimalFormat. The percent instance
            // multiplies by 100, so 0.25 prints as "25%" in an English locale.
            decimalFormatter = (DecimalFormat)
                                NumberFormat.getPercentInstance( 
                                    perspective.m_Locale );
        }
        else if( isCurrencyFormat( nFormat ) )
        {
            decimalFormatter = (DecimalFormat)
                                NumberFormat.getCurrencyInstance( 
                                    perspective.m_Locale );
        }
        else
        {
            decimalFormatter = (DecimalFormat)
                                NumberFormat.getInstance( 
                                    perspective.m_Locale );
        }

        // use specified pattern
        if(nFormat == FORMAT_USE_PATTERN)
        {
            // The pattern is read in the locale's own symbols, for example a decimal comma in a
            // German locale. This path skips every digit and suffix setting in the else branch
            // below.
            decimalFormatter.applyLocalizedPattern( szPattern );
        }
        else
        {
            // Set number of fraction digits for some of the numeric formats
            if( nFormat == FORMAT_PERCENT_1 )
            {
                // With one digit fixed, 0.1234 prints as "12.3%".
                decimalFormatter.setMinimumFractionDigits( 1 );
                decimalFormatter.setMaximumFractionDigits( 1 );
            }
            else if( nFormat == FORMAT_PERCENT_2 ||
                    nFormat == FORMAT_CURRENCY_GENERAL ||
                    nFormat == FORMAT_NUMERIC_2 )
            {
                // FORMAT_CURRENCY_GENERAL keeps exactly two decimals and also receives the
                // automatic scale suffix further down.
                decimalFormatter.setMinimumFractionDigits( 2 );
                decimalFormatter.setMaximumFractionDigits( 2 );
            }
            else if (nFormat == FORMAT_GENERAL)
            {
               decimalFormatter.setMinimumFractionDigits( 0 );
               decimalFormatter.setMaximumFractionDigits( DEFAULT_MAXNUMDECIMALS );
            }
            else
            {
                // Don't use decimal points
                if(nFormat != FORMAT_CURRENCY)
                {
                    // With no fraction digits the formatter rounds half-even, so 2.5 gives "2" and
                    // 3.5 gives "4". FORMAT_CURRENCY is excluded and keeps the currency instance's
                    // own default digits.
                    decimalFormatter.setMaximumFractionDigits( 0 );
                }
            }
                        
            // Disable grouping (1,234) for integer labels
            if( nFormat == FORMAT_INTEGER )
            {
                // Without grouping, 12345 prints as "12345" instead of "12,345".
                decimalFormatter.setGroupingUsed(false);
            }
            
            // Get any necessary prefix
            String strPrefix = "";            
    
            if( nFormat == FORMAT_GENERAL      ||
                nFormat == FORMAT_CURRENCY_GENERAL ||  
                nFormat == FORMAT_CURRENCY_INT ||
                nFormat == FORMAT_NUMERIC      ||
                nFormat == FORMAT_NUMERIC_2  )
            {
                // These formats pick a suffix from the value's size. For example, FORMAT_GENERAL
                // with 1234567 gets "M", is divided to 1.234567 and prints as "1.23457M".
                // FORMAT_NUMERIC allows no decimals, so the same value prints as "1M".
                strPrefix = calcPrefix( dVal );
            }
            else if( nFormat == FORMAT_K ||
                     nFormat == FORMAT_CURRENCY_K )
            {
                strPrefix = "K";
            }
            else if( nFormat == FORMAT_M ||
                     nFormat == FORMAT_CURRENCY_M )
            {
                strPrefix = "M";
            }
            else if( nFormat == FORMAT_B ||
                     nFormat == FORMAT_CURRENCY_B )
            {
                strPrefix = "B";
            }
            else if( nFormat == FORMAT_T ||
                     nFormat == FORMAT_CURRENCY_T )
            {
                strPrefix = "T";
            }
            
            // The fixed-scale codes divide no matter how large the value is. FORMAT_K with 500
            // becomes 0.5, which half-even rounding with zero decimals prints as "0K".
            if( !strPrefix.equals("") )
            {
                if (strPrefix.equals("K"))
                {
                    dVal = dVal/1.0E3;
                }
                else if (strPrefix.equals("M"))
                {
                    dVal = dVal/1.0E6;
                }
                else if (strPrefix.equals("B"))
                {
                    dVal = dVal/1.0E9;
                }
                else if (strPrefix.equals("T"))
                {
                    dVal = dVal/1.0E12;
                }
    
                // Add prefix plus original format suffix
                decimalFormatter.setPositiveSuffix( strPrefix + 
                                                    decimalFormatter.getPositiveSuffix() );
                // Prepending the letter keeps it directly after the digits and ahead of any suffix
                // the locale pattern already carries, such as a trailing currency symbol.
                decimalFormatter.setNegativeSuffix( strPrefix + 
                                                    decimalFormatter.getNegativeSuffix() );
            }
        }
    
        // Round values between -1 and 1 to the nearest integer
        if(dVal < 1.0
           && dVal > -1.0
           && nFormat == FORMAT_INTEGER)
        {
            // Math.floor(x + 0.5) rounds half up, so 0.5 gives 1 and -0.5 gives 0. The formatter's
            // half-even rounding would instead turn 0.5 into "0". This applies only to integer
            // values strictly between -1 and 1.
            dVal = Math.floor(dVal+0.5);
        }
        
        strFormat = decimalFormatter.format( dVal );

        return strFormat;
    }
    
    
    /****************************************************************
     * Returns the numeric prefix corresponding to a number's size
     ****************************************************************/
    private static String calcPrefix( double dVal )
    {
        String strPrefix = "";
        
        // Each band includes its lower bound and excludes its upper bound, so 1E3 gets "K", 999.99
        // gets nothing, and 1E15 or more gets nothing. toString diverts values beyond ±1E15 only
        // for general and numeric codes, so large currency values print unscaled.
        if( (dVal >= 1E12 && dVal < 1E15) ||
            (dVal <= -1E12 && dVal > -1E15) )
        {
            strPrefix = "T";
        }
        else if( (dVal >= 1E9 && dVal < 1E12) ||
                 (dVal <= -1E9 && dVal > -1E12) )
        {
            strPrefix = "B";
        }
        else if( (dVal >= 1E6 && dVal < 1E9) ||
                 (dVal <= -1E6 && dVal > -1E9) )
        {
            strPrefix = "M";
        }
        else if( (dVal >= 1E3 && dVal < 1E6) ||
                 (dVal <= -1E3 && dVal > -1E6) )
        {
            strPrefix = "K";
        }

        return strPrefix;
    }
    
    
    /****************************************************************
     * Returns whether this format is a percentage format
     ****************************************************************/
    static boolean isPercentFormat( int nFormat )
    {
        // This decides whether decimalFormatting uses the percent factory. FORMAT_PARETO_PERCENT
        // is not listed, but toString sends it elsewhere before this check.
        return ( nFormat == FORMAT_PERCENT ||
                 nFormat == FORMAT_PERCENT_1 || 
                 nFormat == FORMAT_PERCENT_2 );
    }

    
    /****************************************************************
     * Returns whether this format is a currency format
     ****************************************************************/
    static boolean isCurrencyFormat( int nFormat )
    {
    	// These seven codes get the locale's currency formatter, with its symbol and default
    	// fraction digits. Later code in decimalFormatting can override those digits.
    	return (nFormat == FORMAT_CURRENCY_GENERAL || 
                 nFormat == FORMAT_CURRENCY || 
                 nFormat == FORMAT_CURRENCY_INT ||
                 nFormat == FORMAT_CURRENCY_K ||
                 nFormat == FORMAT_CURRENCY_M ||
                 nFormat == FORMAT_CURRENCY_B ||
                 nFormat == FORMAT_CURRENCY_T );
    }        
}
