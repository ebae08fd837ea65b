package app.survey;

import de.talvano.common.Stuff;

final class DateChangeListener implements Task3 {
    private EvaluationBaseDialog owner;

    DateChangeListener(EvaluationBaseDialog owner) {
        this.owner = owner;
    }

    /**
     * Takes the date chosen in the picker as the dialog's end date and shows it formatted in the
     * label.
     */
    @Override
    public void execute() {
        this.owner.datePicker.copySelectionTo(owner.endDate);
        owner.endDateLabel.setText(Stuff.formatDate(owner.endDate.getTime()));
    }
}
