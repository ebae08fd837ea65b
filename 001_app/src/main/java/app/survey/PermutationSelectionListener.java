package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Records the chosen permutation; combo index 0 is the hint, so permutation i is index i+1 and -1
 * means none is chosen.
 */
final class PermutationSelectionListener implements ItemListener {
    private PermutationPanel panel;

    PermutationSelectionListener(PermutationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        int index = panel.permutationCombo.getSelectedIndex() - 1;
        if (index != panel.selectedIndex) {
            panel.selectedIndex = index;
            panel.changed = true;
        }
    }
}
