package app.survey;

import java.awt.Component;

/**
 * Wizard page with the print settings of the questionnaires or cover sheets that are mailed: the
 * settings are loaded for the chosen entries when the page is shown and stored when it is left.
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
        return sheet.buildPanel();
    }

    @Override
    public final void onActivate()
    {
        sheet.setTarget(((ParticipantRecord2) settings).entries);
        sheet.loadSettings();
        sheet.refresh();
    }

    @Override
    public final String getTitle()
    {
        return "Einstellungen der Frageb\u00f6gen";
    }

    @Override
    public final String getName()
    {
        return "Fragebogeneinstellungen";
    }

    /**
     * The settings must check out; the problem is shown otherwise.
     */
    @Override
    public final boolean isValid()
    {
        String problem = sheet.validate();
        if (problem != null)
        {
            UiFactory.showErrorMessage(problem);
            return false;
        }
        return true;
    }

    @Override
    public final ProgressTask getTask()
    {
        sheet.saveSettings();
        return null;
    }
}
