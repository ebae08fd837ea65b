package app.survey;

final class CallbackAction2 extends EmptyListenerAdapter {
    private EvaluationArchiveManager target;

    CallbackAction2(EvaluationArchiveManager target) {
        this.target = target;
    }

    /**
     * Reloads the archive table when the callback fires.
     */
    @Override
    public final void execute() {
        this.target.reloadTable();
    }
}
