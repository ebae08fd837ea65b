package app.survey;

final class EventTypeCreatedHandler implements Task3 {

	private CourseEditPanel form;

	EventTypeCreatedHandler(CourseEditPanel courseEditPanel) {
		this.form = courseEditPanel;
	}

	@Override
	public final void execute() {
		// The type is looked up by the name just entered, then reported and selected in the type
		// box.
		EvalType evalType = EvalType.fromName(this.form.typeAction.nameField.getValue());
		MessageHub.reportInfo("Neuen Veranstaltungstyp " + evalType.getLabel() + " angelegt.");
		this.form.typeBox.setSelectedItem(evalType);
	}
}
