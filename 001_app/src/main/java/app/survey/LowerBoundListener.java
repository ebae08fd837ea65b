/*
 * On each change event, moves the end date up to the start date when the end lies before it. For
 * example, a start of the 10th and an end of the 8th sets the end to the 10th.
 */
package app.survey;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class LowerBoundListener implements ChangeListener {
    private ReportDateRangePanel pair;

    LowerBoundListener(ReportDateRangePanel pair) {
        this.pair = pair;
    }

    @Override
    public final void stateChanged(ChangeEvent ev) {
        if (pair.endDatePicker.getDateValue().compareTo(pair.startDatePicker.getDateValue()) < 0) {
            pair.endDatePicker.setValue(pair.startDatePicker.getDateValue());
        }
    }
}
