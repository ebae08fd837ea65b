/*
 * Dialog action for reprinting one evaluation's questionnaire. It labels itself, explains why an
 * evaluation cannot be reprinted, and builds a reprint job that writes a PDF into the chosen
 * folder.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.io.File;

/**
 * Druck-Dialog für das erneute Drucken von Fragebögen.
 * 
 */
public final class ReprintQuestionnaireAction extends ReprintQuestionnaireDialogBase {

    /**
     * Standard-Konstruktor.
     */
    public ReprintQuestionnaireAction() {

    }

    /**
     * Ruft immer den super-Konstruktor mit dem Parameter true auf.
     */
    public ReprintQuestionnaireAction(final boolean useSingleMarkSheet) {
        super(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getDescription() {
        final String addition;
        // The cover sheet wording appears only when generic is false and the generic-questionnaire
        // feature is on. For example, generic false with the feature enabled gives
        // "Fragebogen/Deckblatt erneut drucken".
        if (generic || !Initializer.isFeatureEnabled(FeatureFlag.GENERIC_QUESTIONNAIRES)) {
            addition = " erneut drucken";
        } else {
            addition = "/Deckblatt erneut drucken";
        }
        return "Fragebogen" + addition;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ProgressTask getAction() {
        // super.save() runs before the job is assembled from the dialog's fields.
        super.save();
        final QuestionnaireReprintJob submitter = collectOptions();
        submitter.setEvaluation((Evaluation) value);
        final FileNamePattern pattern = new FileNamePattern(filenamePatternField
                .getText());
        final String fileName = pattern.getFileName((Evaluation) value,
                ((Evaluation) value).getLecturer());
        // The file goes into the chosen folder with ".pdf" appended, so a pattern result of "Kurs"
        // gives Kurs.pdf there.
        final String filePath = new File(outputDirChooser.getPath(),
                fileName + "." + "pdf").getAbsolutePath();
        submitter.setOutputPath(filePath);
        // A FileDeletionTask for the same path runs once the job has finished.
        submitter.setCancelHandler(new FileDeletionTask(this, filePath));
        return submitter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getLabel(final Object obj) {
        final Evaluation p = (Evaluation) obj;
        // The questionnaire check comes before the publication check, so an evaluation failing
        // both reports only the first message. null is returned when both checks pass.
        if (!p.hasQuestionnaire()) {
            if (generic || !Initializer.isFeatureEnabled(FeatureFlag.GENERIC_QUESTIONNAIRES)) {
                return "Es wurde noch kein Fragebogen erzeugt.";
            } else {
                return "Es wurde noch kein Fragebogen/Deckblatt erzeugt.";
            }
        }
        if (!p.isPublished()) {
            if (generic || !Initializer.isFeatureEnabled(FeatureFlag.GENERIC_QUESTIONNAIRES)) {
                return "Zu dieser Veranstaltung ist kein Fragebogen gespeichert.";
            } else {
                return "Zu dieser Veranstaltung ist kein Fragebogen/Deckblatt gespeichert.";
            }
        }
        return null;
    }
}
