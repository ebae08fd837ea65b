package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Action, um leere Titelfelder mit dem Veröffentlich-Text zu füllen.
*/
final class FillDefaultTextListener implements ActionListener {
    private EvaluationBaseDialog panel;

    /**
     * Erzeugt einen neuen Listener für das Ausfüllen leerer Felder
     * bei fehlender Beschreibung.
     *
     * @param evaluationPanel  Dialog, für den der Listener arbeitet
     */
    FillDefaultTextListener(EvaluationBaseDialog evaluationPanel) {
        this.panel = evaluationPanel;
    }

    /**
     * The name is filled only when no period is selected, the name field is blank after trimming
     * and a subject exists. The display name is refreshed in every case.
     */
    @Override
    public final void actionPerformed(ActionEvent ev) {
        // ist nichts ausgewählt und das Namensfeld leer, wird der
        // gespeicherte Name der Evaluation übernommen
        if (panel.periodField.getSelectedValue().equals(GlobalEvaluation.nullEvaluation)
                && panel.nameField.getText().trim().isEmpty() && panel.getSubject() != null)
            panel.nameField.setText(panel.getSubject().getName());

        panel.updateDisplayName();
    }
}
