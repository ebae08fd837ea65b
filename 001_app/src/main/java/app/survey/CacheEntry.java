package app.survey;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * One entry of the cache table model. Holds one definition of grading
 * (key and note).
 */
public class CacheEntry implements Comparable
{

	private static final Logger LOG = Logger.getLogger(CacheEntry.class);


	private String name;
	private Integer order;
	private GradingKeyModel owner;

	/**
	 * Create new cache entry with specified order and name. The specified
	 * owner is informed in the case of changes. May be null.
	 *
	 * @param order sort order
	 * @param note text of the entry
	 * @param owner model to inform about changes, may be null
	 */
	public CacheEntry(Integer order, String note, GradingKeyModel owner)
	{
		this.order = order;
		this.name = note;
		// owner may be null, as with copy(). Changes are then neither reported nor re-sorted.
		this.owner = owner;
	}


	/**
	 * Get textual representation of grade
	 *
	 * @return textual representation of grade
	 */
	public final String getName()
	{
		return name;
	}

	/**
	 * Set textual representation of grade
	 *
	 * @param name textual representation of grade
	 */
	public final void setName(String name)
	{
		this.name = name;

		LOG.debug("cache.markModified");
		if (owner != null)
		{
			owner.markModified();
		}
	}

	/**
	 * Get order of the Entry
	 *
	 * @return order
	 */
	public final Integer getOrder()
	{
		return order;
	}

	/**
	 * Set order of the Entry
	 *
	 * @param order for this Entry
	 */
	public final void setOrder(Integer order)
	{
		this.order = order;

		LOG.debug("cache.markModified");
		if (owner != null)
		{
			// Re-sorts the owner's entries before they are marked modified, so the list stays
			// ordered by order.
			Collections.sort(owner.entries);
			owner.markModified();
		}
	}

	/**
	 * Compares the orders of two Entries
	 *
	 * @param e the entry to compare this entry with
	 * @return the order of the entry relative to that of this one
	 */
	public final int compareOrder(CacheEntry e)
	{
		// Negative when this order is smaller, zero when equal. Both orders must be non-null.
		return (order.intValue() - e.order.intValue());
	}

	/**
	 * Check equality of name and order.
	 *
	 * @param o other object. If it is not a CacheEntry, the
	 *          result of this method is false.
	 * @return true on value equality.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof CacheEntry))
		{
			return false;
		}
		final CacheEntry other = (CacheEntry) o;

		// Names are compared through Messages.equalsLocalized rather than String.equals.
		if (name != null ? !Messages.equalsLocalized(name, other.name) : other.name != null)
		{
			return false;
		}
		if (order != null ? !order.equals(other.order) : other.order != null)
		{
			return false;
		}

		return true;
	}

	/**
	 * hash of the entry.
	 *
	 * @return int
	 */
	@Override
	public int hashCode()
	{
		int result;
		result = (order != null ? order.hashCode() : 0);
		result = 29 * result + (name != null ? name.hashCode() : 0);
		return result;
	}

	public final CacheEntry copy() {
		// The copy has no owner, so edits to it never reach the model.
		return new CacheEntry(order, name, null);
	}

	@Override
	public int compareTo(Object o) {
		// Ordering looks only at order. Two entries with the same order but different names
		// compare as 0 while not being equal.
		return this.compareOrder((CacheEntry) o);
	}
}
