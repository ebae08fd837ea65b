/*
 * Reacts to the individual-values checkbox of an AnswerRangePanel. When checked, it disables the
 * left and right text fields, enables the value table, and fills the first and last cells from
 * those fields wherever the range has no value. When unchecked, it clears the table selection.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

/**
 * <p>Schaltet die benötigte GUI bei Änderungen um, wenn verschiedene Antwortwerte eingetragen werden</p>
 */
final class ToggleActionListener implements ActionListener {
    private AnswerRangePanel host;

    ToggleActionListener(AnswerRangePanel host) {
        this.host = host;
    }

    public final void actionPerformed(ActionEvent e) {
        boolean individual = host.individualCheck.isSelected();
        host.leftField.setEnabled(!individual);
        host.rightField.setEnabled(!individual);
        host.valueMap.setTableEnabled(individual);
        if (individual) {
            host.valueMap.setSelectedItem(host.range);
            ScaleAnswer start = ScaleAnswer.fromScaleIndex(0);
            Map values = host.range == null ? null : host.range.getAlternatives();
            if (host.range == null) {
                // Without a range, the spinner count is passed to the table so its size follows
                // the count.
                host.valueMap.setSortColumn(host.countSpinner.getIntValue());
            }
            // The first cell is filled only when the range has no alternative at scale index 0, so
            // existing values are kept.
            if (values == null || values.get(start) == null) {
                host.valueMap.setCellValue(0, host.leftField.getText());
            }
            int count = host.countSpinner.getIntValue();
            // The last index is the count minus one, so a count of 5 fills cell 4.
            ScaleAnswer end = ScaleAnswer.fromScaleIndex(count - 1);
            if (values == null || values.get(end) == null) {
                host.valueMap.setCellValue(count - 1, host.rightField.getText());
            }
        } else {
            host.valueMap.setSelectedItem( null );
        }
    }

}
