/*
 * Lets the user set the open evaluation's hand token by hand. It rejects empty input and tokens
 * that are already taken, then renames the current token.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ManualTokenAction implements ActionListener {
	private HandTokenPanel tokenPanel;
	
	ManualTokenAction(final HandTokenPanel tokenPanel) {
		this.tokenPanel = tokenPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		final String newToken = JOptionPane.showInputDialog(tokenPanel, "Neues Handtoken festlegen:");
		// A null result means the dialog was cancelled.
		if (newToken == null) return;

		final String trimmedToken = newToken.trim();
		if (trimmedToken.length() == 0) {
			String errorMessage = "Das Handtoken darf nicht leer sein.";
			UiFactory.showErrorMessage(errorMessage);

			return;
		}

		if (AccessToken.exists(trimmedToken)) {
			final AccessToken token = AccessToken.find(trimmedToken);
			// An existing token is accepted only if it has expired and its domain already contains
			// the open evaluation. In every other case it counts as taken.
			if (! (token.isExpired() && token.getDomain().getEvaluations().contains(MainFrame.requireOpenEvaluation()))) {
				String errorMessage = trimmedToken + " ist bereits vergeben. Bitte verwenden Sie ein anderes manuelles Token";
				UiFactory.showErrorMessage(errorMessage);

				return;
			}
		}

		// The old token is read from validUntilLabel's text, and that same label then shows the
		// new token.
		final String oldToken = tokenPanel.validUntilLabel.getText();
		AccessToken.renameToken(oldToken, trimmedToken, MainFrame.requireOpenEvaluation());
		tokenPanel.validUntilLabel.setText(trimmedToken);
	}
}
