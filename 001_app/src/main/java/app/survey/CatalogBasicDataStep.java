/*
 * Wizard step that shows a QuestionCatalogEditor and takes its panel, name and title from that
 * editor.
 */
package app.survey;

import java.awt.Component;

/**
 * Wizard step for the basic data of a catalog.
 */
public final class CatalogBasicDataStep extends TabPanel {

    QuestionCatalogEditor content = new QuestionCatalogEditor(false, true, false);

    @Override
    public final Component createPanel() {
        return content.getComponent();
    }

    @Override
    public final String getName() {
        return content.getDialogTitle();
    }

    @Override
    public final String getTitle() {
        return content.getTitle();
    }

    /**
     * Copies the editor's data into the shared wizard settings, which must be a TextVectorHolder
     * or the cast fails, and returns no task.
     */
    @Override
    public final ProgressTask getTask() {
        ((TextVectorHolder) settings).dataSet = content.getData();
        return null;
    }

    @Override
    public final String getHelpId() {
        return Messages.getMessage("catalogwizard.basicdata.in", new Object[0]);
    }
}
