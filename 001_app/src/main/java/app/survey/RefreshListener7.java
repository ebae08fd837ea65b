package app.survey;

final class RefreshListener7 implements Task {
	private CleanUpDirListener cleanUpDirListener;

	RefreshListener7(CleanUpDirListener cl1) { cleanUpDirListener = cl1; }

	/**
	 * Running the task refreshes the status of the listener's owner.
	 */
	public final void execute() { cleanUpDirListener.owner.refreshStatus(); }
}
