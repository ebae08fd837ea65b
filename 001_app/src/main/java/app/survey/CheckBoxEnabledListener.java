package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The order field is editable only while "append at the end" is unchecked.
 */
final class CheckBoxEnabledListener implements ItemListener {
    private CategoryEditor editor;

    CheckBoxEnabledListener(CategoryEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        editor.orderField.setEnabled(!editor.appendCheck.isSelected());
    }
}
