/*
 * Ends the JVM with status 0 when the action fires; the owner dialog is accepted but not used.
 */
package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StartupExitAction extends AbstractAction {
    StartupExitAction(StartupDialog owner) {
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        System.exit(0);
    }
}
