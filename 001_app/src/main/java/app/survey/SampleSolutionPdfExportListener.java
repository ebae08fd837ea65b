package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the sample solution as a PDF to the file the user picks.
 */
final class SampleSolutionPdfExportListener implements ActionListener {
    private SampleSolutionPanel panel;

    SampleSolutionPdfExportListener(SampleSolutionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.solutionView.commit();
        new PdfExportAction(panel.solutionView, panel.saveChooser, PdfExportAction.defaultHandler).setValue(null);
    }
}
