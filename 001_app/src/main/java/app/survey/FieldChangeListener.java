package app.survey;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Aktualisiert den Dialog bei Textänderungen.
 *
 * @see EvaluationForm
 */
final class FieldChangeListener implements DocumentListener
{
    /** Für Zugriff auf den Dialog. */
    private EvaluationForm e;

    // Constructor:

    /**
     * @param e der die Evaluierungsinformationen anzeigende Dialog der entsprechenden Evaluation
     */
    FieldChangeListener(EvaluationForm e)
    {
        this.e = e;
    }

    // Accessed methods:

    @Override
    public final void insertUpdate(DocumentEvent e2)
    {
        // Both inserts and removals refresh the display name. changedUpdate reports attribute
        // changes only, so it is ignored.
        e.updateDisplayName(false);
    }

    @Override
    public final void removeUpdate(DocumentEvent e2)
    {
        e.updateDisplayName(false);
    }

    @Override
    public final void changedUpdate(DocumentEvent e2)
    {
        // nothing
    }
}
