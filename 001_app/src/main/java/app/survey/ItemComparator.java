/*
 * Orders evaluations alphabetically by display name, ignoring case, through
 * Messages.compareIgnoreCase. Both arguments must be Evaluation instances, or the cast throws.
 */
package app.survey;

import java.util.Comparator;

final class ItemComparator implements Comparator
{
    ItemComparator(Evaluation context)
    {
    }


    @Override
    public final int compare(Object first, Object second)
    {
        final Evaluation e1 = (Evaluation) first;
        final Evaluation e2 = (Evaluation) second;
        return Messages.compareIgnoreCase(e1.getDisplayName(), e2.getDisplayName());
    }
}
