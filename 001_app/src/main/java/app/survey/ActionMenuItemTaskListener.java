package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** action listener that submits a task to the ActionRunner when invoked. */
final class ActionMenuItemTaskListener implements ActionListener {
	private ProgressTask task;

	/**
	 * The menu item is not kept; every click submits the same task instance.
	 */
	ActionMenuItemTaskListener(final ActionMenuItem origin_, final ProgressTask task_) {
		super();
		this.task = task_;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		ActionRunner.submit(task);
	}
}
