/*
 * Window listener for the evaluation selection dialog: on activation it refreshes the lock status
 * and focuses the evaluation combo box.
 */
package app.survey;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EvalSelectionDialogWindowListener extends WindowAdapter {
	private EvalSelectionDialog owner;

	EvalSelectionDialogWindowListener(EvalSelectionDialog e) {
		this.owner = e;
	}

	@Override
	public final void windowActivated(WindowEvent e) {
		owner.updateLockStatus();
		owner.evalCombo.requestFocusInWindow();
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		// Closing cancels the dialog only when no run is in progress.
		if (!owner.running)
			owner.cancel();
	}
}
