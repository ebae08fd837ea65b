package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to the wizard's onSubmit and ignores the event contents.
 */
final class FixedPageWizardFinishListener implements ActionListener {
    private FixedPageWizardDialog owner;

    FixedPageWizardFinishListener(final FixedPageWizardDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        owner.onSubmit();
    }
}
