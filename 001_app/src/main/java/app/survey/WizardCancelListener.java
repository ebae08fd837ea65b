package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to the wizard's cancel and ignores the event contents.
 */
final class WizardCancelListener implements ActionListener {
    private FixedPageWizardDialog owner;

    WizardCancelListener(final FixedPageWizardDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        owner.cancel();
    }
}
