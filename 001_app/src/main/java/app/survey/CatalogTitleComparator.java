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
    QuestionCatalogModel eval1 = (QuestionCatalogModel) o1;
    QuestionCatalogModel eval2 = (QuestionCatalogModel) o2;

    // Case-insensitive order of the sort titles. Arguments that are not QuestionCatalogModel fail the
    // cast.
    return Messages.compareIgnoreCase(eval1.getAbout(), eval2
        .getAbout());
  }
}
