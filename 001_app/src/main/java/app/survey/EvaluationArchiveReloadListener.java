package app.survey;

final class EvaluationArchiveReloadListener extends EmptyListenerAdapter {
    private EvaluationArchiveManager target;

    EvaluationArchiveReloadListener(EvaluationArchiveManager target) {
        this.target = target;
    }

    /**
     * Reloads the archive table when an evaluation is archived (EvaluationsChangedVisitor).
     */
    @Override
    public final void evaluationsChanged() {
        this.target.reloadTable();
    }
}
