package app.survey;

import de.talvano.common.Stuff;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sets the maximum to the largest number with the chosen count of digits, unless it already has
 * that many digits.
 */
final class SpinnerChangeListener implements ChangeListener {
    private NumberQuestionPanel panel;

    SpinnerChangeListener(NumberQuestionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        int digits = panel.digitSpinner.getIntValue();
        if (Stuff.countDigits(panel.maxField.getIntValue()) != digits) {
            panel.maxField.setIntValue(Stuff.maxNumberWithDigits(digits));
        }
    }
}
