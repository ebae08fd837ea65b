/*
 * Restores an options panel to its defaults: each action event is handed straight to setDefaults
 * on the panel given to the constructor.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets the options step to its defaults.
 */
final class PdfTokenOptionsResetListener implements ActionListener {
    private PdfTokenOptionsPanel target;

    PdfTokenOptionsResetListener(PdfTokenOptionsPanel aParamPdfOptionsPanel) {
        target = aParamPdfOptionsPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        target.setDefaults();
    }
}
