/*
 * Start step offering every count mode; getTask turns on the export header only for the
 * participants mode and returns no task.
 */
package app.survey;

public final class StartStep extends RadioChoicePanel {

	public StartStep() {
		super("Start", CountMode.getAll(), false);
	}

	@Override
	public final ProgressTask getTask() {
		((ExportSettings) this.settings).includeHeader = this.getSelectedValue().equals(CountMode.PARTICIPANTS);
		return null;
	}
}
