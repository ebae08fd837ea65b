package app.survey;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * Last page of the catalog wizard when an empty catalog is chosen: only the finish is left.
 */
final class EmptyCatalogPage extends TabPanel {

    private CatalogWizard wizard;

    EmptyCatalogPage(CatalogWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public final Component createPanel() {
        return new JLabel(Messages.getMessage("catalogwizard.choosetype.rb.createemptycatalog", new Object[0]));
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final String getName() {
        return wizard.getName();
    }

    @Override
    public final ProgressTask getTask() {
        return null;
    }
}
