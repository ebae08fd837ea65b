package app.survey;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Aktualisiert nach Aktivierung des Fensters den Status und gibt den Focus an {@link AreaSelectionDialog#areaCombo};
 * beim Schließen ohne Bestätigung wird abgebrochen.
 */
final class FocusOnActivateWindowListener extends WindowAdapter {

	private AreaSelectionDialog owner;

	FocusOnActivateWindowListener(AreaSelectionDialog dialog) {
		super();
		owner = dialog;
	}

	@Override
	public final void windowActivated(WindowEvent event) {
		// Each activation refreshes the status before focus returns to the combo box.
		owner.refreshStatus(false);
		owner.areaCombo.requestFocusInWindow();
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		// Closing the window without confirming counts as cancel.
		if (!owner.confirmed)
			owner.cancel();
	}
}
