/*
 * An action whose single label serves as display name, button text and action name. Executing it
 * reports 50 percent progress and then asks the bound value, cast to ValueProvider, for a value
 * using the pattern "Kopie von {0}".
 */
package app.survey;

public final class DuplicateQuestionnaireAction extends ObjectBoundAction {
	private String label;
	public DuplicateQuestionnaireAction(String label) {
		this.label = label;
	}
	@Override
	public final void execute() {
		setProgressPercent(50, "Duplikat erzeugen", "Dupliziere...");
		((ValueProvider) value).getValue("Kopie von {0}");
	}
	@Override
	public final String getDisplayName() {
		return label;
	}
	@Override
	public final String getLabel() {
		return label;
	}
	@Override
	public final String getButtonText() {
		return label;
	}
	@Override
	public final String getActionName() {
		return label;
	}
	@Override
	public final int getPriority() {
		return 1;
	}
	@Override
	public final String getLabel(Object object) {
		return (((ValueProvider) object)).getDisplayName();
	}
}
