package app.survey;

/**
 * Callback that stops the backup manager.
 */
final class AutosaveStopCallback implements Task3 {

    /**
     * Creates new action.
     */
    AutosaveStopCallback(AutoSavePreferences preferences) {
    }

    @Override
    public final void execute() {
        // The preferences passed to the constructor are not used. This only stops the backup
        // manager.
        BackupManager.stop();
    }
}
