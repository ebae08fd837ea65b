package app.survey;

import de.talvano.common.Stuff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The text alignment can be chosen only while "choose the text alignment" is checked.
 */
final class AlignmentCheckBoxListener implements ActionListener {
    private TextExplanationPanel panel;

    AlignmentCheckBoxListener(TextExplanationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Stuff.setEnabled(panel.alignmentBox, panel.explanationCheckBox.isSelected());
    }
}
