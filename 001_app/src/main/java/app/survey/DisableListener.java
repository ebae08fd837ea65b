package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisableListener implements ActionListener {
    private EvaluationForm form;

    DisableListener(EvaluationForm form2) {
        this.form = form2;
    }

    /**
     * Every action updates the display name with false.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        this.form.updateDisplayName(false);
    }
}
