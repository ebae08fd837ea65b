package app.survey;

/**
 * Save-file step. settings must be an ExportSettings, or the cast in getTask fails.
 */
public final class TokensFileExport extends ChooseFileStep {

    /**
     * @see app.survey.TabPanel#getTask()
     */
    @Override
    public final ProgressTask getTask() {
        ((ExportSettings) settings).file = getSelectedFile();
        // Returns no progress task. The only effect is storing the chosen file in the settings.
        return null;
    }

    /* (non-Javadoc)
     * @see app.survey.ChooseFileStep#getChooserType()
     */
    @Override
    protected final FileDialogMode getChooserType() {
        return FileDialogMode.SAVE_FILE;
    }

    /**
     * @see app.survey.ChooseFileStep#getStartDirectory()
     */
    @Override
    protected final String getStartDirectory() {
        return "tokens.ascii.filename";
    }

    /**
     * @see app.survey.ChooseFileStep#getDefaultFileName()
     */
    @Override
    protected final String getDefaultFileName() {
        return "Tokens";
    }

    /**
     * @see app.survey.ChooseFileStep#getDialogTitle()
     */
    @Override
    protected final String getDialogTitle() {
        return "txt";
    }

}
