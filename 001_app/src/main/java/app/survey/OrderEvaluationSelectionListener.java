package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Änderung der Auswahl einer Evaluation in der Kombobox.
 */
final class OrderEvaluationSelectionListener implements ActionListener {
    /**
     * Alle Daten des Dialogs.
     */
    private OrderEvaluationPage page;

    /**
     * Setze Dialog.
     * @param panel Dialog, der die jeweilige Kombobox enthält.
     */
    OrderEvaluationSelectionListener(final OrderEvaluationPage panel) {
        this.page = panel;
    }

    /**
     * Auswahländerung.
     * @param evt Ereignis der Auswahländerung.
     */
    @Override
    public final void actionPerformed(final ActionEvent evt) {
        Object selected = page.evaluationSelector.getSelectedItem();

        if (selected != null) {
            Evaluation2 selection = (Evaluation2)selected;
            page.extraPanel.setCourse(selection);
        }
    }
}
