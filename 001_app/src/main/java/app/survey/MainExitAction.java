/*
 * When update is called, locks the database for the main window and the stored user, closes the
 * splash screen, and then exits the application with status 0.
 */
package app.survey;

import de.talvano.zensus.gui.Main;

public final class MainExitAction implements CloseListener {
	private Main mainWindow;
	private User task;

	public MainExitAction(Main mainWindow, User exitAction) {
		this.mainWindow = mainWindow;
		this.task = exitAction;
	}

	@Override
	public final void update() {
		Main.lockDatabaseFor(mainWindow, task);
		mainWindow.closeSplash();
		MainFrame.exitApplication(0);
	}
}
