package tdg;

/**
 * One data value; when m_bOK is false the value is missing and m_fValue is 0.
 */
public class DatumObj
{
    public double  m_fValue;
    public boolean m_bOK;
}
