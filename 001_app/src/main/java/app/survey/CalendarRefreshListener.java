package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for refreshing the calendar.
 */
final class CalendarRefreshListener implements ActionListener {

    /** The dialog to operate on. */
    private CalendarDialog dialog;

    CalendarRefreshListener(CalendarDialog calendarDialog) {
        dialog = calendarDialog;
    }

    /**
     * Shows the calendar's current month again.
     */
    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Redraws around the current selection. The third argument is false here, while the day
        // and month listeners pass true.
        dialog.showDate(dialog.selection, false, false);
    }

}
