/*
 * Selects in the course panel's lecturer box the person held by its lecturer action.
 */
package app.survey;

final class SelectedItemSetter implements Task3 {
	private CourseEditPanel panel;

	SelectedItemSetter(CourseEditPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void execute() {
		panel.lecturerBox.setSelectedItem(panel.lecturerAction.person);
	}
}
