package app.survey;

final class EvaluationCloseAction extends EmptyListenerAdapter {
    /**
     * Clearing closes the mail dialog passed to the constructor.
     */
    public final void clear() {
        dialog.close();
    }

    private EvaluationMailDialog dialog;

    EvaluationCloseAction(EvaluationMailDialog emd) {
        dialog = emd;
    }
}
