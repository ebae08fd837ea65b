package app.survey;

import de.talvano.common.Stuff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The text alignment can be chosen only while "choose the text alignment" is checked.
 */
final class SelectionToggleListener3 implements ActionListener {
    private TextExplanationPanel panel;

    SelectionToggleListener3(TextExplanationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Stuff.setEnabled(panel.alignmentBox, panel.explanationCheckBox.isSelected());
    }
}
