/*
 * Reads the universal token of the open evaluation and offers its current expiry in a date spinner
 * inside an OK/Cancel dialog. It moves the chosen day to 23:59:59 and hands that time to
 * UniversalTokenPanel.applyValidity, unless the time already lies in the past.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Lets the user choose the day until which the active universal token is valid.
 */
final class ValidityDateAction implements ActionListener {
    private UniversalTokenPanel panel;

    ValidityDateAction(final UniversalTokenPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        AccessToken token = AccessToken.getUniversalToken(MainFrame.requireOpenEvaluation());
        // The spinner has no lower or upper bound. getExpires must not be null, since longValue is
        // called on it.
        JSpinner spinner = new JSpinner(new SpinnerDateModel(new Date(token.getExpires().longValue()), null,
            null, Calendar.DAY_OF_MONTH));
        spinner.setEditor(new JSpinner.DateEditor(spinner, "dd.MM.yyyy"));
        int answer = JOptionPane.showConfirmDialog(panel, spinner, "G\u00fcltig bis",
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) {
            return;
        }
        // The token stays valid through the whole chosen day.
        Calendar end = Calendar.getInstance();
        end.setTime((Date) spinner.getValue());
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 0);
        // Example: today chosen at 14:00 becomes today 23:59:59, which passes; yesterday's date
        // ends before now and is rejected.
        if (end.getTimeInMillis() < System.currentTimeMillis()) {
            UiFactory.showErrorMessage("Das Datum liegt in der Vergangenheit.");
            return;
        }
        UniversalTokenPanel.applyValidity(panel, end.getTimeInMillis());
    }
}
