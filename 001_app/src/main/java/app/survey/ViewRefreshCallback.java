package app.survey;

/**
 * Refreshes the current view once the documents of the panel have been created.
 */
final class ViewRefreshCallback implements Task {

    ViewRefreshCallback(EvaluationPdfPanel panel) {
    }

    @Override
    public final void execute() {
        MainFrame.reloadCurrentPerspective();
    }
}
