/*
 * On each action event, reads the PaperView's current selection at click time and passes it to its
 * tree listener's setValue.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class PaperViewDeleteListener implements ActionListener {
    private PaperView owner;

    PaperViewDeleteListener(PaperView owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final List selection = owner.getSelectedElements();
        owner.treeListener.setValue(selection);
    }
}
