package app.survey;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Settings row that edits a default property as a single line of text.
 */
public class TextFieldEditor implements ContentView {

    private DefaultProperty setting;

    protected JLabel label;

    private ValidatingTextField field;

    public TextFieldEditor(DefaultProperty setting, String text) {
        this.setting = setting;
        label = UiFactory.createLabel(text);
        field = UiFactory.createValidatingTextField(30, 1000);
        field.setText(setting.getValue());
    }

    /**
     * Writes and finishes the property only when the text differs from the stored value.
     */
    @Override
    public void setActive(boolean closingApp) {
        if (!field.getText().equals(setting.getValue())) {
            setting.setValue(field.getText());
            setting.finish();
        }
    }

    @Override
    public JLabel getLabel() {
        return label;
    }

    @Override
    public JComponent getComponent() {
        return field;
    }

    @Override
    public void refresh() {
        setting = DefaultProperty.getProperty(setting.getKey(), setting.getOwner());
        field.setText(setting.getValue());
    }

    /**
     * Stores the edited value.
     */
    public void apply() {
        setActive(true);
    }
}
