package app.survey;

/**
 * Reloads the table of linked courses when evaluation links change.
 */
final class ViewReloadTask extends EmptyListenerAdapter {
    private EvaluationView owner;

    ViewReloadTask(EvaluationView owner) {
        this.owner = owner;
    }

    @Override
    public final void evaluationLinksChanged() {
        owner.reloadTable();
    }
}
