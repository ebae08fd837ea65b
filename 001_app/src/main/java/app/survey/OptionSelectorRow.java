/*
 * Form row that binds one ChoiceSetting to a label and to a combo box filled with the setting's
 * choices as strings. refresh pulls the setting's current value into the combo box. setActive
 * writes the selected entry back together with the passed flag.
 */
package app.survey;

import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;

public final class OptionSelectorRow implements ChangeNotifier, ContentView {

    private ChoiceSetting option;
    private JLabel label = UiFactory.createLabel("");
    private AutoWidthComboBox comboBox = UiFactory.createAutoWidthComboBox(this);


    public OptionSelectorRow(ChoiceSetting setting) {
        option = setting;
        label.setText(option.getLabel());
        for (Iterator i = option.getChoices().iterator(); i.hasNext();) {
            String obj = (String) i.next();
            comboBox.addItem(obj);
        }

    }

    @Override
    public void setActive(boolean booleanValue) {
        // The value written is whichever entry the combo box shows at call time.
        option.setValue((String) comboBox.getSelectedItem(), booleanValue);
    }

    @Override
    public JLabel getLabel() {
        return label;
    }

    @Override
    public JComponent getComponent() {
        return comboBox;
    }

    @Override
    public void onChange() {
    }

    @Override
    public void refresh() {
        // The setting is refreshed first, so the combo box shows its latest value.
        option.refresh();
        comboBox.setSelectedItem(option.getValue());
    }

}
