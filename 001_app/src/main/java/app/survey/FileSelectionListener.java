package app.survey;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Choosing a page in the list saves the page being left and shows the chosen one.
 */
final class FileSelectionListener implements ListSelectionListener {

    private RecognitionReviewPanel owner;

    FileSelectionListener(RecognitionReviewPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        int index = owner.pageList.getSelectedIndex();
        if (index == -1) {
            return;
        }
        owner.selectPage(index);
        owner.refresh();
    }
}
