package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener, der die Zeilen der oberen Tabelle der Auswahl hinzufügt, welche
 * wenigstens 32 Bewertungen haben.
 * 
 */
final class AddRowsAboveThresholdListener implements ActionListener {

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
    AddRowsAboveThresholdListener(final CourseSelectionPanel view) {
        this.view = view;
    }

    /**
     * Fügt die Zeilen der oberen Tabelle der Auswahl hinzu, welche genügend
     * Bewertungen haben.
     * 
     * @param e das ActionEvent
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        final SelectionTablePanel tablePanel = view.selection;
        final VaWithDozChooserModel chooserModel = tablePanel.table2;
        // Rows with 32 or more tutor ratings are added. A row with 31 is not, because the
        // comparison is >=.
        final int minimum = 32;
        for (int i = 0; i < chooserModel.getRowCount(); i++) {
            final Evaluation evaluation = chooserModel.getEntry(i);
            // Ratings are counted with the auth domain of each row. The same Evaluation can
            // therefore give different counts in different rows.
            final int studentCount = evaluation.countPersonRatings(chooserModel
                    .getAuthDomainAt(i), true);
            if (studentCount >= minimum) {
                // in die untere Tabelle kopieren:
                chooserModel.selectedItems.add(chooserModel.getRowAt(i));
            }
        }
        // neu zeichnen
        view.selection.repaint();
    }
}
