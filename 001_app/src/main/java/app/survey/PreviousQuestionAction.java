/*
 * Steps the review panel back one question, but only while the previous-question button is
 * enabled, so the action follows the same rule as the button; refreshState runs after the move.
 */
package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PreviousQuestionAction extends AbstractAction {

    private RecognitionReviewPanel view;

    /**
     * @param frame
     */
    PreviousQuestionAction(RecognitionReviewPanel frame) {
        super();
        this.view = frame;
    }

    @Override
    public final void actionPerformed(
            ActionEvent arg0) {
        // Erlaubt?
        if (view.previousQuestionButton.isEnabled()) {
            view.selectQuestion(view.questionIndex - 1);
            view.refreshState();
        }
    }

}
