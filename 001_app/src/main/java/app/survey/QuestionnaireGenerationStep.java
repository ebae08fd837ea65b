/*
 * A dialog action that generates questionnaire PDFs, either as real forms or, in preview mode, as
 * samples. Both constructors create a PDF writer and a generation task built around it, then build
 * the dialog. getAction copies the settings panel's values into the writer and the task, then
 * returns the task.
 */
package app.survey;

import java.util.List;

/**
 * Dialog für das Erzeugen der Fragebögen.
 */
public final class QuestionnaireGenerationStep extends PaperQuestionnaireAction
{
	public QuestionnaireGenerationStep ()
	{
		// The helpers are created before buildDialog, so they already exist whenever getAction is
		// called.
		initHelpers ();
		buildDialog ();
	}

	public QuestionnaireGenerationStep (ImportMode type)
	{
		super (type);
		initHelpers ();
		buildDialog ();
	}

	private void initHelpers ()
	{
		// Helfer erzeugen
		generator = new QuestionnairePdfWriter ();
		builder = new QuestionnaireGenerationTask (generator);
	}

	@Override
	public final void buildDialog ()
	{
		super.buildDialog ();
	}

	@Override
	protected final SheetSettingsPanel createPanel ()
	{
		// The panel receives this dialog, the import mode and the current value, cast to a list of
		// questionnaires.
		return new QuestionOptionsDialog (this, type, (List) value, true);
	}

	@Override
	public final String getDescription ()
	{
		// In preview mode the dialog is labelled as producing sample questionnaires.
		if (type == ImportMode.PREVIEW)
			return "Musterfragebögen erzeugen"; //$NON-NLS-1$
		return "Fragebögen erzeugen"; //$NON-NLS-1$
	}

	@Override
	public final QuestionnaireGenerationTask getAction ()
	{
		// Preview-Modus?
		generator.setSuppressed (panel.isPreviewSelected ());

		// Ziele besorgen
		List targets;
		// The settings are saved before being copied into the writer. The same task instance is
		// reconfigured and returned on every call.
		targets = panel.getQuestionnaires ();

		// Hinterlegen
		panel.saveSettings ();

		// Einstellungen übernehmen
		generator.configure (panel.getSubHeadingText (), panel
				.getHeadingText (), panel.getPdfCopies (), panel
				.isAligned (), panel.isParticipantCountUsed (), panel
				.getSecondCount (), panel.getFirstCount (), panel
				.isRepeatPerSheet ());

		// Ziele hinterlegen
		builder.setQuestionnaires (targets);

		// Einzeln ausgeben
		builder.setOutputDir (panel.getOutputDirectory ());
		// Each questionnaire is written separately, named by the panel's file-name pattern, with
		// PDF protection set to no restriction.
		builder.setSeparateOutput (panel.getFileNamePattern (), new PdfProtection (
				PdfRestriction.NONE));
		// The cancel handler is given the task itself.
		builder.setCancelHandler (new AutoOpenPdfsAction (builder));

		return builder;
	}

	/**
	 * Hilfsobjekt zum Erzeugen der Fragebögen.
	 */
	private QuestionnairePdfWriter generator;

	/**
	 * Hilfsobjekt zum Erzeugen der Fragebögen.
	 */
	private QuestionnaireGenerationTask builder;
}
