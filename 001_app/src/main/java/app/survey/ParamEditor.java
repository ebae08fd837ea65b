/*
 * Editor for one parameter that keeps a field of every kind and shows the one chosen by the
 * model's type. createControls must run first, since every other method uses the fields it
 * creates. setValue asks the subclass for the display text, name label, type and help text, fills
 * the matching field, then rebuilds the layout through fillPanel. getValue reads the same field
 * back as a string in the form setValue accepts.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.NumberFormatter;

import net.miginfocom.layout.CC;

/**
 * This is the base class for the single editor fields. The actual editor field
 * used is dependent on {@link ParamType} and passed from the derived classes.
 * Conversion of the internal string representation to a text for displaying in
 * the field is also done by derived classes.
 */
public abstract class ParamEditor extends AbstractModelEditor {
    /**
     * Field per type code, as addEditorComponent places them: 0 textField, 1 stringField, 2
     * comboBox, 3 checkBox, 4 countSpinner, 5 colorPanel with colorButton, 6 intSpinner, 7
     * decimalField.
     */
    private JFormattedTextField decimalField;
    private ValidatingTextField textField;
    private ParamTextEditor stringField;
    private JCheckBox checkBox;
    private AutoWidthComboBox comboBox;
    private SpinnerField intSpinner;
    private SpinnerField countSpinner;
    private JLabel label;  // label that displays the parameter's name
    private JButton helpButton;
    ColorSwatch colorPanel;
    private JButton colorButton;
    Color color;

    private int type;  // 0 <= type <= 7 selects one of the above fields
    protected boolean compactLayout;  // if true then skip external label and helpButton

    /**
     * The type holds the value of ParamType.STRING until the first setValue.
     */
    public ParamEditor() {
        type = ParamType.STRING.getValue();
    }

    @Override
    public final JComponent getFocusComponent() {
        // Any type without a case here gets the combo box.
        switch(type) {
            case 0:
                return textField;
            case 3:
                return checkBox;
            case 4:
                return (JComponent) countSpinner.getSpinner();
            case 5:
                return colorButton;
            case 6:
                return (JComponent) intSpinner.getSpinner();
            case 7:
                return decimalField;
        }
        return comboBox;
    }

    /**
     * Clears the field.
     */
    @Override
    public final void clear() {
        // The editor is disabled before the fields are reset and stays disabled afterwards.
        setEnabled(false);
        // Each field gets its empty value: "0.00", empty texts, 0 in both spinners and black as
        // the colour.
        decimalField.setText("0.00");
        textField.setText("");
        stringField.setContent("");
        countSpinner.setValue(0);
        intSpinner.setValue(0);
        color = Color.BLACK;
        setEnabled(false);
    }

    @Override
    protected final boolean usesGridLayout() {
        return true;
    }

    @Override
    protected final List createComponents() {
        return null;
    }

    @Override
    protected void fillPanel(JPanel panel) {
        super.fillPanel(panel);
        // In compact layout neither the name row nor the help button is added, only the value
        // field.
        if(compactLayout) {
            addEditorComponent(panel, null);
            return;
        }
        panel.add(UiFactory.createLabel(Messages.getMessage("param.name")), new CC().alignX("right"));
        panel.add(label);
        panel.add(UiFactory.createLabel(Messages.getMessage("param.value")), new CC().alignX("right"));
        addEditorComponent(panel, helpButton);
    }

    /**
     * Places the field for the current type; for type 5 the swatch, the colour button and any help
     * button share one cell split into three or two parts.
     */
    private void addEditorComponent(JPanel panel, JButton helpButton) {
        CC cc = new CC();
        boolean add = true;
        switch(type) {
            case 0:
                panel.add(textField, cc);
                break;
            case 1:
                panel.add(stringField.createComponent(), cc);
                break;
            case 2:
                panel.add(comboBox, cc);
                break;
            case 3:
                panel.add(checkBox, cc);
                break;
            case 4:
                panel.add(countSpinner.getSpinner(), cc);
                break;
            case 5:
                panel.add(colorPanel, new CC().split(helpButton != null ? 3 : 2));
                panel.add(colorButton);
                if(helpButton != null) {
                    panel.add(helpButton);
                }
                add = false;
                break;
            case 6:
                panel.add(intSpinner.getSpinner(), cc);
                break;
            case 7:
                panel.add(decimalField, cc);
                break;
        }
        // For every other type, the help button, if any, follows the field.
        if(add && helpButton != null) {
            cc.setSplit(2);
            panel.add(helpButton);
        }
    }

    @Override
    public void setComponentsEnabled(boolean enabled) {
        textField.setEditable(enabled);
        decimalField.setEditable(enabled);
        stringField.setEditable(enabled);
        comboBox.setEnabled(enabled);
        checkBox.setEnabled(enabled);
        countSpinner.getSpinner().setEnabled(enabled);
        intSpinner.getSpinner().setEnabled(enabled);
        colorButton.setEnabled(enabled);
    }

