/*
 * Reports choice 2 to the owning startup dialog by calling its finish method each time an action
 * fires.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChoiceTwoListener implements ActionListener {
    private StartupDialog owner;

    /**
     * Keeps the dialog so the choice can be passed back to it.
     */
    ChoiceTwoListener(StartupDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.finish(2);
    }
}
