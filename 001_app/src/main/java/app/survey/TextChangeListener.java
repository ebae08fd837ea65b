/*
 * Calls the owner's updateDisplayName whenever text is inserted into or removed from the watched
 * document.
 */
package app.survey;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextChangeListener implements DocumentListener {
    private EvaluationBaseDialog owner;

    TextChangeListener(EvaluationBaseDialog owner) {
        this.owner = owner;
    }

    /**
     * Attribute-only changes leave the text unchanged, so they trigger nothing.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        this.owner.updateDisplayName();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        this.owner.updateDisplayName();
    }
}
