/*
 * Listens to the owner's question list and, once a selection settles, selects that question in the
 * owner and then shows its page image.
 */
package app.survey;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the question chosen in the list of questions to correct.
 */
final class ListSelectionHandler implements ListSelectionListener {

    private RecognitionReviewPanel owner;

    ListSelectionHandler(RecognitionReviewPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still changing are ignored.
        if (e.getValueIsAdjusting()) {
            return;
        }
        int index = owner.questionList.getSelectedIndex();
        if (index == -1) {
            return;
        }
        owner.selectQuestion(index);
        owner.showPageImage();
    }
}
