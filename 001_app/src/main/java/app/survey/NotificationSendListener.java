package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Fuehrt die Aktion des zugehoerigen Panels aus */
final class NotificationSendListener implements ActionListener {

	/** Zugehoeriges Panel */
	private NotificationSettingsPanel action;

	/** Konstruktor
	 *
	 * @param notifications Zugehoeriges Panel */
	NotificationSendListener(NotificationSettingsPanel notifications) {
		this.action = notifications;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Reads the panel's notifications field on every event, so a later replacement is used.
		ActionRunner.execute(action.notifications);
	}
}
