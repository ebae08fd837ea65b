package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the dialog that imports a catalog from a file into the open evaluation.
 */
final class CatalogImportOpenListener implements ActionListener {
    private QuestionCatalogPanel owner;

    CatalogImportOpenListener(QuestionCatalogPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // through the dialog runner, which submits the dialog's import job once it is confirmed
        ActionRunner.submitDialog(owner.document, MainFrame.requireOpenEvaluation());
    }
}
