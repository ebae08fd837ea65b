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
        dialog.textField.requestFocusInWindow();
        dialog.textField.setCaretPosition(dialog.textField.getPassword().length);
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        if (!dialog.loggedIn) {
            dialog.cancel();
        }
    }
}
