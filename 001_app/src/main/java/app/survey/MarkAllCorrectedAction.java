package app.survey;

import de.talvano.zensus.paper.RecognizedData;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Marks the shown page as needing no more correction: every question still waiting for a
 * correction takes its current decision, and the page is saved. Refused with the reason when a
 * page-wide problem or a missing permutation, lecturer or tutor choice stands in the way.
 */
final class MarkAllCorrectedAction extends AbstractAction {

    private NoMoreCorrectionPanel panel;

    MarkAllCorrectedAction(NoMoreCorrectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        RecognizedData result = panel.result;
        if (result == null) {
            return;
        }
        String reason = result.reasonMarkAllCorrectedNotPossible();
        if (reason != null) {
            MessageHub.reportError(reason);
            return;
        }
        for (int i = 0; i < result.numCorrectableQuestions(); i++) {
            String qId = result.correctableQuestionAt(i);
            if (result.needsCorrection(qId) != null) {
                result.correct(qId, null);
            }
        }
        panel.updateLists();
        panel.updateFinishButton();
        panel.savePage();
        panel.refreshState();
    }
}
