package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears all selections of the panel.
 */
final class DestilleProblemClearListener implements ActionListener {

    private DestilleProblemDialog panel;

    /**
     * Creates a new listener instance.
     * 
     * @param panel
     *            The panel which should be cleared.
     */
    DestilleProblemClearListener(DestilleProblemDialog panel) {
        this.panel = panel;
    }

    /**
     * @param event
     *            Unused.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Resets every entry to Boolean.FALSE; the array keeps its length.
        for (int i = 0; i < this.panel.selected.length; i++) {
            this.panel.selected[i] = Boolean.FALSE;
        }
        // Repaints so the panel shows the cleared state at once.
        this.panel.repaint();
    }

}
