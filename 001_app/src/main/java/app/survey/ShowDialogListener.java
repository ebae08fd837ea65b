/*
 * Hands the editor's changeHandler to ActionRunner when the button fires; the field is read at
 * each click, so a replaced handler is picked up.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the editor's dialog for a new answer range.
 */
final class ShowDialogListener implements ActionListener {

    private ScaledQuestionEditor editor;

    ShowDialogListener(ScaledQuestionEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ActionRunner.execute(editor.changeHandler);
    }
}
