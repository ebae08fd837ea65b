package app.survey;

public final class StartStep extends RadioChoicePanel {

	public StartStep() {
		super("Start", CountMode.getAll(), false);
	}

	@Override
	public final ProgressTask createTask() {
		((ExportSettings) StartStep.settings).includeHeader = this.getSelectedValue().equals(CountMode.PARTICIPANTS);
		return null;
	}
}
