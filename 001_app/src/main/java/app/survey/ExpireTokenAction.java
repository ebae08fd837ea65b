/*
 * Expires the open evaluation's hand token. It moves the token's expiry into the past and updates
 * the panel's calendar and label to match.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExpireTokenAction implements ActionListener {
	private HandTokenPanel tokenPanel;

	ExpireTokenAction(HandTokenPanel handTokenPanel) {
		this.tokenPanel = handTokenPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		final String token = AccessToken.getOrCreateHandToken(MainFrame.requireOpenEvaluation()).getText();

		// Two weeks before now: 14*24*60*60*1000 = 1,209,600,000 ms. The trailing 1000L makes the
		// multiplication long.
		final Long expiryDate = System.currentTimeMillis() - 14 * 24 * 60 * 60 * 1000L;
		AccessToken.updateExpiry(token, expiryDate);
		
		tokenPanel.calendar.setTimeInMillis(expiryDate);
		tokenPanel.tokenLabel.setText("nicht aktiv");
	}
}
