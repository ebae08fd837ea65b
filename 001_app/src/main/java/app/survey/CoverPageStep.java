/*
 * Abstract base for cover-page steps. The only accessible constructor fixes ImportMode.CHOICE and
 * the title "Deckblatt erzeugen". Subclasses supply the progress task and the settings panel.
 */
package app.survey;

/**
 * Base class for steps that create a cover page.
 */
public abstract class CoverPageStep extends PaperQuestionnaireAction {

	private CoverPageStep(ImportMode type, String title) {
		super(title);
		this.type = type;
	}

	private CoverPageStep(ImportMode type) {
		this(type, "Deckblatt erzeugen");
	}

	protected CoverPageStep() {
		this(ImportMode.CHOICE);
	}

	@Override
	public abstract ProgressTask getAction();

	@Override
	protected abstract SheetSettingsPanel createPanel();
}
