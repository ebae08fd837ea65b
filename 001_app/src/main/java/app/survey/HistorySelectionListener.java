package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for selection in history combo box.
 */
final class HistorySelectionListener implements ActionListener {

	/**
	 * SQL console panel that stores command history.
	 */
	private SqlConsolePanel console;

	/**
	 * Constructor.
	 * 
	 * @param consolePanel
	 *            the console panel
	 */
	HistorySelectionListener(final SqlConsolePanel consolePanel) {
		console = consolePanel;
	}

	/**
	 * Listens to the event.
	 * 
	 * @param event
	 *            The listened event that has occured.
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// A null selection, as with an empty combo box, leaves the input field untouched.
		Object selectedItem = console.history.getSelectedItem();
		// Otherwise the input text is replaced by the selected history entry, so any unsent input
		// is lost.
		if (selectedItem != null && selectedItem != "History")
			console.input.setText(selectedItem.toString());

	}
}
