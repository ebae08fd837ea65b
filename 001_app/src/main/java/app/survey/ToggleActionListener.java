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

    /**
     * Individual mode disables the left and right fields and enables the value map. The first and
     * last map entries are seeded from those fields unless the range already has values there.
     * With count 5 this fills indices 0 and 4.
     */
    public final void actionPerformed(ActionEvent e) {
        boolean individual = host.individualCheck.isSelected();
        host.leftField.setEnabled(!individual);
        host.rightField.setEnabled(!individual);
        host.valueMap.setEnabled(individual);
        if (individual) {
            host.valueMap.setRange(host.range);
            ScaleAnswer start = ScaleAnswer.fromScaleIndex(0);
            Map values = host.range == null ? null : host.range.getValueMap();
            // Without a range, the map size comes from the spinner.
            if (host.range == null) {
                host.valueMap.setCount(host.countSpinner.getCount());
            }
            if (values == null || values.get(start) == null) {
                host.valueMap.setValue(0, host.leftField.getText());
            }
            int count = host.countSpinner.getCount();
            ScaleAnswer end = ScaleAnswer.fromScaleIndex(count - 1);
            if (values == null || values.get(end) == null) {
                host.valueMap.setValue(count - 1, host.rightField.getText());
            }
        } else {
            host.valueMap.setRange( null );
        }
    }

}
