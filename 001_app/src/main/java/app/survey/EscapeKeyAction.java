package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * ESC leaves the add or delete mode of the widget.
 */
final class EscapeKeyAction extends AbstractAction {

    private ScoringWidget widget;

    EscapeKeyAction(ScoringWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        widget.cancelAddDelete();
    }
}
