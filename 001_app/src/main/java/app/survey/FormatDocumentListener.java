/*
 * Calls the panel's updateFormatState after each insertion into or removal from the format text.
 * Attribute changes are ignored.
 */
package app.survey;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Adapts the range fields whenever the format text changes.
 */
final class FormatDocumentListener implements DocumentListener {

    private NumberQuestionPanel panel;

    FormatDocumentListener(NumberQuestionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void insertUpdate(DocumentEvent e) {
        panel.updateFormatState();
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        panel.updateFormatState();
    }

    /**
     * Attribute-only changes leave the format text unchanged, so nothing is updated.
     */
    @Override
    public final void changedUpdate(DocumentEvent e) {
    }
}
