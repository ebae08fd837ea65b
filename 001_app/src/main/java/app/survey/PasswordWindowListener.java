/*
 * Reacts to a login dialog's window events: activation clears the busy state and focuses the
 * password field with the caret after its last character.
 */
package app.survey;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PasswordWindowListener extends WindowAdapter {

    private LoginDialog dialog;

    PasswordWindowListener(LoginDialog dlg){
        dialog=dlg;
    }
    
    @Override
    public final void windowActivated(WindowEvent e) {
        dialog.setBusy(false);
        dialog.passwordField.requestFocusInWindow();
        dialog.passwordField.setCaretPosition(dialog.passwordField.getPassword().length);
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        // Closing cancels only when no login has happened.
        if (!dialog.loggedIn) {
            dialog.cancel();
        }
    }
}
