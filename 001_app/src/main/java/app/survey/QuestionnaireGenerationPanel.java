/*
 * A cover-page panel that generates questionnaire PDFs. The constructor creates a writer and a
 * task built around that writer. getAction copies the panel's settings into the writer, saves
 * them, and sets the questionnaires and output options on the task. The same task instance is
 * returned and reconfigured on every call.
 */
package app.survey;

import java.util.List;

public final class QuestionnaireGenerationPanel extends CoverPageBase {
    private QuestionnairePdfWriter options;
    private QuestionnaireGenerationTask builder;

    public QuestionnaireGenerationPanel() {
        // The task is given this writer, so settings put into options later are seen by the task.
        options = new QuestionnairePdfWriter();
        builder = new QuestionnaireGenerationTask(options);

        initialize();
    }

    @Override
    protected final SheetSettingsPanel createPanel() {
        return new QuestionnairePrintCheck(this, type, true);
    }

    @Override
    public final ProgressTask getAction() {
        boolean inPreview = panel.isPreviewSelected();
        // Preview selection is passed to the writer's suppressed setting before the other options
        // are set.
        options.setSuppressed(inPreview);
        options.configure(panel.getSubHeadingText(), panel
                .getHeadingText(), panel.getPdfCopies(),
                panel.isAligned(), panel.isParticipantCountUsed(), panel
                        .getSecondCount(), panel.getFirstCount(), panel
                        .isRepeatPerSheet());

        List<Questionnaire> questionnaires = panel.getQuestionnaires();

        // The settings are saved before the task is configured and returned.
        panel.saveSettings();
        builder.setQuestionnaires(questionnaires);
        builder.setOutputDir(panel.getOutputDirectory());
        // Separate output uses the panel's file-name pattern with PdfRestriction.NONE.
        builder.setSeparateOutput(panel.getFileNamePattern(),
                new PdfProtection(PdfRestriction.NONE));
        builder.setCancelHandler(new AutoOpenPdfsAction(builder));
        return builder;
    }

    @Override
    public final String getDescription() {
        // PREVIEW mode is labelled as sample questionnaires; every other mode as questionnaires.
        if (type == ImportMode.PREVIEW) {
            return "Musterfrageb\u00f6gen erzeugen";
        } else {
            return "Frageb\u00f6gen erzeugen";
        }
    }

    @Override
    public final String getLabel(Object aInData) {
        return null;
    }
}
