package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

/**
 * ActionListener für den Hinzufügen-Button. <br>
 * Fügt die ausgewählten Zeilen der oberen Tabelle der unteren hinzu.
 * 
 */
final class AddSelectedRowsListener implements ActionListener {

    /**
     * View, aus welcher die ausgewählten Zeilen der oberen Tabelle entnommen werden.
     * 
     * @link aggregationByValue
     */
    private CourseSelectionPanel view;

    /**
     * ctor.
     * 
     * @param view View, aus welcher die Zeilen entnommen werden.
     */
    AddSelectedRowsListener(final CourseSelectionPanel view) {
        this.view = view;
    }

    /**
     * Fügt die ausgewählten Zeilen der oberen Tabelle der unteren hinzu.
     * 
     * @param e das ActionEvent
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        final SelectionTablePanel panel = view.selection;
        final VaWithDozChooserModel origChooserModel = panel.table2;
        // Rows come from the panel's current selection. Whether a row already in selectedItems is
        // added again depends on that collection, not on this loop.
        final Vector selectedRows = view.selection.getSelectedRows();

        for (Iterator iterator = selectedRows.iterator(); iterator.hasNext();) {
            final ReportRowKey object = (ReportRowKey) iterator.next();
            // Adding moves nothing out of the upper table. The row is only recorded in
            // selectedItems.
            origChooserModel.selectedItems.add(object);
        }
        // neu zeichnen
        view.selection.repaint();
    }
}
