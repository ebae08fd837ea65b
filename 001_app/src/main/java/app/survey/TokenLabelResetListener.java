package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Puts the default captions back into the fields of the panel.
 */
final class TokenLabelResetListener implements ActionListener {
    private TokenLabelPanel panel;

    TokenLabelResetListener(TokenLabelPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.titleField.setText(panel.loadTitle(true));
        panel.subtitleField.setText(panel.loadSubtitle(true));
        panel.footerField.setText(panel.loadFooter(true));
    }
}
