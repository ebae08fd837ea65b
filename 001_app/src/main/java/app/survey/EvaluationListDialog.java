/*
 * Combo box listing the ids that Evaluation.findIdsByEvaluation returns for the currently open
 * evaluation; refresh just reloads that list.
 */
package app.survey;

import java.util.Collection;

/**
 * Auswahl einer Veranstaltung der offenen Evaluation.
 */
public final class EvaluationListDialog extends SizedComboBox {

    public EvaluationListDialog() {
        super();
    }

    @Override
    public final void refresh() {
        reload();
    }

    @Override
    protected final Collection getItems() {
        return Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation());
    }
}
