/*
 * Orders Category objects by String.compareTo on their names, which is case-sensitive. Arguments
 * that are not Category objects fail with ClassCastException.
 */
package app.survey;

import java.util.Comparator;

/**
 * Order the items alphabetically by name.
 */
final class ItemNameComparator implements java.util.Comparator {

    ItemNameComparator(MultipleChoiceExplanation owner) {
    }

    @Override
    public final int compare(Object first, Object second) {
        String sFirst = ((Category) first).getName();
        String sSecond = ((Category) second).getName();
        return sFirst.compareTo(sSecond);
    }
}
