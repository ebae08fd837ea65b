package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the token count panel to a fixed count.
 */
final class SetFlagOffListener implements ActionListener {

    private TokenCountPanel2 panel;

    SetFlagOffListener(TokenCountPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.setReserveEnabled(false);
    }
}
