package app.survey;

import de.talvano.common.gui.AbstractDialog;
import de.talvano.common.gui.dialogs.ActionDialog;

import org.apache.log4j.Logger;

/**
 * Shows dialogs on its own worker thread (a DialogShowLoop), one at a time. A runner is idle
 * while it holds no dialog; ActionRunner reuses idle runners.
 */
public final class DialogRunner {
	static final Logger LOG = Logger.getLogger(DialogRunner.class);

	private static int count = 0;

	final Object lock = new Object();

	AbstractDialog dialog;

	ActionDialog actionDialog;

	private Thread thread;

	public DialogRunner() {
		thread = new Thread(new DialogShowLoop(this, new ShowFrameRunnable(this)), "DialogRunner-" + (++count));
		thread.setDaemon(true);
		thread.start();
	}

	public final String getName() {
		return thread.getName();
	}

	public final boolean isIdle() {
		synchronized (lock) {
			return dialog == null;
		}
	}

	/**
	 * Shows an action dialog; when it is confirmed, its action is submitted to the ActionRunner.
	 */
	public final void show(ActionDialog action) {
		synchronized (lock) {
			dialog = action;
			actionDialog = action;
			lock.notifyAll();
		}
	}

	public final void show(AbstractDialog action) {
		synchronized (lock) {
			dialog = action;
			actionDialog = null;
			lock.notifyAll();
		}
	}

	final void resetDialog(AbstractDialog value) {
		dialog = value;
	}

	final void resetActionDialog(ActionDialog value) {
		actionDialog = value;
	}
}
