/*
 * Sorted set of Person entries kept in the TreeSet's natural order, with a comma-separated display
 * text cached until the next change.
 */
package app.survey;

import java.io.Serializable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

public final class ItemSet implements Serializable
{

    TreeSet items;

    /**
     * Every mutator clears this cache. It is transient, so after deserialization it is null and
     * getText rebuilds it.
     */
    private transient String cachedText;

    ItemSet()
    {
        items = new TreeSet();
    }


    final void addItem(Person p)
    {
        items.add(p);
        cachedText = null;
    }
    
    final void removeItem(Person p)
    {
        items.remove(p);
        cachedText = null;
    }
    
    final void clearItems()
    {
       items.clear();
        cachedText = null;
    }

    public final String getText()
    {
        if (cachedText == null)
        {
            ItemSet caller = this;
            // Names are joined with ", " and no trailing separator, so two persons give "A, B" and
            // an empty set gives an empty string.
            StringBuffer sb = new StringBuffer();
            Iterator iter = caller.items.iterator();
            if (iter.hasNext())
            {
                sb.append(((Person) iter.next()).getDisplayName());
                while (iter.hasNext())
                {
                    sb.append(", ").append(((Person) iter.next()).getDisplayName());
                }
            }
            caller.cachedText = sb.toString();
        }
        return cachedText;
    }

    // aus einem Treeset stabil sortiert in ein vector laden 
    public final Vector toVector()
    {
        // The copy keeps the set's sorted order.
        return new Vector(items);   
        
    }

}
