package app.survey;

final class CallbackAction2 extends EmptyListenerAdapter {
    private EvaluationArchiveManager target;

    CallbackAction2(EvaluationArchiveManager target) {
        this.target = target;
    }

    /**
     * Reloads the archive table when an evaluation is archived (ActionVisitor).
     */
    @Override
    public final void bindPrevious() {
        this.target.reloadTable();
    }
}
