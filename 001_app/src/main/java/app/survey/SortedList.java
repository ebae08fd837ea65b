/*
 * List model kept in natural order: the list constructor sorts the given items, and every added
 * item goes in at the position a binary search finds, so all elements must be mutually Comparable.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Liste, deren Elemente ständig sortiert werden.
 * Achtung: Funktioniert nicht mit Primitiva, also int, long, float, usw.
 */
public class SortedList extends ObservableListModel
{
	private static Logger logger = Logger.getLogger(SortedList.class);
	
	public SortedList()
	{
		super(new ArrayList());
	}
	
	public SortedList(List list)
	{
		super(list);

		Comparator comparator = null;

		// comparator is always null here, so natural ordering is used.
		if (comparator == null)
			Collections.sort(this.items);
		else
			Collections.sort(this.items, comparator);
	}
	
	@Override
	public final void addItem(Object obj)
	{
		insertSorted((Comparable) obj);
	}

	public final void insertSorted(Comparable c)
	{
		int i;
		
		// The lock is the class object, so inserts into all instances are serialized.
		synchronized (ObservableListModel.class)
		{
			i = Collections.binarySearch(items, c);

			int idx;

			// A match places the new element at that index; a miss such as i = -3 gives idx 2, the
			// insertion point.
			if (i >= 0)
				idx = i;
			else
				idx = -i - 1;

			insertItem(idx, c);
		}
	}
}
