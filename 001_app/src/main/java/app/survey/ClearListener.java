package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener fuer Reset-"gewaehlte Fragen"-Button.
 */
final class ClearListener implements ActionListener {
    /**
     * Panel mit gewaehlten Fragen.
     */
    private CourseSelectionPanel owner;

    /**
     * Standard-Konstruktor.
     * @param pOwner Panel mit gewaehlten Fragen.
     */
    ClearListener(final CourseSelectionPanel pOwner) {
        super();
        this.owner = pOwner;
    }

    @Override
    public final void actionPerformed(ActionEvent pE) {
        // Clears the chosen questions in place, then repaints so the panel no longer shows them.
        owner.selection.table2.selectedItems.clear();
        owner.selection.repaint();
    }
}
