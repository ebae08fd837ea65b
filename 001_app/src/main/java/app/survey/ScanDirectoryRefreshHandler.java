package app.survey;

final class ScanDirectoryRefreshHandler implements Task {
	private CleanUpDirListener cleanUpDirListener;

	ScanDirectoryRefreshHandler(CleanUpDirListener cl1) { cleanUpDirListener = cl1; }

	/**
	 * Running the task refreshes the status of the listener's owner.
	 */
	public final void execute() { cleanUpDirListener.owner.refreshStatus(); }
}
