/*
 * Moves the review panel's page list selection one entry forward; nothing happens while no entry
 * is selected.
 */
package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SelectNextAction extends AbstractAction {

    private RecognitionReviewPanel view;

    /**
     * @param frame
     */
    SelectNextAction(RecognitionReviewPanel frame) {
        super();
        this.view = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        int idx;
        // getSelectedIndex returns -1 without a selection, which the first test excludes.
        if ((idx = view.pageList.getSelectedIndex()) != -1
                && idx < view.pageList.getModel().getSize()) {
            view.pageList.setSelectedIndex(idx + 1);
        }
    }

}
