/*
 * Sets the view's selected state, creates a PdfExportAction for its regular display panel and
 * calls setValue(null) on it, then refreshes the view's context as an ExamPerspective.
 */
package app.survey;

final class SaveAndOpenAction implements Task3 {
    private ExamView controller;

	SaveAndOpenAction(ExamView controller) {
        this.controller = controller;
    }

	public final void execute() {
        controller.setSelectedState(true);
        new PdfExportAction(controller.regularDisplay.panel, null, PdfExportAction.fallbackHandler).setValue(null);
        ((ExamPerspective) controller.context).refresh();
    }
}
