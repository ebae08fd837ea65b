package app.survey;

import de.talvano.common.actions.ActionRunner;

/**
 * Aktion zum Leeren der Perspektive
 **/
final class ClearAction implements Task {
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
	public final void execute() {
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
