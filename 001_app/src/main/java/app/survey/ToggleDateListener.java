package app.survey;

import de.talvano.common.Stuff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ändert beim mit dem zugeordneten Feld verknüpften Dialog zum Erfassen des Endterminus, ob man das
 * Datum dort setzen kann.
 *
 * @see EvaluationForm
 */
final class ToggleDateListener implements ActionListener
{
    // Attributes:
    private EvaluationForm e;

    // Constructor:

    /**
     * Erzeuge neuen DatumsToggle mit passender Beziehung zum darzustellenden Evaluierungsdialog.
     *
     * @param e der die Evaluierungsinformationen anzeigende Dialog der entsprechenden Evaluation
     */
    ToggleDateListener(EvaluationForm e)
    {
        this.e = e;
    }

    // Accessed methods:

    @Override
    public final void actionPerformed(ActionEvent a)
    {
        // While "no end date" is selected, the date button stays disabled.
        boolean keinEndDatum = e.noEndDateBox.isSelected();
        e.endDateButton.setEnabled(!keinEndDatum);
        // "Keines" is shown both when no end date is wanted and when none has been set yet, so
        // endDate may be null here.
        if (keinEndDatum || e.endDate == null)
            e.endDateLabel.setText("Keines"); // ohne Datum
        else
            e.endDateLabel.setText(Stuff.formatDate(e.endDate.getTime()));
    }
}
