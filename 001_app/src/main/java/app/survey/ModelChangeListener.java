package app.survey;

import java.awt.EventQueue;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Keeps a table view in step with its model: new columns get their stored widths again, changed
 * rows are shown anew in the table and the detail panel. The model tells this listener before the
 * sorted model and the table have taken the change in, so the panels are shown anew afterwards.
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
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    owner.refreshCurrent();
                }
            });
        }
    }
}
