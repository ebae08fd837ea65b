package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to the wizard's cancel and ignores the event contents.
 */
final class FixedPageWizardCancelListener implements ActionListener {
    private FixedPageWizardDialog owner;

    FixedPageWizardCancelListener(final FixedPageWizardDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        owner.cancel();
    }
}
