/*
 * Action on a Person that creates a lecturer account through User.createForPerson, with priority 0
 * and German labels.
 */
package app.survey;

public final class CreateLecturerAccountAction extends ObjectBoundAction {
	@Override
	public final String getLabel() {
		return "Dieser Person einen Dozenten-Account einrichten";
	}

	@Override
	public final void execute() {
		User.createForPerson((Person) value);
	}
	
	@Override
	public final String getActionName() {
		return "Dozenten-Konto anlegen";
	}

	@Override
	public final int getPriority() {
		return 0;
	}

	/**
	 * Returns null when the person has no attributes and a non-blank email. Otherwise it returns
	 * the message for an existing account or for a missing email, checking attributes first.
	 */
	@Override
	public final String getLabel(Object target) {
		String reason = null;
		if (((Person) target).hasAttributes()) {
			reason = "Diese Person hat bereits ein Konto.";
		} else if (((Person) target).getEmail().trim().length() == 0) {
			reason = "Für ein Dozenten-Konto benötigt man eine E-Mail-Adresse.";
		}
		return reason;
	}
}
