package app.survey;

/**
 * Creates the sample solution preview of the exam with the options of the sample solution dialog.
 */
final class SaveSampleSolutionAction implements Task3 {
    private ExamView controller;

    SaveSampleSolutionAction(ExamView controller) {
        this.controller = controller;
    }

    public final void execute() {
        controller.setSelectedState(true);
        new PdfExportAction(controller.sampleSolutionDisplay.panel, null, PdfExportAction.defaultHandler).setValue(null);
        ((ExamPerspective) controller.context).refresh();
    }
}
