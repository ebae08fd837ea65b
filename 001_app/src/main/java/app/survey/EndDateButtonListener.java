package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 1) Datum auf Modell setzen, 2) Modell anzeigen.
 *
 * @see EvaluationForm
 */
final class EndDateButtonListener implements ActionListener
{
    /** Für Zugriff auf existenten Evaluierungszeitpunkt und Dialog. */
    private EvaluationForm form;

    // Constructor:

    /**
     * Verwaltet existenten Evaluierungszeitpunkt.
     *
     * @param e der die Evaluierungsinformationen anzeigende Dialog der entsprechenden Evaluation
     */
    EndDateButtonListener(EvaluationForm e)
    {
        this.form = e;
    }

    // Accessed methods:

    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(ActionEvent a)
    {
        // The model gets the current end date before it is shown, so the dialog opens on that
        // date.
        form.dateModel.setDate(form.endDate);
        form.dateModel.setVisible(true);
    }
}
