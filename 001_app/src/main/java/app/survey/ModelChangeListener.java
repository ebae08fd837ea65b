package app.survey;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Keeps a table view in step with its model: new columns get their stored widths again, changed
 * rows are shown anew in the table and the detail panel.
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
        } else {
            owner.refreshCurrent();
        }
    }
}
