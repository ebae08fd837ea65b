package app.survey;

import java.util.Comparator;

/**
 * Sortierung nach Position.
 */
final class OrderComparator implements Comparator {
  OrderComparator(ColumnConfig config) {}
  /**
   * Liefert die Differenz der Positionen.
   */
  @Override
  public final int compare(Object arg0, Object arg1) {
    TableEntry c0 = (TableEntry)arg0;
    TableEntry c1 = (TableEntry)arg1;
    // Ascending by position: negative when c0 comes first, zero for equal positions.
    return c0.position - c1.position;
  }
}
