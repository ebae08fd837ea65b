package app.survey;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the details or the actions of the rows selected in a table view.
 */
final class RowSelectionListener implements ListSelectionListener {
    private TableViewPanel owner;

    RowSelectionListener(TableViewPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            owner.updateSelection();
        }
    }
}
