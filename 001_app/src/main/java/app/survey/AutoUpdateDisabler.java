package app.survey;

import de.talvano.zensus.gui.Main;

/**
 * Reaktion auf die Frage, ob Autoupdates abgestellt werden sollen.
 */
public final class AutoUpdateDisabler implements StringConsumer {
	/*
	 * Wird benachrichtigt, wenn die Update-Operation beendet werden soll
	 */
	private Main mainFrame;

	public AutoUpdateDisabler(Main mf) {
		this.mainFrame = mf;
	}


	/**
	 * The string passed in is ignored; the user's confirm answer is what gets stored. Update is
	 * marked done before waiting threads are woken, so they find the flag set.
	 */
	@Override
	public final void accept(String okayed) {
		AppPreferences.setBoolean("user.no_auto_update_on_startup", UiFactory.confirm(
				Messages.getMessage("main.ti.disable.auto.update"), Messages.getMessage("main.qu.disable.auto.update")));

		Main.setUpdateDone(mainFrame, true);
		// wartende Threads benachrichtigen
		synchronized (mainFrame) {
			mainFrame.notifyAll();
		}
	}
}
