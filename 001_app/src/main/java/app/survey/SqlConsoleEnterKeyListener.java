package app.survey;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listener for the enter-SQL keystroke.
 */
final class SqlConsoleEnterKeyListener extends KeyAdapter {

    /**
     * SQL console panel that stores command history.
     */
    private SqlConsolePanel console;

    /**
     * Constructor.
     *
     * @param consolePanel the console panel
     */
    SqlConsoleEnterKeyListener(final SqlConsolePanel consolePanel) {
        // The console is kept so that pressing Enter can run its current input.
        super();
        console = consolePanel;
    }

    /**
     * Listens to the event.
     *
     * @param keyEvent The listened event that has occured.
     */
	@Override
	public final void keyPressed(final KeyEvent keyEvent) {

		// Only Enter triggers execution; every other key passes through to the default handling
		// unchanged.
		if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
            SqlConsolePanel.executeInput(console);
        }
    }
}
