package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

/**
 * ActionListener für den Weniger-Button. <br>
 * Entfernt die ausgewählten Zeilen aus der unteren Tabelle.
 * 
 */
final class RemoveSelectedRowsListener implements ActionListener {

    /**
     * View, aus welcher die ausgewählten Zeilen der unteren Tabelle entnommen werden.
     * 
     * @link aggregationByValue
     */
    private CourseSelectionPanel view;

    /**
     * ctor.
     * 
     * @param view View, aus welcher die Zeilen entfernt werden sollen.
     */
    RemoveSelectedRowsListener(final CourseSelectionPanel view) {
        this.view = view;
    }

    /**
     * Entfernt die ausgewählten Zeilen in der unteren Tabelle.
     * 
     * @param e das ActionEvent
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        final SelectionTablePanel panel = view.selection;
        final VaWithDozChooserModel model = panel.table2;
        // Only rows currently selected in the table are removed. With nothing selected, only the
        // repaint happens.
        final Vector selectedRows = panel.getSelectedRows();

        final Iterator iterator = selectedRows.iterator();
        while (iterator.hasNext()) {
            final ReportRowKey object = (ReportRowKey) iterator.next();
            // Removal goes by ReportRowKey, using the equality of the selectedItems collection.
            // Keys that are not present are ignored by the loop.
            model.selectedItems.remove(object);
        }
        // neu zeichnen
        view.selection.repaint();
    }
}
