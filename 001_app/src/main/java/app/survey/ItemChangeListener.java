package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

/**
 * Calls update callback on a change of the checked state.
 */
final class ItemChangeListener implements ItemListener {

    /**
     * Dialog to call back with a "changed" notification.
     */
    private ChangeNotifier target;

    /**
     * Constructs new listener.
     */
    ItemChangeListener(JToggleButton button,
            ChangeNotifier target) {
        // The button argument is not stored. Only the target is kept.
        this.target = target;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Runs for both selection and deselection events, so one switch can call onChange more
        // than once.
        this.target.onChange();
    }

}
