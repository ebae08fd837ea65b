package app.survey;

import de.talvano.common.actions.ActionRunner;

import javax.swing.SwingUtilities;

import lombok.SneakyThrows;

/**
 * Aktion zum Leeren der Perspektive
 **/
final class ClearAction implements Task, Runnable {
	/**
	 * Owner
	 */
	private AbstractPerspective owner;

	/**
	 * Konstruktor
	 * @param owner Ownerklasse
	 */
	ClearAction(final AbstractPerspective owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SneakyThrows
	public final void execute() {
		// It runs on the task runner's thread, as the saver's end; its work (the view's reload, the
		// header's refresh) is done on the event thread and waited for, as in LoaderCancelHandler, so
		// that the runner's next tasks find it done.
		SwingUtilities.invokeAndWait(this);
	}

	@Override
	public final void run() {
		// The loading state is only reset when the owner is busy. The current task is resubmitted
		// before the owner's task is cleared.
		owner.items.clear();
		if (owner.busy) {
			owner.setLoading(false);
			owner.reloadCurrentView();
		}
		// the header counts what is now stored
		owner.close();
		if (owner.currentTask != null)
			ActionRunner.submit(owner.currentTask);
		owner.setTask(null);
	}

}
