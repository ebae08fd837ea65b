package app.survey;

/**
 * Task that prepares the reload of an evaluation view.
 */
final class EvaluationViewReloadListener extends EmptyListenerAdapter {
    /**
     * The feedback panel.
     */
    private EvaluationView view = null;

    /**
     * Constructor with panel.
     *
     * @param evaluationView the view
     */
    EvaluationViewReloadListener(final EvaluationView evaluationView) {
        // The view is bound once; each run of this task prepares the reload of this same view.
        view = evaluationView;
    }

    /**
     * Reloads the data of the panel
     */
	@Override
	public final void subjectsChanged() {
        // This only prepares the reload and does not itself redraw the view.
        view.prepareReload();
    }
}
