package app.survey;

import java.io.File;

/**
 * Generates the questionnaire pdf
 */
public final class QuestionnaireExport extends TaskAction {
    /**
     * A single writer instance is kept; each call to createTask reconfigures it and returns it as
     * the task.
     */
    private QuestionnairePdfWriter report = new QuestionnairePdfWriter();

    public QuestionnaireExport() {
        initialize();
    }

    @Override
    protected final TaskDialog createDialog() {
        return new ListOfCoverSheetDialog(this, mode, (Evaluation) source, true);
    }

    @Override
    public final String getActionName() {
        if (mode == ImportMode.PREVIEW) {
            return "Musterfragebogen erzeugen";
        } else {
            return "Fragebogen erzeugen";
        }
    }

    @Override
    public final ProgressTask createTask() {
        boolean sample = options.isSample();
        report.setSuppressed(sample);

        // prepare() runs before the page count, file name pattern and layout values are read from
        // options.
        options.prepare();

        int pageCount = options.getPageCount();
        report.setQuestionnaire((Evaluation) source);

        // Sample runs get the "Muster_" prefix, so a sample and a real questionnaire for the same
        // evaluation and lecturer get different file names.
        String prefix = sample ? "Muster_" : "";
        FileNamePattern fileNamePattern = new FileNamePattern(prefix + options.getFileNamePattern());
        String pdfName = fileNamePattern.getFileName((Evaluation) source, ((Evaluation) source).getLecturer());
        // The pattern yields a name without extension, so ".pdf" is appended here.
        File destinationFile = new File(options.getOutputDirectory(), pdfName + "." + "pdf");
        String outputPath = destinationFile.getAbsolutePath();
        report.init(outputPath, new PdfProtection(PdfRestriction.NONE));

        report.setSelection(options.getSelection());

        report.setLayout(options.getStartNumber(), options.getCopyCount(), pageCount, options.getTitleText(),
                options.getSubtitleText(), options.getHeaderText(), options.getFooterText(), options.getLogoPath());

        report.setCancelHandler(new AutoOpenPdfsAction(report));

        return report;
    }
}
