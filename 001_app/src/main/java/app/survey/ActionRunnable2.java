package app.survey;

final class ActionRunnable2 implements Callback {
	private WarningPanel owner;

	/**
	 * The event manager argument is not kept; run only forwards to the owner.
	 */
	ActionRunnable2(WarningPanel dumpListener,
			EventManager eventList) {
		this.owner = dumpListener;
	}

	@Override
	public final void run() {
		owner.notifyListeners();
	}
}
