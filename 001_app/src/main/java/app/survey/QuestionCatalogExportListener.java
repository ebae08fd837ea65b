package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exports the catalogs selected in the list, each to a file of its own.
 */
final class QuestionCatalogExportListener implements ActionListener {
    QuestionCatalogPanel owner;

    QuestionCatalogExportListener(QuestionCatalogPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ActionRunner.submit(new ExportCatalogsTask(this, owner.getSelectedCategories()));
    }
}
