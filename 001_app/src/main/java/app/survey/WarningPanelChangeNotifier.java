/*
 * Callback that passes each run on to the owning warning panel's listeners.
 */
package app.survey;

final class WarningPanelChangeNotifier implements Callback {
	private WarningPanel owner;

	WarningPanelChangeNotifier(WarningPanel dumpListener,
			EventManager eventList) {
		this.owner = dumpListener;
	}

	@Override
	public final void run() {
		owner.notifyListeners();
	}
}
