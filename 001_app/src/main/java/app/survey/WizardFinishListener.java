package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to the wizard's onSubmit and ignores the event contents.
 */
final class WizardFinishListener implements ActionListener {
    private FixedPageWizardDialog owner;

    WizardFinishListener(final FixedPageWizardDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        owner.onSubmit();
    }
}
