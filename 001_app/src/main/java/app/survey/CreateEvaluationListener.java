/*
 * ActionListener that passes the dialog from the owning EvalSelectionDialog's creator to
 * ActionRunner.execute, ignoring the event's details.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CreateEvaluationListener implements ActionListener {
    private EvalSelectionDialog editor;

    CreateEvaluationListener(final EvalSelectionDialog editor) {

        this.editor = editor;

    }

    @Override
    public final void actionPerformed(final ActionEvent e) {

        ActionRunner.execute(this.editor.creator.getDialog());

    }

}
