/*
 * On each change event, pulls the start date back to the end date when the start lies after it.
 * For example, an end of the 8th and a start of the 10th sets the start to the 8th.
 */
package app.survey;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class UpperBoundListener implements ChangeListener {
    private ReportDateRangePanel pair;

    UpperBoundListener(ReportDateRangePanel pair) {
        this.pair = pair;
    }

    @Override
    public final void stateChanged(ChangeEvent ev) {
        if (pair.endDatePicker.getDateValue().compareTo(pair.startDatePicker.getDateValue()) < 0) {
            pair.startDatePicker.setValue(pair.endDatePicker.getDateValue());
        }
    }
}
