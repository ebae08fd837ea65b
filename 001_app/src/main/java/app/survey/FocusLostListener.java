package app.survey;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Lets the spinner field check for changes when it loses the focus.
 */
final class FocusLostListener extends FocusAdapter {
    private SpinnerField target;

    FocusLostListener(SpinnerField target) {
        super();
        this.target = target;
    }

    @Override
    public final void focusLost(FocusEvent event) {
        // Losing focus runs the same change check as a spinner state change.
        target.fireIfChanged();
    }
}
