/*
 * Reset options page whose action is a single reused ResetEventAction. Each getAction call updates
 * that action with the panel's current value and configuration.
 */
package app.survey;

public final class ResetVeranstaltungPage extends ResetOptionsPanel {

	@Override
	public final ProgressTask getAction() {
		resetAction.setValue(value);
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
	public final String getLabel(Object sourceRef) {
		return null;
	}

}
