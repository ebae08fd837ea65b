package app.survey;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * ChangeListener that notifies the calendar dialog of a state change.
 */
final class ChangeRefreshListener implements ChangeListener {

    /** The dialog to operate on. */
    private CalendarDialog dialog;

    ChangeRefreshListener(CalendarDialog calendarDialog) {
        dialog = calendarDialog;
    }

    @Override
    public final void stateChanged(ChangeEvent changeEvent) {
        // Any state change finishes the dialog; the event itself is not inspected.
        dialog.finish();
    }
}
