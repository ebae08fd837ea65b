/*
 * A cover-sheet dialog step whose getAction copies the dialog's choices into one
 * CoverSheetPdfWriter and one QuestionnaireGenerationTask, then returns that same task on every
 * call. The writer is configured from the panel before the task, and the task gets its output
 * directory, file pattern and no-restriction protection.
 */
package app.survey;

import java.util.List;

/**
 * Field initialisers run before the constructor body, so options and presenter already exist when
 * buildDialog is called.
 */
public final class CoverSheetGenerator extends CoverPageStep {
	private CoverSheetPdfWriter options = new CoverSheetPdfWriter();
	private QuestionnaireGenerationTask presenter = new QuestionnaireGenerationTask(options);

	public CoverSheetGenerator() {
		buildDialog();
	}

	@Override
	protected SheetSettingsPanel createPanel() {
		return new GenericPrintDialog(this, type, (List) value, true);
	}

	@Override
	public final ProgressTask getAction() {
		// The panel's settings are saved before the export options are read from it.
		options.setSuppressed(panel.isPreviewSelected());
		List questionnaires = panel.getQuestionnaires();
		panel.saveSettings();
		options.export(panel.getSelectedQuestionnaire(), panel.getPdfCopies(), panel.isRepeatPerSheet());

		presenter.setQuestionnaires(questionnaires);
		presenter.setOutputDir(panel.getOutputDirectory());
		presenter.setSeparateOutput(panel.getFileNamePattern(), new PdfProtection(PdfRestriction.NONE));
		presenter.setCancelHandler(new AutoOpenPdfsAction(presenter));
		return presenter;
	}

	@Override
	public final String getDescription() {
		// Preview mode produces a sample cover sheet; every other mode produces the real one.
		if (type == ImportMode.PREVIEW) {
			return "Musterdeckblatt erzeugen";
		} else {
			return "Deckblatt erzeugen";
		}
	}
}
