package app.survey;

/**
 * Panel for creating a secretariat record.
 */
public final class CreateSecretariatTask extends AbstractAddPanel {

	private SecretariatPanel editor;

	/**
	 * constructor
	 */
	public CreateSecretariatTask() {
		super();
	}

	/**
	 * get the inner panel
	 */
	@Override
	final AbstractModelEditor getEditor() {
		// Created on the first call and reused afterwards.
		if (this.editor == null) {
			this.editor = new SecretariatPanel();
		}
		return this.editor;
	}

	/**
	 * get the short title of the button.
	 */
	@Override
	final String getButtonLabel() {
		return "Sekretariat anlegen";
	}

	/**
	 * get the title of the dialog
	 */
	@Override
	protected final String getTitle() {
		return "Sekretariate anlegen";
	}

	/**
	 * creates the secretariat from the entered data. Returns an error message,
	 * or null on success.
	 */
	@Override
	protected final String getEnteredText() {
		// Reads the editor field directly, so getEditor must have run first.
		NamedEntry entry = this.editor.createRecord();
		// Names that are blank after trimming are rejected before anything is registered.
		if (entry.getName().trim().length() == 0) {
			return "Das Sekretariat braucht eine Ortsbezeichnung.";
		}

		Secretariat mod = Secretariat.register(entry);
		// register returns null on failure. On success, the title becomes the new secretariat's
		// location.
		if (mod != null) {
			MessageHub.reportInfo("Neues Sekretariat " + mod.getOrt() + " wurde hinzugefügt.");
			this.setTitle(mod.getOrt());
			return null;
		} else {
			return "Konnte Sekretariat nicht anlegen";
		}
	}

	@Override
	public final String getViewName() {
		return "Sekretariate";
	}

	@Override
	public final String getSubtitle() {
		return "Sekretariate anlegen";
	}

}
