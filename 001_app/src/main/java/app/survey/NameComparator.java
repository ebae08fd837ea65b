/*
 * Orders NumericValue objects by their scale's display name using String.compareTo, which is
 * case-sensitive.
 */
package app.survey;

import java.util.Comparator;

final class NameComparator implements Comparator
{
    @Override
    public int compare(Object o1, Object o2)
    {
        NumericValue r1 = (NumericValue) o1;
        NumericValue r2 = (NumericValue) o2;
        return r1.getScale().getDisplayName().compareTo(r2.getScale().getDisplayName());
    }
}
