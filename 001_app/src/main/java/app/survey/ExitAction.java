/*
 * An action that exits the application and takes the exit index from its bound value.
 */
package app.survey;

public final class ExitAction extends ObjectBoundAction {
	@Override
	public final void execute() {
		int index = 0;

		// With no bound value the index is 0. Any other value must be an Integer, or the cast
		// fails.
		if (value != null) {
			index = ((Integer) value).intValue();
		}

		MainFrame.exitApplication(index);
	}

	@Override
	public final String getActionName() {
		return "Beende Anwendung";
	}

	@Override
	public final int getPriority() {
		return 3;
	}

	@Override
	public final String getLabel() {
		return "Beende Anwendung";
	}

	@Override
	public final String getLabel(Object o) {
		return null;
	}
}
