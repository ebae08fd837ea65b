/*
 * Edits one parameter key and puts a default checkbox in front of the inherited controls. setKey
 * records the key and ticks the box when a DefaultProperty exists for that key and valueSource.
 * The value controls are then enabled only while the box is ticked. The shown value is the stored
 * DefaultProperty value, or an empty string. createControls creates defaultCheckBox, so it must
 * run before fillPanel or setKey.
 */
package app.survey;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class DefaultValueEditor extends ParamEditor {

    public Subject valueSource;

    private String currentKey;

    public JCheckBox defaultCheckBox;

    public DefaultValueEditor(final Subject valueSource) {
        this.valueSource = valueSource;
    }

    @Override
    protected final void fillPanel(final JPanel panel) {
        panel.add(UiFactory.createLabel("Vorgabe nutzen"));

        // The checkbox goes after its label and before the controls that the superclass adds.
        panel.add(defaultCheckBox);
        super.fillPanel(panel);
    }

    @Override
    public final void setComponentsEnabled(final boolean enabled) {
        super.setComponentsEnabled(enabled);
        // Whatever enabled is, the checkbox itself stays enabled.
        defaultCheckBox.setEnabled(true);
    }

    @Override
    public final void createControls() {
        super.createControls();
        defaultCheckBox = UiFactory.createListenerCheckBox(this, false);
        defaultCheckBox.addItemListener(new EnabledCheckboxListener(this));
    }

    public final void setKey(final String key) {
        currentKey = key;
        setEnabled(false);
        defaultCheckBox.setSelected(DefaultProperty.existsForOwner(MessageBundle.toParamKey(currentKey), valueSource));
        setEnabled(true);
        super.setValue(key);

        // The value controls follow the checkbox: ticked enables them, unticked disables them.
        setComponentsEnabled(defaultCheckBox.isSelected());
    }

    @Override
    public final String getTitle() {
        return "Vorgabe";
    }

    @Override
    public final void setValue(final Object parameter) {
        // parameter is cast to String, so any other type throws ClassCastException.
        setKey((String) parameter);
    }

    @Override
    protected final String getHelpText(final Object o) {
        return MessageBundle.getParamName(currentKey);
    }

    @Override
    protected final ParamType getValueType(final Object o) {
        return MessageBundle.getType(currentKey);
    }

    @Override
    protected final String getLabelText(final Object o) {
        return MessageBundle.getDefaultValue(currentKey);
    }

    @Override
    protected final String toDisplayValue(final Object o) {
        final String paramKey = MessageBundle.toParamKey(currentKey);
        // With a null valueSource, or with no stored property for the key, the display value is
        // the empty string.
        if (valueSource != null && DefaultProperty.existsForOwner(paramKey, valueSource)) {
            DefaultProperty instance = DefaultProperty.getProperty(paramKey, valueSource);
            return instance.getValue();
        }

        return "";
    }
}
