/*
 * Opens an HTML info dialog on a button action. The shown text is the base text plus a
 * mode-dependent note from PdfTextFormatter.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InfoTextListener implements ActionListener {
    private String baseText;
    private int mode;
    private String title;

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        String html;
        String text = this.baseText;
        // Mode 1 appends the rules note and mode 0 the standard variables. Mode 2 appends the
        // rules note, a newline and the fill-out variables. Any other mode shows the base text
        // alone.
        if (this.mode == 1) {
            text = text + PdfTextFormatter.followingRulesNote;
        }
        if (this.mode == 0) {
            text = text + PdfTextFormatter.standardVariables;
        }
        if (this.mode == 2) {
            text = text + PdfTextFormatter.followingRulesNote + "\n" + PdfTextFormatter.filloutVariables;
        }
        html = "<html>" + text + "</html>";
        UiFactory.openDialog(this.title, html);
    }

    /**
     * Arguments are the base text, the mode and the dialog title, in that order.
     */
    InfoTextListener(String string, int n, String string2) {
        this.baseText = string;
        this.mode = n;
        this.title = string2;
    }
}
