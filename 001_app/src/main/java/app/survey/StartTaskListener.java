/*
 * When the action fires, the directory of the holder's recognition screen is checked first. An
 * error message is shown and nothing runs. Otherwise the task is built, stored on the holder,
 * given its handlers and submitted.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** a short class that starts a task. */
final class StartTaskListener implements ActionListener {
	/** the wizardscreen that created this listener. */
	final WizardScreen holder;

	/** initialize this listener. */
	StartTaskListener(final WizardScreen holder_) {
		super();
		this.holder = holder_;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		final String msg = holder.recoScreen.validateDirectory();
		if (msg != null) {
			UiFactory.showErrorMessage(msg);
			return;
		}
		// The task is stored in holder.task before submission, so the wizard screen can reach it
		// while it runs.
		final ProgressTask task = holder.task = holder.recoScreen.buildConfig();
		task.setCancelHandler(new DoneHandler(this));
		task.messageListener = new RecognitionErrorListener(this);
		task.errorHandler = new CancelHandler(this);
		ActionRunner.submit(task);
	}
}
