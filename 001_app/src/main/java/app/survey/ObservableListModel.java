package app.survey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model over its own copy of the given items; every change is reported to the list's
 * listeners. Items can be moved up and down in blocks.
 */
public class ObservableListModel extends AbstractListModel
{
	protected List items;

	/**
	 * @param list the first items, copied; null for none
	 */
	public ObservableListModel(List list)
	{
		items = list == null ? new ArrayList() : new ArrayList(list);
	}

	@Override
	public final int getSize()
	{
		return items.size();
	}

	@Override
	public final Object getElementAt(int index)
	{
		return items.get(index);
	}

	/** The items in list order, as a copy. */
	public final List getItems()
	{
		return new ArrayList(items);
	}

	public void addItem(Object item)
	{
		insertItem(items.size(), item);
	}

	public final void insertItem(int index, Object item)
	{
		items.add(index, item);
		fireIntervalAdded(this, index, index);
	}

	public final void removeAllItems()
	{
		int size = items.size();
		items.clear();
		if (size > 0)
		{
			fireIntervalRemoved(this, 0, size - 1);
		}
	}

	/** Tells the listeners that the items may have changed. */
	public final void refresh()
	{
		fireContentsChanged(this, 0, items.size() - 1);
	}

	public final int indexOf(Object item)
	{
		return items.indexOf(item);
	}

	/** Removes the given item; returns it, or null when the list does not hold it. */
	public final Object removeItem(Object item)
	{
		int index = items.indexOf(item);
		return index < 0 ? null : removeItemAt(index);
	}

	public final Object removeItemAt(int index)
	{
		Object item = items.remove(index);
		fireIntervalRemoved(this, index, index);
		return item;
	}

	/**
	 * Removes the items at the given indices and returns them in list order.
	 */
	public final List removeItems(int[] indices)
	{
		int[] sorted = indices.clone();
		Arrays.sort(sorted);
		List removed = new ArrayList(sorted.length);
		for (int i = sorted.length - 1; i >= 0; i--)
		{
			removed.add(0, removeItemAt(sorted[i]));
		}
		return removed;
	}

	/**
	 * Moves each of the items at the given indices one place up, unless it is already at the top
	 * or right below another moved item that is there.
	 */
	public final void moveItemsUp(int[] indices)
	{
		int[] sorted = indices.clone();
		Arrays.sort(sorted);
		int limit = 0;
		for (int i = 0; i < sorted.length; i++)
		{
			int index = sorted[i];
			if (index > limit)
			{
				swap(index - 1, index);
			}
			else
			{
				limit = index + 1;
			}
		}
	}

	/**
	 * Moves each of the items at the given indices one place down, unless it is already at the
	 * bottom or right above another moved item that is there.
	 */
	public final void moveItemsDown(int[] indices)
	{
		int[] sorted = indices.clone();
		Arrays.sort(sorted);
		int limit = items.size() - 1;
		for (int i = sorted.length - 1; i >= 0; i--)
		{
			int index = sorted[i];
			if (index < limit)
			{
				swap(index, index + 1);
			}
			else
			{
				limit = index - 1;
			}
		}
	}

	private void swap(int first, int second)
	{
		Object item = items.get(first);
		items.set(first, items.get(second));
		items.set(second, item);
		fireContentsChanged(this, first, second);
	}
}
