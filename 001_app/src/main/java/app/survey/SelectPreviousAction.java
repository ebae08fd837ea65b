/*
 * Moves the review panel's page list selection one entry back.
 */
package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SelectPreviousAction extends AbstractAction {

    private RecognitionReviewPanel view;

    /**
     * @param frame
     */
    SelectPreviousAction(RecognitionReviewPanel frame) {
        super();
        this.view = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        int idx;
        // The > 0 test covers both no selection (-1) and the first entry, so the index never drops
        // below 0.
        if ((idx = view.pageList.getSelectedIndex()) > 0) {
            view.pageList.setSelectedIndex(idx - 1);
        }
    }

}
