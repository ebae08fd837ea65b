/*
 * Action listener that shows the dialog held by a WindowHolder. The dialog field is read when the
 * event fires, not at construction.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowWindowListener implements ActionListener {
    private WindowHolder window;

    ShowWindowListener(WindowHolder holder) {
        this.window = holder;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.window.dialog.setVisible(true);
    }
}
