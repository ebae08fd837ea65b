package app.survey;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * A list of questions kept in insertion order, without duplicates by equals.
 */
public class QuestionList implements Serializable
{
    private static final Logger log;

    /** The actual list. */
    private ArrayList items;

    /** Construct a new empty item list. */
    QuestionList()
    {
        super();
        items = new ArrayList();
    }

    static
    {
        log = Logger.getLogger(QuestionList.class);
    }

    /**
     * Return the size of the list.
     * 
     * @return the item list length
     */
    public final int size()
    {
        return items.size();
    }

    /**
     * Add an item to the end of the list. Duplicates are not added.
     * 
     * @param theItem the question to add
     */
    final void addItem(final Question theItem)
    {
        log.debug("Adding to " + this + ": " + theItem);
        // contains uses equals and scans linearly, so an equal question is silently skipped.
        if (!items.contains(theItem))
        {
            items.add(theItem);
        }
    }

    /**
     * Return the item with the given number.
     * 
     * @param itemNo the number of the element in the list
     * @return the item with the given number
     */
    public final Question getItem(final int itemNo)
    {
        // Throws if itemNo is outside 0 to size() - 1.
        return (Question) items.get(itemNo);
    }

    /**
     * Clear the list.
     */
    public final void clear()
    {
        items.clear();
    }
}
