package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener, der eine Anzeige des heutigen Datums anfordert.
 */
final class TodayListener implements ActionListener
{
    private CalendarDialog dialog;


    TodayListener(CalendarDialog dialog)  // package
    {
        this.dialog = dialog;
    }


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Passes a null calendar with the third flag true, unlike NextMonthListener, which passes
        // a date and false.
        this.dialog.showDate(null, true, true);
    }
}
