/*
 * Passes changes from an underlying table model on to a SortedTableModel and translates row
 * numbers when that model is sorted.
 */
package app.survey;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class RowMappingTableListener implements TableModelListener
{

  private SortedTableModel table;

  RowMappingTableListener(SortedTableModel model)
  {
    table = model;
  }

  @Override
  public final void tableChanged(TableModelEvent e)
  {

    if (!table.isSorted()) {
      table.resetCache();
      table.fireTableChanged(e);
    } else {
      // A first row of -1 is a header-row event, as for structure changes, so the sort keys are
      // dropped.
      if (e.getFirstRow() == -1) {
        table.clearSortKeys();
        table.fireTableChanged(e);
      } else {
        int col = e.getColumn();
        // A single-row change in an unsorted column is mapped to its view row: model row 3 with
        // viewIndexes[3] == 0 fires row 0. Any other change rebuilds the cache.
        if (e.getFirstRow() == e.getLastRow()
            && col != TableModelEvent.ALL_COLUMNS
            && table.getSortDirection(col) == 0
            && table.viewIndexes != null)
        {


          int row = table.getViewIndexes()[e.getFirstRow()];
          TableModelEvent sortedEvent =
            new TableModelEvent(table, row, row, col, e.getType());
          table.fireTableChanged(sortedEvent);
        } else {
          table.resetCache();
          table.fireTableDataChanged();
        }
      }
    }

  }

}
