package app.survey;

import java.io.File;

/**
 * Generates the questionnaire pdf
 */
public final class QuestionnaireExport extends CoverPageBase {
    /**
     * A single writer instance is kept; each call to getAction reconfigures it and returns it as
     * the task.
     */
    private QuestionnairePdfWriter report = new QuestionnairePdfWriter();

    public QuestionnaireExport() {
        initialize();
    }

    @Override
    protected final SheetSettingsPanel createPanel() {
        return new ListOfCoverSheetDialog(this, type, (Evaluation) value, true);
    }

    @Override
    public final String getDescription() {
        if (type == ImportMode.PREVIEW) {
            return "Musterfragebogen erzeugen";
        } else {
            return "Fragebogen erzeugen";
        }
    }

    @Override
    public final ProgressTask getAction() {
        boolean sample = panel.isPreviewSelected();
        report.setSuppressed(sample);

        // saveSettings() runs before the page count, file name pattern and layout values are read from
        // the panel.
        panel.saveSettings();

        int pageCount = panel.getPdfCopies();
        report.setQuestionnaire((Evaluation) value);

        // Sample runs get the "Muster_" prefix, so a sample and a real questionnaire for the same
        // evaluation and lecturer get different file names.
        String prefix = sample ? "Muster_" : "";
        FileNamePattern fileNamePattern = new FileNamePattern(prefix + panel.getFileNamePattern());
        String pdfName = fileNamePattern.getFileName((Evaluation) value, ((Evaluation) value).getLecturer());
        // The pattern yields a name without extension, so ".pdf" is appended here.
        File destinationFile = new File(panel.getOutputDirectory(), pdfName + "." + "pdf");
        String outputPath = destinationFile.getAbsolutePath();
        report.init(outputPath, new PdfProtection(PdfRestriction.NONE));

        report.setDrawMarkBoxes(panel.isHeadingChecked());

        report.configure(panel.getSubHeadingText(), panel.getHeadingText(), pageCount, panel.isAligned(),
                panel.isParticipantCountUsed(), panel.getSecondCount(), panel.getFirstCount(), panel.isRepeatPerSheet());

        report.setCancelHandler(new AutoOpenPdfsAction(report));

        return report;
    }
}
