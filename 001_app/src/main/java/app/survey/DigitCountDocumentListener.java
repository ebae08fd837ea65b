/*
 * Keeps a NumberQuestionPanel's digit count in step with the field it listens to, calling
 * syncDigitCount on each insertion or removal of text.
 */
package app.survey;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Adjusts the number of digits whenever the maximum changes.
 */
final class DigitCountDocumentListener implements DocumentListener {

    private NumberQuestionPanel panel;

    DigitCountDocumentListener(NumberQuestionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void insertUpdate(DocumentEvent e) {
        panel.syncDigitCount();
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        panel.syncDigitCount();
    }

    /**
     * Attribute changes leave the text as it is, so nothing is synced.
     */
    @Override
    public final void changedUpdate(DocumentEvent e) {
    }
}
