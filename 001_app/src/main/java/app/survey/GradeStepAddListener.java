/*
 * Starts adding a new grade step in the dialog's grade table when an action fires, but only if the
 * table's isValid check passes.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GradeStepAddListener implements ActionListener {
    private GradingSchemeDialog owner;

    GradeStepAddListener(GradingSchemeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (this.owner.gradeTable.isValid()) {
            this.owner.gradeTable.beginAdd();
        }

    }
}
