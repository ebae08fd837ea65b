/*
 * Sends a test mail: when the sender configuration check passes, the global settings are saved and
 * the test-mail action runs through ActionRunner.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TestMailListener implements ActionListener {
    private MailServerTestMailDialog action;
    private MailServerSettingsPanel panel;

    TestMailListener(final MailServerSettingsPanel serverPanel, final MailServerTestMailDialog testMail) {
        panel = serverPanel;
        action = testMail;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // If the check fails, nothing is saved or sent.
        if (!MailEditorPanel.checkSenderConfig()) {
            return;
        }
        final GlobalSettings settings = panel.owner;
        settings.save();
        ActionRunner.execute(action);
    }
}
