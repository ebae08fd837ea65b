/*
 * Action listener that calls register() on its registration dialog each time the action fires, as
 * the Enter key listener does.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts the registration when the action is performed.
 */
final class RefreshActionListener2 implements ActionListener {
    private LicenseRegistrationDialog owner;

    RefreshActionListener2(LicenseRegistrationDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.register();
    }
}
