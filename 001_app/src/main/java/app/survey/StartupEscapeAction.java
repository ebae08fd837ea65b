package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape in the startup window ends the JVM with status 0, as closing it does.
 */
final class StartupEscapeAction extends AbstractAction {
    StartupEscapeAction(StartupDialog owner) {
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        System.exit(0);
    }
}
