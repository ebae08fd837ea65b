/*
 * Turns primary-button clicks on a table header into sort changes on the sorted model. The clicked
 * view column is mapped to its model index and that column's direction is stepped forward, or
 * backward with Shift. Without Ctrl, all other sort keys are cleared first, so Ctrl-click builds a
 * multi-column sort.
 */
package app.survey;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

final class SortHeaderListener extends MouseAdapter {
    private SortedTableModel sortModel;

    private SortHeaderListener(SortedTableModel sortModel, byte unused) {
        this.sortModel = sortModel;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        if (event.getButton() == 1) {
            JTableHeader header = (JTableHeader) event.getSource();
            TableColumnModel columnModel = header.getColumnModel();
            int columnIndex = columnModel.getColumnIndexAtX(event.getX());
            int modelIndex;
            // Clicks outside any column, or on a column without a model index, are ignored.
            if (columnIndex != -1 && (modelIndex = columnModel.getColumn(columnIndex).getModelIndex()) != -1) {
                // The direction is read before the keys are cleared, so the step starts from the
                // column's existing state.
                int direction = this.sortModel.getSortDirection(modelIndex);
                if (!event.isControlDown()) {
                    this.sortModel.clearSortKeys();
                }

                int next = direction + (event.isShiftDown() ? -1 : 1);
                // cycles the direction through -1, 0 and 1
                int newDirection = (next + 4) % 3 - 1;
                this.sortModel.setSortKey(modelIndex, newDirection);
            }
        }

    }

    SortHeaderListener(SortedTableModel sortModel) {
        this(sortModel, (byte) 0);
    }
}
