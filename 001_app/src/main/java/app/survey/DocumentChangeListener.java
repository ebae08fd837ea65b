/*
 * Keeps the dialog's time in step with a text field: every insertion, removal or attribute change
 * in the watched document makes the dialog re-read the time from the field.
 */
package app.survey;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Notifies the calendar dialog whenever the observed document changes.
 */
final class DocumentChangeListener implements DocumentListener {

    /** The dialog to operate on. */
    private CalendarDialog dialog;

    DocumentChangeListener(CalendarDialog calendarDialog) {
        dialog = calendarDialog;
    }

    @Override
    public final void insertUpdate(DocumentEvent documentEvent) {
        dialog.updateTimeFromField();
    }

    @Override
    public final void removeUpdate(DocumentEvent documentEvent) {
        dialog.updateTimeFromField();
    }

    @Override
    public final void changedUpdate(DocumentEvent documentEvent) {
        dialog.updateTimeFromField();
    }
}
