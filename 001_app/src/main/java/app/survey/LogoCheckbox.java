package app.survey;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Check box that switches the printing of a logo on or off. The choice is a property of the open
 * subject; the logo itself is the document stored under logoKey (see LogoChooser).
 */
public final class LogoCheckbox {

    JCheckBox checkBox;

    /** The component to place in a form. */
    JComponent component;

    private String logoKey;

    private String useKey;

    /**
     * @param runOnSelect whether each change of the box is saved at once
     */
    public LogoCheckbox(String label, String logoKey, String useKey, boolean runOnSelect) {
        this.logoKey = logoKey;
        this.useKey = useKey;
        checkBox = UiFactory.createCheckBox(label, false);
        component = checkBox;
        refresh();
        checkBox.addItemListener(new LogoCheckboxListener(this, runOnSelect));
    }

    /**
     * Whether a logo is stored for the open subject or the default subject.
     */
    final boolean isSet() {
        return StoredDocument.existsFor(logoKey, MainFrame.requireOpenFach())
                || StoredDocument.existsFor(logoKey, Subject.getDefault());
    }

    /**
     * Shows the stored choice.
     */
    public final void refresh() {
        checkBox.setSelected(DefaultProperty.getProperty(useKey, MainFrame.requireOpenFach()).isEnabled());
    }

    /**
     * Stores the choice for the open subject.
     */
    public final void save() {
        Subject subject = MainFrame.requireOpenFach();
        if (DefaultProperty.existsForOwner(useKey, subject)) {
            DefaultProperty property = DefaultProperty.getProperty(useKey, subject);
            property.setEnabled(checkBox.isSelected());
            property.finish();
        } else {
            DefaultProperty.create(useKey, subject, String.valueOf(checkBox.isSelected()));
        }
    }
}