    @Override
    public void createControls() {
        // The field uses a fixed two-decimal format; invalid text is allowed while typing and
        // characters are overwritten, and getValue returns the raw text, not a parsed number.
        DecimalFormat format = new DecimalFormat("0.00");
        NumberFormatter numberFormatter = new NumberFormatter(format);
        numberFormatter.setOverwriteMode(true);
        numberFormatter.setAllowsInvalid(true);
        decimalField = new JFormattedTextField(numberFormatter);
        textField = UiFactory.createValidatingTextField(30, 1000, this);
        stringField = new ParamTextEditor(5, 40, this);
        checkBox = UiFactory.createListenerCheckBox(this);
        comboBox = UiFactory.createAutoWidthComboBox(this, null);
        comboBox.disableLimit(false);
        countSpinner = UiFactory.createSpinnerField(0, 100000, this);
        intSpinner = UiFactory.createSpinnerField(0, -10000, 10000, this);
        label = UiFactory.createLabel("");
        colorPanel = new ColorSwatch(this);
        colorButton = new JButton(Messages.getMessage("parameditor.bt.choose.color"));
        colorButton.addActionListener(new ColorChooserListener(this));
    }

    /**
     * Returns the current value of the active editor field as string.
     */
    public final String getValue() {
        switch(type) {
            case 0:
                return textField.getText();
            case 1:
                return stringField.getContent();
            case 2:
                Object value = comboBox.getSelectedItem();
                // For labelled options the key, not the shown label, is returned, matching what
                // setValue compares against.
                if(value instanceof LabeledValue) {
                    return ((LabeledValue) value).value;
                } else {
                    return value.toString();
                }
            case 6:
                return intSpinner.readValue().toString();
            case 3:
                // "ja" and "nein" mirror setValue, which selects the box only for exactly "ja".
                return checkBox.isSelected() ? "ja" : "nein";
            case 4:
                return countSpinner.readValue().toString();
            case 5:
                return Stuff.colorToString(color, false);
            case 7:
                return decimalField.getText();
        }
        // Type codes outside 0 to 7 end here.
        throw new IllegalStateException();
    }

    protected abstract String toDisplayValue(Object model);

    protected abstract String getLabelText(Object model);

    protected abstract ParamType getValueType(Object model);

    protected abstract String getHelpText(Object model);

    /**
     * Shows the value of the passed model in the editor field matching its type.
     *
     * @param model
     */
    public void setValue(Object model) {
        // The editor stays disabled from here until the new field and layout are in place.
        setEnabled(false);
        String value = toDisplayValue(model);
        label.setText(getLabelText(model));
        // The type is set before the switch and before rebuild, so both getValue and the new
        // layout use it.
        type = getValueType(model).getValue();
        switch(type) {
            case 0:
                textField.setText(value);
                break;
            case 1:
                stringField.setContent(value);
                break;
            case 2:  // fill the combo box with the option keys and, if present, their labels
                // For type 2 the value type must be an I18nChoices, or the cast fails; labels,
                // when present, are read at the same index as keys.
                I18nChoices options = (I18nChoices) getValueType(model);
                String keys[] = options.keys;
                String labels[] = options.labels;
                int index = 0;
                List items = new ArrayList(keys.length);
                for(int i = 0; i < keys.length; i++) {
                    String key = keys[i];
                    if(labels == null) {
                        items.add(key);
                    } else {
                        items.add(new LabeledValue(key, labels[i]));
                    }
                    // The last key matching the value wins, and with no match the first entry is
                    // selected; e.g. keys {"a","b"} and value "b" give index 1.
                    if(Messages.equalsLocalized(key, value)) {
                        index = i;
                    }
                }
                comboBox.setItemsAndFit(items, true);
                comboBox.setSelectedIndex(index);
                break;
            case 3:
                checkBox.setSelected(value.equals("ja"));
                break;
            case 4:
                try {
                    // Text that is not an integer, e.g. "12x", sets the spinner to 0.
                    countSpinner.setValue(new Integer(value));
                } catch(NumberFormatException e) {
                    countSpinner.setValue(0);
                }
                break;
            case 5:
                color = Stuff.parseColor(value);
                // The swatch gets the same colour and is repainted so it shows it at once.
                colorPanel.color = color;
                colorPanel.repaint();
                break;
            case 6:
                try {
                    intSpinner.setValue(new Integer(value));
                } catch(NumberFormatException e) {
                    intSpinner.setValue(0);
                }
                break;
            case 7:
                decimalField.setText(value);
                break;
            default:
                throw new IllegalArgumentException("unknown type");
        }
        // A new help button is made on each call, or dropped when there is no help text, before
        // rebuild lays it out.
        String helpText = getHelpText(model);
        if(helpText != null) {
            helpButton = UiFactory.createButton(Messages.getMessage("generic.help"), helpText);
        } else {
            helpButton = null;
        }
        rebuild();
        setEnabled(true);
    }

    @Override
    public final String getValidationError() {
        return null;
    }
}
