/*
 * Dialog that checks its input through getCommand(): null means the input is acceptable, while any
 * other string is shown as an error and blocks submission. The outcome is kept in submittable.
 * Each showing resets submittable and calls prepare(). Cancelling also resets it and hides the
 * dialog, but without notifying the close listener as the base cancel() does.
 */
package de.talvano.common.gui.dialogs;

import de.talvano.common.gui.AbstractDialog;

import java.awt.Frame;
import java.util.HashSet;

import app.survey.FrameHolder;
import app.survey.ProgressTask;
import app.survey.StringConsumer;
import app.survey.UiFactory;
import app.survey.Task;

public abstract class ActionDialog extends AbstractDialog {

	public HashSet<ProgressTask> actionSet = new HashSet<ProgressTask>();

	private HashSet<Task> taskListeners = new HashSet<Task>();
	public HashSet<StringConsumer> textListeners = new HashSet<StringConsumer>();
	public boolean submittable;

	public ActionDialog(String title) {
		super(title, FrameHolder.getFrame());
	}

	public ActionDialog(String title, Frame parent) {
		super(title, parent);
	}

	protected abstract String getCommand();

	public abstract ProgressTask getAction();

	@Override
	public abstract String getName();

	protected abstract void prepare();

	@Override
	final protected void prepareShow() {
		// Cleared before prepare() so that a result from an earlier showing cannot count for this
		// one.
		submittable = false;
		prepare();
	}

	public String getTooltip() {
		return null;
	}

	public String getDisplayName() {
		return getName();
	}

	public String getLabel() {
		return getName();
	}

	public abstract String getDescription();

	@Override
	public boolean canSubmit() {
		String command = getCommand();
		if (command == null) {
			submittable = true;
		} else {
			submittable = false;
			UiFactory.showErrorMessage(command);
		}
		return submittable;
	}

	@Override
	public void cancel() {
		submittable = false;
		setVisible(false);
	}

	public final void addTaskListener(Task task) {
		if (!taskListeners.contains(task)) {
			taskListeners.add(task);
		}
	}

	final public void notifyActionListeners() {
		for (Task task : taskListeners) {
			// Tasks run in HashSet iteration order, which is unspecified, and a task that throws
			// stops the ones after it.
			task.execute();
		}
	}

	final public void notifyTextListeners(String text) {
		for (StringConsumer listener : textListeners) {
			listener.accept(text);
		}
	}

}
