/*
 * Parses the id field into an id and an optional page number, writes them and the rotation into
 * the panel's current result, then saves the page and refreshes the panel. Any parse error reports
 * a message and returns before anything is written.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Takes the id typed into the id tab ("id" or "id.page") and the chosen rotation for the shown
 * page, then saves the page.
 */
final class RecognitionIdApplyAction implements ActionListener {

    private RecognitionReviewPanel panel;

    RecognitionIdApplyAction(RecognitionReviewPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (panel.result == null) {
            return;
        }
        String text = panel.idField.getText().trim();
        int sep = text.indexOf('.');
        int id;
        try {
            // For "123.2" the separator sits at index 3, giving id 123 and page 2. For "123" the
            // whole text is the id and the page is left as it was.
            id = Integer.parseInt(sep == -1 ? text : text.substring(0, sep));
        } catch (NumberFormatException e) {
            MessageHub.reportError(Messages.getMessage("reco.er.invalid.id"));
            return;
        }
        // The page is parsed before setId, so a bad page number leaves the id unchanged too.
        if (sep != -1) {
            try {
                panel.result.setPage(Integer.parseInt(text.substring(sep + 1)));
            } catch (NumberFormatException e) {
                MessageHub.reportError(Messages.getMessage("reco.er.invalid.id.pageno"));
                return;
            }
        }
        panel.result.setId(id);
        // Rotated only when the selection equals the 180° label; any other choice stores false.
        panel.result.setRotated(Boolean.valueOf(RecognitionReviewPanel.rotated180Label.equals(panel.rotationBox.getSelectedItem())));
        panel.savePage();
        panel.refreshState();
    }
}
