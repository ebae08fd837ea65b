package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the area of the page that holds its id barcode.
 */
final class RecognitionIdShowAction implements ActionListener {

    private RecognitionReviewPanel panel;

    RecognitionIdShowAction(RecognitionReviewPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // -6 is the index under which showPageImage selects the id barcode ("BAR").
        panel.selectQuestion(-6);
        panel.showPageImage();
    }
}
