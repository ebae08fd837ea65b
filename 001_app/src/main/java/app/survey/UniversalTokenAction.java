package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Gives the universal token of the open evaluation a new text.
 */
final class UniversalTokenAction implements ActionListener {
    private UniversalTokenPanel panel;

    UniversalTokenAction(final UniversalTokenPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        final String newToken = JOptionPane.showInputDialog(panel, "Neues Universaltoken festlegen:");
        // null means the dialog was cancelled, so nothing changes.
        if (newToken == null) {
            return;
        }
        final String trimmedToken = newToken.trim();
        if (trimmedToken.length() == 0) {
            UiFactory.showErrorMessage("Das Universaltoken darf nicht leer sein.");
            return;
        }
        if (AccessToken.exists(trimmedToken)) {
            UiFactory.showErrorMessage(trimmedToken
                + " ist bereits vergeben. Bitte verwenden Sie ein anderes Universaltoken.");
            return;
        }
        // renameHandToken also renames the universal token held for the evaluation.
        AccessToken.renameHandToken(panel.tokenLabel.getText(), trimmedToken, MainFrame.requireOpenEvaluation());
        panel.tokenLabel.setText(trimmedToken);
        // The link carries the token, so an active token gets a new link.
        if (panel.deactivateButton.isEnabled()) {
            panel.linkField.setText(UniversalTokenPanel.buildTokenUrl());
        }
    }
}
