package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * ENTER in the name field stores the edited grade name.
 */
final class EnterKeyAction extends AbstractAction {

    private ScoringWidget widget;

    EnterKeyAction(ScoringWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        widget.commitEdit();
    }
}
