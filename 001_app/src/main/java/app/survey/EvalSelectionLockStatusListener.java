/*
 * ActionListener that makes the owning EvalSelectionDialog recompute its lock status on every
 * action event, whatever its source.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EvalSelectionLockStatusListener implements ActionListener {
    private EvalSelectionDialog editor;

    EvalSelectionLockStatusListener(final EvalSelectionDialog editor) {

        this.editor = editor;

    }

    @Override
    public final void actionPerformed(final ActionEvent e) {

        this.editor.updateLockStatus();

    }
}
