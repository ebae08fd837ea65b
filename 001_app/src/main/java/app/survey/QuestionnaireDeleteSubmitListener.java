package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deletes the questionnaire whose raw id is entered in the panel, after the user confirms.
 */
final class QuestionnaireDeleteSubmitListener implements ActionListener {

    final QuestionnaireDeletePanel owner;

    QuestionnaireDeleteSubmitListener(QuestionnaireDeletePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The id must parse and belong to the open evaluation, as for loading.
        if (owner.parseAndValidate() == null) {
            return;
        }
        if (!UiFactory.confirm("Fragebogen l\u00f6schen",
                "Fragebogen Nr. " + owner.idField.getText() + " wirklich l\u00f6schen?")) {
            return;
        }
        owner.state.questionnaireId = Integer.parseInt(owner.idField.getText());
        owner.state.setCancelHandler(new QuestionnaireDeletedListener(this));
        ActionRunner.submit(owner.state);
    }
}
