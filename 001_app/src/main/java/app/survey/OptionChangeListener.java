/*
 * Item listener for the permutations tab. Only while the tab's updating flag is set, it flags
 * onlyPermutations, recomputes the enabled states and repaints the owner.
 */
package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class OptionChangeListener implements ItemListener {
    private PermutationsTab dialog;

    OptionChangeListener(PermutationsTab o1) {
        dialog = o1;
    }

    public final void itemStateChanged(ItemEvent e1) {
        if (dialog.updating) {
            dialog.onlyPermutations = true;
            dialog.updateEnabled();
            dialog.owner.repaint();
        }
    }
}
