/*
 * Provides a one-field form for a secretariat's location. createControls builds locationField,
 * which clear, createComponents and the other methods all use, so it has to run first. Validation
 * rejects an empty location, and createRecord turns the text into a NamedEntry for the open fach.
 */
package app.survey;

import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Editiert die Ortsbezeichnung eines Sekretariats.
 */
public final class SecretariatPanel extends AbstractModelEditor {

    public JTextField locationField;

    @Override
    public final void clear() {
        this.locationField.setText("");
    }

    @Override
    protected final List createComponents() {
        final Vector vector = new Vector();
        vector.addElement(UiFactory.createLabel("Ort:"));
        vector.addElement(this.locationField);
        return vector;
    }

    @Override
    public final void createControls() {
        this.locationField = UiFactory.createValidatingTextField(30, 50, this);
    }

    /**
     * The entered location for the open fach.
     */
    public final NamedEntry createRecord() {
        // The text is trimmed before storing, so "  Nord " is stored as "Nord".
        return new NamedEntry(this.locationField.getText().trim(), MainFrame.requireOpenFach());
    }

    @Override
    public final String getTitle() {
        return "Sekretariat";
    }

    @Override
    public final String getValidationError() {
        // checkNotEmpty receives the untrimmed field text together with "Ort" as the field name
        // for its message.
        return checkNotEmpty(this.locationField.getText(), "Ort");
    }

    @Override
    public final JComponent getFocusComponent() {
        return this.locationField;
    }
}
