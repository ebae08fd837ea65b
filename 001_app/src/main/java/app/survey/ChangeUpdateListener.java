package app.survey;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Lets the spinner field check for changes when its state changes.
 */
final class ChangeUpdateListener implements ChangeListener {
    private SpinnerField target;

    ChangeUpdateListener(SpinnerField target) {
        this.target = target;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        // Every state change runs the change check, the same one focus loss triggers.
        target.fireIfChanged();
    }
}
