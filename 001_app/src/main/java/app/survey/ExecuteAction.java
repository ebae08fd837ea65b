/*
 * A task that, when it runs, connects and initialises the application's main window with the
 * session held by the login dialog.
 */
package app.survey;

import de.talvano.zensus.gui.Main;

public final class ExecuteAction implements Task3 {
	private LoginDialog source;
	private Main main;

	public ExecuteAction(final Main main, final LoginDialog loginDialog) {
		this.main = main;
		this.source = loginDialog;
	}

	@Override
	public final void execute() {
		// The session is read when the task runs, not when it is built.
		Main.connectAndInit(main, source.getSession());
	}
}
