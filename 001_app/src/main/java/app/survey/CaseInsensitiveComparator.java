package app.survey;

import java.util.Comparator;

/**
 * Orders the entries of the combo by their shown text, ignoring case.
 */
final class CaseInsensitiveComparator implements Comparator
{
    CaseInsensitiveComparator(SortedItemCombo combo)
    {
    }

    @Override
    public final int compare(Object first, Object second)
    {
        return Messages.compareIgnoreCase(first.toString(), second.toString());
    }
}
