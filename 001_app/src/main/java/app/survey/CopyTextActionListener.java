package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Undo: puts the comment text as it was loaded back into the editor.
 */
final class CopyTextActionListener implements ActionListener {
    private CommentPanel panel;

    CopyTextActionListener(CommentPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.editor.setText(panel.text);
    }
}
