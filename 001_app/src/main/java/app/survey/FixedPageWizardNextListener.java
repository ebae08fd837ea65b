package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to the wizard's showNextPage and ignores the event contents.
 */
final class FixedPageWizardNextListener implements ActionListener {
    private FixedPageWizardDialog owner;

    FixedPageWizardNextListener(final FixedPageWizardDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        owner.showNextPage();
    }
}
