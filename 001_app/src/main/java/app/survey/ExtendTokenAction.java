/*
 * Extends the open evaluation's hand token to two weeks from now. It shows the new expiry date in
 * the panel's label.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExtendTokenAction implements ActionListener {
	private HandTokenPanel tokenPanel;

	ExtendTokenAction(final HandTokenPanel tokenPanel) {
		this.tokenPanel = tokenPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		final String token = AccessToken.getOrCreateHandToken(MainFrame.requireOpenEvaluation()).getText();

		// 14 days = 1,209,600,000 ms added to the current time. The 1000L forces long arithmetic.
		final Long expiryDate = System.currentTimeMillis() + 14 * 24 * 60 * 60 * 1000L;
		AccessToken.updateExpiry(token, expiryDate);

		tokenPanel.calendar.setTimeInMillis(expiryDate);
		// The label's date is read back from the calendar that was just set, so it matches the
		// stored expiry.
		tokenPanel.tokenLabel.setText(Stuff.formatDate(tokenPanel.calendar.getTime()));
	}
}
