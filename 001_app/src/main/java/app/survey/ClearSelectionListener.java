package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the dialog that imports a catalog from a file into the open evaluation.
 */
final class ClearSelectionListener implements ActionListener {
    private QuestionCatalogPanel owner;

    ClearSelectionListener(QuestionCatalogPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.document.setValue(MainFrame.requireOpenEvaluation());
        owner.document.setVisible(true);
    }
}
