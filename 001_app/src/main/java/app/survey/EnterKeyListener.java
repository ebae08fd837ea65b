/*
 * Key listener that calls register() on its owner dialog each time Enter is pressed; every other
 * key passes through without effect.
 */
package app.survey;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Issues the registration request when Enter is pressed.
 */
final class EnterKeyListener extends KeyAdapter {
    private LicenseRegistrationDialog owner;

    EnterKeyListener(LicenseRegistrationDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void keyPressed(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.VK_ENTER) {
            owner.register();
        }

    }
}
