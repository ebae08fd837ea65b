package app.survey;

/**
 * Closing the exit notice stops the wait of the task, so the program ends at once.
 */
final class ExitListener implements CloseListener {
    private ExitProgramTask task;

    ExitListener(ExitProgramTask task) {
        this.task = task;
    }

    @Override
    public final void update() {
        task.stopRequested = true;
    }
}
