package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

/**
 * Expert tool: offers the page shown in the review, with its scan, recognition result and
 * questionnaire, for export as a recognition test case.
 */
final class SingleItemSubmitAction implements ActionListener {

    private RecognitionReviewPanel panel;

    SingleItemSubmitAction(RecognitionReviewPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (panel.result == null || panel.currentFile == null) {
            return;
        }
        // Saved first, so the export holds the corrections made on the page.
        panel.savePage();
        File tiff = MainFrame.requirePaperControl().findTiff(panel.currentFile);
        if (tiff == null) {
            UiFactory.showErrorMessage(Messages.getMessage("reco.er.tiff.not.found", panel.currentFile.getName()));
            return;
        }
        Vector tiffFiles = new Vector();
        Vector recoFiles = new Vector();
        Vector xmlFiles = new Vector();
        tiffFiles.add(tiff);
        recoFiles.add(panel.result);
        xmlFiles.add(Questionnaire.getById(panel.result.getId()));
        if (panel.reviewConfig == null) {
            panel.reviewConfig = new RecoExportDialog();
        }
        panel.reviewConfig.tiffFiles = tiffFiles;
        panel.reviewConfig.recoFiles = recoFiles;
        panel.reviewConfig.xmlFiles = xmlFiles;
        ActionRunner.execute(panel.reviewConfig);
    }
}
