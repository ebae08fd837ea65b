package app.survey;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Ctrl+Enter in the SQL input runs the entered statements; a plain Enter starts a new line.
 */
final class SqlInputKeyListener extends KeyAdapter {
	private SqlConsolePanel console;

	SqlInputKeyListener(final SqlConsolePanel console) {
		this.console = console;
	}

	@Override
	public final void keyPressed(final KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER && event.isControlDown()) {
			event.consume();
			SqlConsolePanel.executeInput(console);
		}
	}
}
