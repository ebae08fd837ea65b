/*
 * Whenever the component it is attached to fires an action, calls updateDisplayName(false) on the
 * EvaluationForm given at construction, so the name is recomputed.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EvaluationFormPeriodListener implements ActionListener {
    private EvaluationForm form;

    EvaluationFormPeriodListener(EvaluationForm form2) {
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
