package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to the wizard's showPreviousPage and ignores the event contents.
 */
final class FixedPageWizardBackListener implements ActionListener {
    private FixedPageWizardDialog owner;

    FixedPageWizardBackListener(final FixedPageWizardDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        owner.showPreviousPage();
    }
}
