package tdg;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.math.BigDecimal;

/**
 * A StreamTokenizer for saved property text: quoted strings come back verbatim, backslashes
 * kept, and numbers may carry an exponent, as in 1.234567E301.
 */
public class TDGTokenizer extends StreamTokenizer
{
    private boolean m_bBuffered = false;
    private int     m_nBufferedType;
    private String  m_szBufferedWord;
    private double  m_fBufferedNumber;

    public TDGTokenizer(Reader r)
    {
        super(new BackslashDoubler(r));
    }

    public int nextToken() throws IOException
    {
        if (m_bBuffered)
        {
            m_bBuffered = false;
            ttype = m_nBufferedType;
            sval = m_szBufferedWord;
            nval = m_fBufferedNumber;
            return ttype;
        }
        if (super.nextToken() != TT_NUMBER)
            return ttype;

        double fMantissa = nval;
        // A number is followed by a word such as E301 or E-4 when it carries an exponent.
        if (super.nextToken() == TT_WORD && sval.matches("[eE]-?[0-9]+"))
        {
            nval = Double.parseDouble(new BigDecimal(Double.toString(fMantissa)).toPlainString() + sval);
        }
        else
        {
            m_bBuffered = true;
            m_nBufferedType = ttype;
            m_szBufferedWord = sval;
            m_fBufferedNumber = nval;
            nval = fMantissa;
        }
        sval = null;
        ttype = TT_NUMBER;
        return ttype;
    }

    /**
     * Doubles every backslash, so that the StreamTokenizer's escape handling in quoted strings
     * gives back the text as written.
     */
    private static class BackslashDoubler extends FilterReader
    {
        private boolean m_bPending = false;

        BackslashDoubler(Reader r)
        {
            super(r);
        }

        public int read() throws IOException
        {
            if (m_bPending)
            {
                m_bPending = false;
                return '\\';
            }
            int c = super.read();
            m_bPending = (c == '\\');
            return c;
        }

        public int read(char[] cbuf, int off, int len) throws IOException
        {
            int c = read();
            if (c < 0)
                return -1;
            cbuf[off] = (char) c;
            return 1;
        }
    }
}
