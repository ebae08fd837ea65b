package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the token count panel to the participant count with reserve.
 */
final class SetFlagOnListener implements ActionListener {

    private TokenMailCountPanel panel;

    SetFlagOnListener(TokenMailCountPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.setReserveEnabled(true);
    }
}
