package app.survey;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>Passt die Anzahl der individuellen Antwortwerte an die eingestellte
 * Anzahl an, solange individuelle Antwortwerte gewählt sind.</p>
 */
final class ToggleChangeListener implements ChangeListener {
    private AnswerRangePanel host;

    ToggleChangeListener( AnswerRangePanel host) {
        this.host = host;
    }

    /**
     * Count changes are ignored outside individual mode. ToggleActionListener reads the spinner
     * when that mode is switched on.
     */
    public final void stateChanged(ChangeEvent e) {
        if (host.individualCheck.isSelected()) {
            host.valueMap.setSortColumn(host.countSpinner.getIntValue());
        }
    }
}
