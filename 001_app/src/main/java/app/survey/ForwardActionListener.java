package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Apply: hands the edited comment on to the views registered with the panel, which store it.
 */
final class ForwardActionListener implements ActionListener {
    private CommentPanel panel;

    ForwardActionListener(CommentPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.onChange();
    }
}
