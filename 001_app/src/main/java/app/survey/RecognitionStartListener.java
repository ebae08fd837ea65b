/*
 * Restarts recognition of the page shown in a review panel once all four page corners are known.
 * If any corner is missing, it reports which ones and stops. Otherwise it drops the page's cached
 * result, configures the panel's page state with the corners and settings, and submits it to the
 * action runner.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.paper.DoublePoint;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener starts the recognition of the current
 * page again. Before that happens, it checks whether all four
 * corners have been set.
 *
 */
final class RecognitionStartListener implements ActionListener {

    /**
     * The view which calls the action which invokes this.
     */
    private RecognitionReviewPanel window;

    /**
     * Create a new listener for the given panel.
     * @param win The panel.
     */
    RecognitionStartListener(RecognitionReviewPanel win) {
        this.window = win;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent ev) {
        // The corners are read once here, so the same points feed both the missing-corner check
        // and the override passed on later.
        final DoublePoint tl = window.result.getTiffTL(),
                tr = window.result.getTiffTR(),
                bl = window.result.getTiffBL(),
                br = window.result.getTiffBR();
        if (window.result.anyCornerNotFound()) {
            final StringBuffer undef = new StringBuffer();
            // first tells whether a separator is due; with tl and br missing, the text is the tl
            // short label, ", ", then the br short label.
            boolean first = true;
            if (tl.isNull()) {
                undef.append(Messages.getMessage("reco.bt.corner.tl.short", new Object[0]));
                first = false;
            }
            if (tr.isNull()) {
                if (!first) {
                    undef.append(", ");
                }
                undef.append(Messages.getMessage("reco.bt.corner.tr.short", new Object[0]));
                first = false;
            }
            if (bl.isNull()) {
                if (!first) {
                    undef.append(", ");
                }
                undef.append(Messages.getMessage("reco.bt.corner.bl.short", new Object[0]));
                first = false;
            }
            if (br.isNull()) {
                if (!first) {
                    undef.append(", ");
                }
                undef.append(Messages.getMessage("reco.bt.corner.br.short", new Object[0]));
            }
            UiFactory.showErrorMessage(Messages.getMessage("reco.er.not.all.corners.set", new Object[]{undef.toString()}));
            return;
        }

        // If the file cannot be located, nothing has been changed yet: the cache entry and the
        // page state stay as they were.
        if (!window.relocateFile()) {
            return;
        }

        // remove from cached results to be recomputed
        window.resultCache.remove(window.currentFile);

        // The task is registered as listener and message listener before submission, so it is in
        // place when recognition reports back. Submission comes last, after every setting is
        // applied.
        final ResultSaveTask task = new ResultSaveTask(window, true);
        window.pageState.addListener(task);
        window.pageState.messageListener = task;
        window.pageState.setCornerOverride(tl, tr, bl, br);
        window.pageState.setRecFilter(window.editHistory);
        window.pageState.skipWhitePageCheck(true);
        // questionMode picks the classifier type: manual correction when true, SVM classification
        // otherwise.
        window.pageState.setClassifierType(window.questionMode ? AnswerState.MANUALLY_CORRECTED : AnswerState.SVM_CLASSIFIED);
        window.selectQuestion(-1);
        ActionRunner.submit(window.pageState);
    }
}
