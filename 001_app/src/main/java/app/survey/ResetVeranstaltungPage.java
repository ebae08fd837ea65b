package app.survey;

public final class ResetVeranstaltungPage extends ResetOptionsPanel {

	@Override
	public final ProgressTask createTask() {
		// The same action instance is reused, and its selection and configuration are set again on
		// every call.
		resetAction.setSelection(selection);
		// Konfiguration uebergeben
		applyTo(resetAction);
		return resetAction;
	}

	private ResetEventAction resetAction = new ResetEventAction();

	@Override
	public final String getName() {
		return Messages.getMessage("resetveranstaltung.ti.text", new Object[0]);
	}

	@Override
	public final String validate(Object sourceRef) {
		return null;
	}

}
