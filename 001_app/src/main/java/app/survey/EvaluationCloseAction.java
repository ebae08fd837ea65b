package app.survey;

final class EvaluationCloseAction extends EmptyListenerAdapter {
    /**
     * Clearing reloads the table of the mail dialog passed to the constructor.
     */
    public final void coursesChanged() {
        dialog.reloadTable();
    }

    private EvaluationMailDialog dialog;

    EvaluationCloseAction(EvaluationMailDialog emd) {
        dialog = emd;
    }
}
