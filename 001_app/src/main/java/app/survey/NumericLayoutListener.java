package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A new number layout was chosen: the table layout box follows it.
 */
final class NumericLayoutListener implements ActionListener {

    private NumericEditor editor;

    NumericLayoutListener(NumericEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        editor.updateTableEnabled();
    }
}
