package app.survey;

import de.talvano.zensus.paper.RecognizedData;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Jumps to the next page that has recognition problems, looking at the current page first.
 */
final class NextProblemAction extends AbstractAction {

    private RecognitionReviewPanel view;

    /**
     * @param frame
     */
    NextProblemAction(RecognitionReviewPanel frame) {
        super();
        this.view = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // Prüfe, ob "aktuelles" Ergebnis problematisch ist..
        if (view.result != null) {
            // Extra pages never count as problems.
            if (!view.extraPages.contains(view.currentFile)
                    && view.needsCorrection(view.result)) {
                RecognitionReviewPanel.log
                        .debug("Current page needs correction. Scrolling to it");
                // Korrigieren
                // welchen Bereich?
                if (view.result.needsCorrectionReasonGlobal() == null) {
                    // Zur ersten zu korrigierenden Frage springen
                    view.selectQuestion(view.result.indexForNeedsCorrection(0));
                }
                view.refreshState();
                // Korrigieren abgeschlossen
                return;
            } else {
                // Wir müssen alle anderen Seiten durchsuchen
                RecognitionReviewPanel.log.debug("Scanning for next problem");
                // The search wraps around from pageIndex and includes the current page (i = 0).
                // With 5 pages and pageIndex 3 the order is 3, 4, 0, 1, 2. If nothing is found,
                // the finish button is enabled.
                List<File> imageList = view.activePages();
                for (int i = 0; i < imageList.size(); i++) {
                    // Nächste Seite laden
                    File nextFile = imageList.get((view.pageIndex + i)
                            % imageList.size());
                    RecognizedData result = view.readResult(nextFile);
                    // Nur für Seiten, die nicht in den Hilfsseiten sind
                    if (!view.extraPages.contains(nextFile)
                            && view.needsCorrection(
                                    result)) {
                        RecognitionReviewPanel.log
                                .debug("Found problem in:"
                                        + view.describer.describe(
                                                result, nextFile));
                        // selectPage takes the index in the active page list, not in all pages.
                        view.selectPage(
                                imageList.indexOf(nextFile));
                        // Richtige Frage auswählen, falls vorhanden
                        // welcher Bereich?
                        if (result.needsCorrectionReasonGlobal() == null) {
                            // Zu erster Frage springen
                            view.selectQuestion(view.result.indexForNeedsCorrection(0));
                        }
                        // Notwendiger Refresh
                        view.refresh();
                        // Durch die Suche beendet
                        return;
                    }
                }
                // Nichts gefunden
                view.finishButton.setEnabled(true);
            }
        }
    }

}
