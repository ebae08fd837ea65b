/*
 * Orders QuestionCatalog objects by name through Messages.compareIgnoreCase, so letter case does
 * not affect the order; both arguments must be QuestionCatalog or the cast throws
 * ClassCastException.
 */
package app.survey;

import java.util.Comparator;

final class CatalogComparator implements Comparator
    {
        public final int compare(Object a, Object b)
        {
            return Messages.compareIgnoreCase(((QuestionCatalog) a).getName(),
                                      ((QuestionCatalog) b).getName());
        }
    }
