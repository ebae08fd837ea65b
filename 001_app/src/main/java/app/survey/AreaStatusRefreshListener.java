package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Es führt bei einer Aktion eine Aktualisierung des {@link AreaSelectionDialog} durch.
 */
final class AreaStatusRefreshListener implements ActionListener {

	private AreaSelectionDialog owner;

	AreaStatusRefreshListener(AreaSelectionDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Uses the no-argument refreshStatus, while window activation passes false.
		owner.refreshStatus();
	}
}
