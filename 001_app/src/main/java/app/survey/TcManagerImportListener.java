/*
 * Runs the dialog held by the given TcManagerImport through ActionRunner on every action event,
 * whatever the event carries.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts the TC-Manager import dialog.
 */
final class TcManagerImportListener implements ActionListener {

    private TcManagerImport panel;

    TcManagerImportListener(TcManagerImport panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent ignored) {
        // The dialog field is read at each click, so a dialog set after construction is the one
        // run.
        ActionRunner.execute(panel.dialog);
    }
}
