package app.survey;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Keeps a table view in step with its model: new columns get their stored widths again, changed
 * rows are shown anew in the table and the detail panel. A reload (all rows replaced) is left to
 * the view's own reloadTable, which selects the rows again once the table holds the new ones.
 */
final class ModelChangeListener implements TableModelListener {

    private TableViewPanel owner;

    ModelChangeListener(TableViewPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void tableChanged(TableModelEvent event) {
        if (event.getFirstRow() == TableModelEvent.HEADER_ROW) {
            owner.updateColumns();
        } else if (event.getLastRow() != Integer.MAX_VALUE) {
            owner.refreshCurrent();
        }
    }
}
