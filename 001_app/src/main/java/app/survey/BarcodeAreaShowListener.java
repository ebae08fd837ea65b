package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the area of the page that holds its Code 128 barcode.
 */
final class BarcodeAreaShowListener implements ActionListener {

    private NoMoreCorrectionPanel panel;

    BarcodeAreaShowListener(NoMoreCorrectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // -7 is the index under which showPageImage selects the Code 128 barcode ("BARCODE128").
        panel.selectQuestion(-7);
        panel.showPageImage();
    }
}
