/*
 * Orders objects by their toString() text using the localized collator from Messages; a null
 * argument throws.
 */
package app.survey;

import java.util.Comparator;

final class ToStringComparator implements Comparator {

    /**
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public final int compare(Object obj1, Object obj2) {
        return Messages.getCollator().compare(obj1.toString(), obj2.toString());
    }
}
