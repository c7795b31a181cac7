/*
 * Lists the absolute group numbers of the viewable data range, ascending when bForward is true and
 * descending otherwise, and hands them out through a shared cursor. nextGroup and hasMoreElements
 * advance and test that cursor, and reset rewinds it. The lookup and peek methods map between
 * positions and group numbers, returning -1 for anything outside the list.
 */
package tdg;

public class GroupsEnumerator
{
	static final boolean FORWARD = true;
	static final boolean REVERSE = false;

	int[] m_groupArray;
	int m_index;

	GroupsEnumerator( Perspective perspective, Access access, boolean bForward )
	{
		// get viewable data range for enumerator; enumerator stops immediately if nonexistent data range
		DataRange drViewable = access.getViewableDataRangeSG( perspective );

		// initialize member variables
		int nViewGroupStart = drViewable.getColStart();
		int nViewGroupStop = drViewable.getColStop();
		// A stop below the start gives an empty list: start 5 and stop 4 give a count of 0, and
		// stop 3 gives -1.
		int numGroups = (nViewGroupStop - nViewGroupStart) + 1;
		m_index = 0;

		// set up array for groups in order they should be processed
		if (numGroups < 0)
			{ m_groupArray = new int[0]; return; }

		// do real work of populating group array
		m_groupArray = new int[numGroups];

		if (bForward)
		{
			for (int g = nViewGroupStart, index = 0; g <= nViewGroupStop; g++)
			{
				m_groupArray[index++] = g;
			}
		}
		else
		{
			// The lowest group goes into the last slot, so start 2 and stop 4 yield {4, 3, 2}.
			for (int g = nViewGroupStart, index = (numGroups - 1); g <= nViewGroupStop; g++)
			{
				m_groupArray[index--] = g;
			}
		}
	}

	public int getAbsoluteGroup( int gRelative )
		{ return groupAt( gRelative ); }

	public int getFirstGroup()
		{ return groupAt( 0 ); }

	public int getLastGroup()
		{ return groupAt( m_groupArray.length - 1 );  }

	public int getNumGroups()
		{ return m_groupArray.length; }

	public int getRelativeGroup( int gAbsolute )
	{
		for (int i = 0; i < m_groupArray.length; i++)
		{
			if (m_groupArray[i] == gAbsolute)
				{ return i;  }
		}

		return -1;
	}

	public boolean hasMoreElements()
		{ return (m_index < m_groupArray.length); }

	/**
	 * Call this only while hasMoreElements is true, because a read past the end throws.
	 */
	public int nextGroup()
		{ return m_groupArray[m_index++]; }

	public int groupAt( int index )
	{
		try
		{
			return (m_groupArray[index]);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			return -1;
		}
	}

	public int peekAtNextGroup()
	{
		return groupAt( m_index );
	}

	public int peekAtGroupAfter( int gAbsolute )
	{
		int index = getRelativeGroup( gAbsolute ), gNext = -1;

		if (index >= 0)
		{
			gNext = groupAt( index + 1 );
		}

		return gNext;
	}

	public int peekAtGroupBefore( int gAbsolute )
	{
		int index = getRelativeGroup( gAbsolute ), gPrev = -1;

		// The first position has no predecessor, so it yields -1 just as an unknown group does.
		if (index >= 1)
		{
			gPrev = groupAt( index - 1 );
		}

		return gPrev;
	}

	public void reset()
	{
		m_index = 0;
	}
}
