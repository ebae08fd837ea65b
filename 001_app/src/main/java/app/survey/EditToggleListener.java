package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Makes the hint text and link editable while the hint box is checked.
 */
final class EditToggleListener implements ActionListener {

    private HintPanel panel;

    EditToggleListener(HintPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        boolean hint = panel.hintCheckBox.isSelected();
        panel.hintTextField.setEditable(hint);
        panel.linkTextField.setEditable(hint);
    }
}
