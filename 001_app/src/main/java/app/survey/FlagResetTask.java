/*
 * Sets the held tab's enabled flag to false when executed.
 */
package app.survey;

final class FlagResetTask implements ActionHandler {

	private AbstractTab state;

	FlagResetTask(AbstractTab tab) {
		this.state = tab;
	}

	@Override
	public final void execute() {
		this.state.enabled = false;
	}

}
