/*
 * Builds an array of viewable series numbers once, from the access's row range, in ascending or
 * descending order. It then walks that array with a cursor. nextSeries advances the cursor, the
 * peek and lookup methods read without moving it, and reset rewinds it.
 */
package tdg;

/**
 * Walks the series in view, forward or reversed, as GroupsEnumerator walks the groups.
 */
public class SeriesEnumerator
{
	int[] m_seriesArray;
	int m_index;

	SeriesEnumerator( Perspective perspective, Access access, boolean bForward )
	{
		DataRange drViewable = access.getViewableDataRangeSG( perspective );
		int nStart = drViewable.getRowStart();
		// Math.max keeps the count at zero when the stop row is below the start row, which gives
		// an empty enumeration; rows 3 to 5 give 3 series.
		int numSeries = Math.max( 0, drViewable.getRowStop() - nStart + 1 );
		m_index = 0;
		m_seriesArray = new int[numSeries];
		// A reversed walk fills the array from its end, so rows 3 to 5 give [5, 4, 3].
		for (int i = 0; i < numSeries; i++)
			{ m_seriesArray[bForward ? i : (numSeries - 1 - i)] = nStart + i; }
	}

	public int getFirstSeries()
		{ return seriesAtIndex( 0 ); }

	public int getLastSeries()
		{ return seriesAtIndex( m_seriesArray.length - 1 ); }

	public int getNumSeries()
		{ return m_seriesArray.length; }

	/**
	 * A linear search that returns the position of sAbsolute in walk order, or -1 when it is
	 * absent.
	 */
	public int getRelativeSeries( int sAbsolute )
	{
		for (int i = 0; i < m_seriesArray.length; i++)
		{
			if (m_seriesArray[i] == sAbsolute)
				{ return i; }
		}
		return -1;
	}

	public boolean hasMoreElements()
		{ return (m_index < m_seriesArray.length); }

	/**
	 * Has no bounds check, so call it only while hasMoreElements is true.
	 */
	public int nextSeries()
		{ return m_seriesArray[m_index++]; }

	private int seriesAtIndex( int index )
	{
		// Returns -1 for any position outside the array, so first and last give -1 when the
		// enumeration is empty.
		return (index >= 0 && index < m_seriesArray.length) ? m_seriesArray[index] : -1;
	}

	/**
	 * The series sAbsolute when the enumeration holds it, else -1.
	 */
	public int seriesAt( int sAbsolute )
	{
		return (getRelativeSeries( sAbsolute ) >= 0) ? sAbsolute : -1;
	}

	public int peekAtNextSeries()
		{ return seriesAtIndex( m_index ); }

	public int peekAtSeriesAfter( int sAbsolute )
	{
		int index = getRelativeSeries( sAbsolute );
		// Returns -1 when sAbsolute is absent or is the last series in walk order.
		return (index >= 0) ? seriesAtIndex( index + 1 ) : -1;
	}

	public void reset()
		{ m_index = 0; }
}
