/*
 * Turns a click on a day button into a new selected date. It reads the day number from the
 * button's text and writes year, month and day into the dialog's shared selection calendar, adding
 * hour and minute when time is shown. It then asks the dialog to redisplay that selection.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

/** Listens to pressing on the day button. */
final class DayFieldListener implements ActionListener {

    /** The clicked-on day button. */
    private RolloverButton dayField;
    /** The dialog to operate on. */
    private CalendarDialog dialog;

    DayFieldListener(CalendarDialog calendarDialog, RolloverButton button) {
        dialog = calendarDialog;
        dayField = button;
    }

    /**
     * Switches to the clicked-on day.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        // -1 marks a button whose text is not a number; a click on such a button changes nothing.
        int day = -1;
        try {
            day = Integer.parseInt(dayField.getText());
        }
        catch (NumberFormatException exc) {
        }
        if (day != -1) {
            dialog.selection.set(Calendar.YEAR, dialog.yearBox.getIntValue());
            dialog.selection.set(Calendar.MONTH, dialog.getSelectedMonth());
            dialog.selection.set(Calendar.DAY_OF_MONTH, day);
            if (dialog.showTime) {
                dialog.selection.set(Calendar.HOUR_OF_DAY, dialog.timeCalendar.get(Calendar.HOUR_OF_DAY));
                dialog.selection.set(Calendar.MINUTE, dialog.timeCalendar.get(Calendar.MINUTE));
            }
            dialog.showDate(dialog.selection, false, true);
        }
    }
}
