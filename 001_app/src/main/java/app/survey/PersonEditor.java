package app.survey;

/**
 * Panel for creating a person.
 */
public final class PersonEditor extends AbstractAddPanel {

	private PersonForm form;

	@Override
	final AbstractModelEditor getEditor() {
		if (form == null) {
			form = new PersonForm();
		}
		return form;
	}

	@Override
	final String getButtonLabel() {
		return "Person anlegen";
	}

	@Override
	protected final String getTitle() {
		return "Person anlegen";
	}

	/**
	 * Creates the person from the entered data. Returns an error message, or null on success.
	 */
	@Override
	protected final String getEnteredText() {
		String error = form.getValidationError();
		if (error != null) {
			return error;
		}
		Person person = Person.create(form.buildData());
		if (person == null) {
			return "Konnte Person nicht anlegen";
		}
		MessageHub.reportInfo("Person \"" + person.getDisplayName() + "\" erfolgreich angelegt");
		setTitle(person.getDisplayName());
		return null;
	}

	@Override
	public final String getViewName() {
		return "Personen";
	}

	@Override
	public final String getSubtitle() {
		return "Person anlegen";
	}
}
