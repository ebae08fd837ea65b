/*
 * Form with a single name field for a course type. createControls must run before clear,
 * createComponents or the other methods, because nameField stays null until then. The entered
 * name, trimmed, becomes a CatalogKey tied to the open evaluation.
 */
package app.survey;

import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Editiert den Namen eines Veranstaltungstyps.
 */
public final class CourseTypeEditor extends AbstractModelEditor {

    public JTextField nameField;

    @Override
    public final void clear() {
        this.nameField.setText("");
    }

    @Override
    protected final List createComponents() {
        final Vector vector = new Vector();
        vector.addElement(UiFactory.createLabel("Name:"));
        vector.addElement(this.nameField);
        return vector;
    }

    @Override
    public final void createControls() {
        this.nameField = UiFactory.createValidatingTextField(30, 50, this);
    }

    /**
     * A key for the entered name in the open evaluation.
     */
    public final CatalogKey createCourseType() {
        return new CatalogKey(this.nameField.getText().trim(), MainFrame.requireOpenEvaluation());
    }

    @Override
    public final String getTitle() {
        return "Veranstaltungstyp";
    }

    @Override
    public final String getValidationError() {
        // The text is trimmed first, so a name of only blanks counts as empty.
        return checkNotEmpty(this.nameField.getText().trim(), "Name");
    }

    @Override
    public final JComponent getFocusComponent() {
        return this.nameField;
    }
}
