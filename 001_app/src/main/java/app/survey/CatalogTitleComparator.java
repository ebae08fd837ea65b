package app.survey;

import java.util.Comparator;

/**
 * Comparator that orders question catalogs by their sort title.
 */
final class CatalogTitleComparator implements Comparator
{
  CatalogTitleComparator(SortCatalogsAction action)
  {
  }

  public final int compare(Object o1, Object o2)
  {
    QuestionCatalog2 eval1 = (QuestionCatalog2) o1;
    QuestionCatalog2 eval2 = (QuestionCatalog2) o2;

    // Case-insensitive order of the sort titles. Arguments that are not QuestionCatalog2 fail the
    // cast.
    return Messages.compareIgnoreCase(eval1.getTitle6(), eval2
        .getTitle6());
  }
}
