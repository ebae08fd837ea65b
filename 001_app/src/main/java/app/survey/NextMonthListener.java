/*
 * Moves the calendar dialog forward by one month from the start of the month it shows.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

final class NextMonthListener implements ActionListener
{
    private CalendarDialog dialog;


    NextMonthListener(CalendarDialog dialog)
    {
        this.dialog = dialog;
    }


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        Calendar cal = this.dialog.monthStart();
        // Calendar.add carries over the year, so a December start becomes January of the next
        // year.
        cal.add(Calendar.MONTH, 1);

        this.dialog.showDate(cal, false, true);
    }
}
