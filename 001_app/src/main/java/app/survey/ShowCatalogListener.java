/*
 * Opens the PaperView's preview settings for the catalog of the current selection. A selection
 * spanning several catalogs ends the handler silently, and a null catalog is passed to setCatalog
 * unchanged.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowCatalogListener implements ActionListener {
    private PaperView owner;

    ShowCatalogListener(PaperView owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        QuestionCatalogModel qcat;
        try {
            qcat = PaperView.getSelectedCatalog(owner);
        } catch (ConfigurationException e1) {
            // items from more than one catalog are selected
            return;
        }
        owner.previewSettings.setCatalog(qcat);
        owner.previewSettings.setVisible(true);
    }
}
