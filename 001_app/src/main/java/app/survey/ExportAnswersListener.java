package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deletes the catalogs selected in the list.
 */
final class ExportAnswersListener implements ActionListener {
    private QuestionCatalogPanel owner;

    ExportAnswersListener(QuestionCatalogPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.deleteAction.setValue(owner.getSelectedCategories());
    }
}
