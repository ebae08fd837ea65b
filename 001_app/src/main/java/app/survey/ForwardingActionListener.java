package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Collapses or expands the target panel on every action, whatever the event holds.
 */
final class ForwardingActionListener implements ActionListener {

    private CollapsiblePanel target;

    ForwardingActionListener(CollapsiblePanel target) {
        this.target = target;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        target.toggleCollapsed();
    }
}
