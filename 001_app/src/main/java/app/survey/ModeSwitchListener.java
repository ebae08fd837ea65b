package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * If any of the mode switches is changed, the page list and
 * the current view are refreshed.
 */
final class ModeSwitchListener implements ActionListener {

    /**
     * The owner panel.
     */
    private RecognitionReviewPanel window;

    /**
     * Creates a new instance
     * @param win the owner panel.
     */
    ModeSwitchListener(RecognitionReviewPanel win) {
        this.window = win;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
     * )
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        RecognitionReviewPanel.log.debug((new StringBuilder()).append("mode switched, showall=")
                .append(window.showAllButton.isSelected()).append("; onlyErr=")
                .append(window.showErrorsButton.isSelected()).toString());
        window.refreshPageList();
        window.refresh();
    }
}
