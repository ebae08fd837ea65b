package app.survey;

import java.util.List;

/**
 * Field initialisers run before the constructor body, so options and presenter already exist when
 * initialize is called.
 */
public final class CoverSheetGenerator extends CoverPageStep {
	private CoverSheetPdfWriter options = new CoverSheetPdfWriter();
	/**
	 * The presenter shares the single options writer, and both are reused on every getAction call.
	 */
	private QuestionnaireGenerationTask presenter = new QuestionnaireGenerationTask(options);

	public CoverSheetGenerator() {
		initialize();
	}

	@Override
	protected SheetSettingsPanel createPanel() {
		return new GenericPrintDialog(this, pageType, (List) questionnaires, true);
	}

	/**
	 * Copies the panel's choices into the writer and the presenter, then returns the same
	 * presenter each time.
	 */
	@Override
	public final ProgressTask getAction() {
		options.setSuppressed(settingsPanel.isPreviewSelected());
		List questionnaires = settingsPanel.getQuestionnaires();
		settingsPanel.saveSettings();
		options.export(settingsPanel.getSelectedQuestionnaire(), settingsPanel.getPdfCopies(), settingsPanel.isRepeatPerSheet());

		presenter.setQuestionnaires(questionnaires);
		presenter.setOutputDir(settingsPanel.getOutputDirectory());
		presenter.setSeparateOutput(settingsPanel.getFileNamePattern(), new PdfProtection(PdfRestriction.NONE));
		presenter.setCancelHandler(new AutoOpenPdfsAction(presenter));
		return presenter;
	}

	@Override
	public final String getDescription() {
		// The preview page type gets the sample-sheet wording.
		if (pageType == ImportMode.PREVIEW) {
			return "Musterdeckblatt erzeugen";
		} else {
			return "Deckblatt erzeugen";
		}
	}
}
