package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Duplicates the catalogs selected in the list.
 */
final class ExportRankingListener implements ActionListener {
    private QuestionCatalogPanel owner;

    ExportRankingListener(QuestionCatalogPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.duplicateAction.setValue(owner.getSelectedCategories());
    }
}
