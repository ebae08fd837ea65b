/*
 * Opens the colour chooser over the editor's colour panel, starting from the editor's current
 * colour. On a choice it sets the colour on both the editor and the panel, repaints and calls
 * onChange.
 */
package app.survey;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/**
 * Lets the user pick the colour of a colour parameter; cancelling keeps the old colour.
 */
final class ColorChooserListener implements ActionListener {
    private ParamEditor editor;

    ColorChooserListener(ParamEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Color chosen = JColorChooser.showDialog(editor.colorPanel,
                Messages.getMessage("parameditor.bt.choose.color"), editor.color);
        // A null result means the chooser was cancelled, so the old colour stays and no change is
        // reported.
        if (chosen == null) {
            return;
        }
        // Editor and panel each keep their own colour field, so both are set before the repaint
        // and before onChange.
        editor.color = chosen;
        editor.colorPanel.color = chosen;
        editor.colorPanel.repaint();
        editor.onChange();
    }
}
