/*
 * Shows a hand cursor while the mouse is over the button and restores the shared default cursor
 * when the mouse leaves.
 */
package app.survey;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

final class CursorHoverAdapter extends MouseAdapter {
    private JButton button;

    /**
     * The owner dialog is accepted but not stored; only the button is kept.
     */
    CursorHoverAdapter(StartupDialog owner, JButton button1) {
        this.button = button1;
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        button.setCursor(GuiConstants.defaultCursor);
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
