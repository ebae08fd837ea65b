package app.survey;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Lets a section label act as a link: a click runs the action, and under the mouse the label shows
 * the hand cursor and the link colour.
 */
final class HyperlinkHoverListener extends MouseAdapter {
    private ActionListener action;
    private JLabel label;
    private Color normalColor;

    HyperlinkHoverListener(AbstractSelectionPanel owner, ActionListener action, JLabel label) {
        this.action = action;
        this.label = label;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        action.actionPerformed(new ActionEvent(label, ActionEvent.ACTION_PERFORMED, label.getText()));
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        normalColor = label.getForeground();
        label.setForeground(ExternalLibsPanel.linkColor);
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        if (normalColor != null) {
            label.setForeground(normalColor);
        }
        label.setCursor(Cursor.getDefaultCursor());
    }
}
