package app.survey;

/**
 * Reloads the table of a view when an action started from its context menu has finished.
 */
final class TableActionCallback implements Task {
    private RunActionListener listener;

    TableActionCallback(RunActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void execute() {
        listener.owner.reloadTable();
    }
}
