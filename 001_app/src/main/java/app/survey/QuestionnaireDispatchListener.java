package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that runs the panel's questionnaire mail wizard.
 */
final class QuestionnaireDispatchListener implements ActionListener {
    private MailDispatchPanel panel = null;

    QuestionnaireDispatchListener(final MailDispatchPanel mailPanel) {
        panel = mailPanel;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        // Unlike the token and result dispatch, no evaluation is set on the action before it runs.
        ActionRunner.execute(panel.mailWizard);
    }
}
