/*
 * Creates a course type through the panel's type form, resolves it by the returned key, reports
 * its name and selects it in the panel's type box.
 */
package app.survey;

final class EventTypeCreatedHandler implements Task3 {

	private CourseEditPanel form;

	EventTypeCreatedHandler(CourseEditPanel courseEditPanel) {
		this.form = courseEditPanel;
	}

	@Override
	public final void execute() {
		EvalType evalType = EvalType.byKey(this.form.typeAction.form.createCourseType());
		MessageHub.reportInfo("Neuen Veranstaltungstyp " + evalType.getName() + " angelegt.");
		this.form.typeBox.setSelectedItem(evalType);
	}
}
