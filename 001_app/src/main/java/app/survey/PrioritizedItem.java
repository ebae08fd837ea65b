/*
 * Carries a list position, bounds and items, and sorts by priority ascending: priority 2 against 5
 * gives -3, so it sorts first.
 */
package app.survey;

import java.util.List;

public final class PrioritizedItem implements Comparable {

	int index;
	List items;
	Integer lowerBound;
	Integer upperBound;
	int priority;

	public PrioritizedItem(int priority, int index, List items, Integer lowerBound, Integer upperBound) {
		this.priority = priority;
		this.index = index;
		this.items = items;
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
	}

	@Override
	public final int compareTo(Object o) {
		PrioritizedItem item = (PrioritizedItem) o;
		// A null argument throws NullPointerException here, since the cast alone accepts null.
		if (item == null) {
			throw new NullPointerException();
		}
		return this.priority - item.priority;
	}
}
