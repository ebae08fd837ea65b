/*
 * Keeps the end date controls in step with the "no end date" checkbox. While it is checked, the
 * picker button is disabled and the label reads "Keines".
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoneDateToggleListener implements ActionListener {
    private EvaluationBaseDialog owner;

    NoneDateToggleListener(EvaluationBaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean selected = owner.noEndDateBox.isSelected();
        owner.pickEndDateButton.setEnabled(!selected);
        // Even when unchecked, the label falls back to "Keines" if no end date has been set yet.
        if (!selected && owner.endDate != null) {
            owner.endDateLabel.setText(Stuff.formatDate(owner.endDate.getTime()));
        }
        else {
            owner.endDateLabel.setText("Keines");
        }
    }
}
