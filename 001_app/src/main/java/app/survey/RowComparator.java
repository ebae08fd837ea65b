package app.survey;

import java.util.Iterator;

/**
 * Vergleicht zwei Tabellen-Datenzeilen nach den Sortierschlüsseln des Modells. Ergibt ein Vergleich einen negativen Wert,
 * so ist diese Zeile kleiner als die übergebene.
 */
final class RowComparator implements Comparable {

    //  These ints are the raw indices of the rows in the *model*.
    int row;

    private SortedTableModel table;

    public RowComparator(SortedTableModel sortedTableModel, int row) {
        this.table = sortedTableModel;
        this.row = row;
    }

    /**
     * Sort keys are applied in order, and the first nonzero result decides. In a key, row holds
     * the column index and column == -1 reverses the order.
     */
    @Override
    public final int compareTo(Object obj) {
        int row1 = row;
        int row2 = ((RowComparator) obj).row;

        for (Iterator it = table.sortKeys.iterator(); it.hasNext();) {
            Position key = (Position) it.next();
            int column = key.row;
            Object o1 = table.model.getValueAt(row1, column);
            Object o2 = table.model.getValueAt(row2, column);

            int comparison = 0;
            // Define null less than everything, except null.
            if (o1 == null && o2 == null) {
                comparison = 0;
            } else if (o1 == null) {
                comparison = -1;
            } else if (o2 == null) {
                comparison = 1;
            } else {
                comparison = table.getComparator(column).compare(o1, o2);
            }
            if (comparison != 0) {
                // Nulls are ranked before the direction is applied, so a descending key puts nulls
                // last.
                return key.column == -1 ? -comparison : comparison;
            }
        }
        return 0;
    }
}
