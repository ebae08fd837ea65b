package app.survey;

final class EvaluationMailReloadListener extends EmptyListenerAdapter {
    /**
     * A change of courses reloads the table of the mail dialog passed to the constructor.
     */
    public final void coursesChanged() {
        dialog.reloadTable();
    }

    private EvaluationMailDialog dialog;

    EvaluationMailReloadListener(EvaluationMailDialog emd) {
        dialog = emd;
    }
}
