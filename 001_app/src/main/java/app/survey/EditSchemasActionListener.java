/*
 * Hands the owner's infoPanel to ActionRunner.execute each time the listener fires.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the dialog for editing the grading schemas.
 */
final class EditSchemasActionListener implements ActionListener {

    private GradingPerspective owner;

    EditSchemasActionListener(GradingPerspective owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // infoPanel is read at click time, not stored at construction.
        ActionRunner.execute(owner.infoPanel);
    }
}
