package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the token count panel to the participant count with reserve.
 */
final class TokenMailParticipantCountListener implements ActionListener {

    private TokenMailCountPanel panel;

    TokenMailParticipantCountListener(TokenMailCountPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.setReserveEnabled(true);
    }
}
