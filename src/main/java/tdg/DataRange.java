package tdg;

import java.io.Serializable;

/**
 * An inclusive range of data rows (series) and columns (groups). A stop below its start means
 * the range is empty.
 */
public class DataRange implements Serializable
{
    private int m_nRowStart;
    private int m_nRowStop;
    private int m_nColStart;
    private int m_nColStop;

    public DataRange(int nRowStart, int nRowStop, int nColStart, int nColStop)
    {
        m_nRowStart = nRowStart;
        m_nRowStop = nRowStop;
        m_nColStart = nColStart;
        m_nColStop = nColStop;
    }

    public int getRowStart() { return m_nRowStart; }
    public int getRowStop()  { return m_nRowStop; }
    public int getColStart() { return m_nColStart; }
    public int getColStop()  { return m_nColStop; }
}
