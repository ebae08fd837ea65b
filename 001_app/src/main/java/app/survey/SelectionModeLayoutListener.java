package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Offers the Kprim layouts while Kprim is chosen as selection mode, the other layouts otherwise.
 */
final class SelectionModeLayoutListener implements ActionListener {
    private ExamMultipleChoiceEditor editor;

    SelectionModeLayoutListener(ExamMultipleChoiceEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The layout box exists only when an existing question is edited.
        if (editor.layoutBox == null) {
            return;
        }
        Object mode = editor.selectionModeBox.getSelectedItem();
        if (Messages.equalsLocalized(ExamMultipleChoiceEditor.KPRIM_LABEL, mode == null ? null : mode.toString())) {
            editor.layoutBox.setItems(AnswerLayout.getKprimLayouts());
        } else {
            editor.layoutBox.setItems(AnswerLayout.getNonKprimLayouts());
        }
    }
}
