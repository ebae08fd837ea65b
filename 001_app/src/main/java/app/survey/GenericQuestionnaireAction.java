/*
 * Builds the PDF generation task for a generic questionnaire. getAction reads and saves the
 * settings panel, then configures the single renderer for the selected evaluation and returns it.
 * In preview mode the renderer is suppressed and the output name gets a Muster_ prefix.
 */
package app.survey;

import java.io.File;

/**
 * Erzeugt einen generischen Fragebogen
 */
public final class GenericQuestionnaireAction extends PaperQuestionnaireAction {
    /**
     * One renderer for the action, configured again on every getAction call and returned as the
     * task.
     */
    private SurveyResultsStep renderer = new SurveyResultsStep();

    public GenericQuestionnaireAction() {
        super("Generischen Fragebogen erzeugen");
        buildDialog();
    }

    @Override
    public final String getDescription() {
        // The description changes with the import mode, so a preview shows as a sample
        // questionnaire.
        if (type == ImportMode.PREVIEW) {
            return "Musterfragebogen erzeugen";
        }
        return "Generischen Fragebogen erzeugen";
    }

    @Override
    protected final SheetSettingsPanel createPanel() {
        return new PrintQuestionnaireDialog(this, type, true);
    }

    @Override
    public final ProgressTask getAction() {
        boolean preview = panel.isPreviewSelected();
        renderer.setSuppressed(preview);
        // Settings are saved before the rest are read, so the values used for this run are the
        // ones stored.
        panel.saveSettings();
        int pdfCopies = panel.getPdfCopies();
        renderer.setQuestionnaire((Evaluation) value);

        String prefix = preview ? "Muster_" : "";
        FileNamePattern pattern = new FileNamePattern(prefix + panel.getFileNamePattern());
        String outName = pattern.getEventFileName((Evaluation) value);
        // The output path is the chosen directory plus the pattern's name for the event plus .pdf;
        // with preview on and a pattern giving X, the file is Muster_X.pdf.
        String outputFile = new File(panel.getOutputDirectory(), outName + "."
                + "pdf").getAbsolutePath();
        renderer.init(outputFile, new PdfProtection(PdfRestriction.NONE));
        renderer.setDrawMarkBoxes(panel.isHeadingChecked());
        renderer.setCancelHandler(new AutoOpenPdfsAction(renderer));
        renderer.configure(panel.getSubHeadingText(), panel.getHeadingText(), pdfCopies,
                panel.isAligned(), false, 0, 0, panel.isRepeatPerSheet());

        return renderer;
    }
}
