package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

/**
 * Action listener switching to the previous month
 */
final class PreviousMonthListener implements ActionListener {

    /** The dialog to operate on. */
    private CalendarDialog dialog;

    PreviousMonthListener(CalendarDialog calendarDialog) {
        dialog = calendarDialog;
    }

    /**
     * Switches one month back and shows the calendar.
     */
    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Steps back from monthStart(), letting Calendar roll the year over, e.g. January goes
        // back to December of the previous year.
        Calendar cal;
        (cal = dialog.monthStart()).add(Calendar.MONTH, -1);
        dialog.showDate(cal, false, true);
    }
}
