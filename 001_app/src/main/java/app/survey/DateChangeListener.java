package app.survey;

import de.talvano.common.Stuff;

final class DateChangeListener implements Task3 {
    private EvaluationBaseDialog owner;

    DateChangeListener(EvaluationBaseDialog owner) {
        this.owner = owner;
    }

    /**
     * Pushes the dialog's end date into the picker and shows it formatted in the label.
     */
    @Override
    public void execute() {
        this.owner.datePicker.setDate(owner.endDate);
        owner.endDateLabel.setText(Stuff.formatDate(owner.endDate.getTime()));
    }
}
