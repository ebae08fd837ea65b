package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the token count panel to a fixed count.
 */
final class TokenMailFixedCountListener implements ActionListener {

    private TokenMailCountPanel panel;

    TokenMailFixedCountListener(TokenMailCountPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.setReserveEnabled(false);
    }
}
