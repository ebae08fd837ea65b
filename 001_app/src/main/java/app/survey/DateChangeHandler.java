package app.survey;

import de.talvano.common.Stuff;

/**
 * Handles changes to the displayed date.
 *
 * @see EvaluationForm
 */
final class DateChangeHandler implements Task3
{
    // Attributes:

    /** Für Zugriff auf existenten Evaluierungszeitpunkt. */
    private EvaluationForm form;

    // Constructor:

    /**
     * Verwaltet existenten Evaluierungszeitpunkt.
     *
     * @param e der die Evaluierungsinformationen anzeigende Dialog der entsprechenden Evaluation
     */
    DateChangeHandler(EvaluationForm e)
    {
        this.form = e;
    }

    // Accessed methods:

    @Override
    public final void execute()
    {
        // The chosen date goes into endDate first, so the label below shows the new value.
        form.dateModel.copySelectionTo(form.endDate);
        form.endDateLabel.setText(Stuff.formatDate(form.endDate.getTime()));
    }
}
