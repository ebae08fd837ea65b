package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.paper.RecognizedData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

/**
 * Expert tool: offers all pages of the review, with their scans, recognition results and
 * questionnaires, for export as recognition test cases. Pages without a scan or result are
 * left out.
 */
final class BatchSubmitAction implements ActionListener {

    private RecognitionReviewPanel panel;

    BatchSubmitAction(RecognitionReviewPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The shown page is saved first, so its corrections are part of the export.
        if (panel.result != null) {
            panel.savePage();
        }
        Vector tiffFiles = new Vector();
        Vector recoFiles = new Vector();
        Vector xmlFiles = new Vector();
        for (Iterator it = panel.allPages.iterator(); it.hasNext();) {
            File page = (File) it.next();
            File tiff = MainFrame.requirePaperControl().findTiff(page);
            RecognizedData data = panel.readResult(page);
            if (tiff == null || data == null) {
                continue;
            }
            tiffFiles.add(tiff);
            recoFiles.add(data);
            xmlFiles.add(Questionnaire.getById(data.getId()));
        }
        if (panel.reviewConfig == null) {
            panel.reviewConfig = new RecoExportDialog();
        }
        panel.reviewConfig.tiffFiles = tiffFiles;
        panel.reviewConfig.recoFiles = recoFiles;
        panel.reviewConfig.xmlFiles = xmlFiles;
        ActionRunner.execute(panel.reviewConfig);
    }
}
