package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener, der alle Zeilen der oberen Tabelle der Auswahl hinzufügt.
 * 
 */
final class AddAllRowsListener implements ActionListener {

    /**
     * View, aus welcher die Zeilen der oberen Tabelle entnommen werden.
     * 
     * @link aggregationByValue
     */
    private CourseSelectionPanel view;

    /**
     * ctor.
     * 
     * @param view View, aus welcher die Zeilen entnommen werden.
     */
    AddAllRowsListener(final CourseSelectionPanel view) {
        this.view = view;
    }

    /**
     * Fügt alle Zeilen der oberen Tabelle der Auswahl hinzu.
     * 
     * @param e das ActionEvent
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        final SelectionTablePanel tablePanel = view.selection;
        final VaWithDozChooserModel origChooserModel = tablePanel.table2;
        // Adds the key of every row of table2, including rows already in selectedItems. The lower
        // table shows the change on the following repaint.
        for (int i = 0; i < origChooserModel.getRowCount(); i++) {
            final ReportRowKey key = origChooserModel.getRowAt(i);
            origChooserModel.selectedItems.add(key);
        }
        // neu zeichnen
        view.selection.repaint();
    }
}
