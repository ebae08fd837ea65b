/*
 * Dialog that, once the user ticks a confirmation box, hands out a task that marks every course of
 * an evaluation as private. The dialog passes its bound value into the reused task. The task falls
 * back to the open evaluation when no value is given.
 */
package app.survey;

import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Marks all courses of the evaluation as private, so that their results are no longer public.
 */
public final class PrivatizeEventDialog extends ActionDialogBase {

	/**
	 * One task instance per dialog; getAction hands out this same object each time after setting
	 * its value.
	 */
	private PrivatizeTask task = new PrivatizeTask();

	private JCheckBox confirmBox;

	public PrivatizeEventDialog() {
		super("Veranstaltungen privat setzen");

		buildDialog();
	}

	@Override
	public final ProgressTask getAction() {
		// The dialog's current value is copied in on each call, so the task works on the
		// evaluation bound at that moment.
		this.task.setValue(this.value);
		return this.task;
	}

	@Override
	public final String getLabel(final Object params) {
		return null;
	}

	@Override
	public final String getDescription() {
		return "Veranstaltungen privat setzen";
	}

	@Override
	public final String getName() {
		return "Veranstaltungen privat setzen";
	}

	@Override
	protected final JComponent createMainPanel() {
		this.confirmBox = UiFactory.createCheckBox(
				"Alle Veranstaltungen dieser Evaluation als privat markieren", false);

		Box box = Box.createVerticalBox();
		box.add(UiFactory.createLabel(
				"Die Ergebnisse privater Veranstaltungen werden nicht veröffentlicht."));
		box.add(Box.createVerticalStrut(5));
		box.add(this.confirmBox);
		return box;
	}

	@Override
	protected final String getCommand() {
		// Returns null once the box is ticked and a confirmation prompt while it is not.
		if (this.confirmBox.isSelected()) {
			return null;
		}
		return "Bitte bestätigen Sie, dass alle Veranstaltungen privat werden sollen.";
	}

	@Override
	protected final void prepare() {
		// The box is unticked here, so a confirmation from an earlier use does not carry over.
		this.confirmBox.setSelected(false);
	}

	/** Sets the private flag of every course of the evaluation. */
	static final class PrivatizeTask extends ObjectBoundAction {

		@Override
		public final String getLabel() {
			return "Veranstaltungen privat setzen";
		}

		@Override
		public final void execute() {
			// Falls back to the open evaluation when the action is not bound to one.
			Evaluation2 evaluation = (Evaluation2) value;
			if (evaluation == null) {
				evaluation = MainFrame.requireOpenEvaluation();
			}
			// With no courses the loop is skipped and nothing is written.
			List<Evaluation> courses = Evaluation.findIdsByEvaluation(evaluation);
			for (int i = 0; i < courses.size(); i++) {
				Evaluation course = courses.get(i);
				// Progress is reported before each change, as step i of the course count. For 4
				// courses, that is 0, 1, 2 and 3 of 4.
				reportProgress(i, courses.size(), getActionName(), course.getName2());
				course.setPrivate(true);
				// Each course is written on its own right after its flag is set.
				course.finish();
			}
		}

		@Override
		public final String getActionName() {
			return "Veranstaltungen privat setzen";
		}

		@Override
		public final int getPriority() {
			return 1;
		}

		@Override
		public final String getLabel(Object value) {
			return null;
		}
	}
}
