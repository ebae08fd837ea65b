/*
 * Opens the date picker preset to the dialog's current end date; setDate runs before setVisible so
 * the picker opens on that value.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogListener implements ActionListener {
    private EvaluationBaseDialog owner;

    OpenDialogListener(EvaluationBaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        this.owner.datePicker.setDate(owner.endDate);
        this.owner.datePicker.setVisible(true);

    }
}
