package app.survey;

import java.awt.Component;

/**
 * Wizard page with the print settings of the questionnaires or cover sheets that are mailed: the
 * settings are loaded for the chosen entries when the page's panel is built and stored when it is
 * left.
 */
public final class QuestionnairePreviewTab extends TabPanel
{
    private final SheetSettingsPanel sheet;

    public QuestionnairePreviewTab(SheetSettingsPanel sheet)
    {
        this.sheet = sheet;
    }

    @Override
    public final Component createPanel()
    {
        Component panel = sheet.buildPanel();
        sheet.loadSettings();
        sheet.refresh();
        return panel;
    }

    @Override
    public final void onActivate()
    {
        sheet.setTarget(((QuestionnaireMailSettings) settings).entries);
    }

    /**
     * The problem of the settings, or null when they check out; the wizard shows it.
     */
    @Override
    public final String getTitle()
    {
        return sheet.validate();
    }

    @Override
    public final String getName()
    {
        return "Fragebogeneinstellungen";
    }

    @Override
    public final ProgressTask getTask()
    {
        sheet.saveSettings();
        return null;
    }
}
