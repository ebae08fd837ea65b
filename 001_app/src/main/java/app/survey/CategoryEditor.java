/*
 * Editor for a category's name and order. Mode 1 adds an "insert at end" checkbox that disables
 * the order spinner. createControls builds the fields, and createComponents lists them as label
 * and control pairs. getValidationError requires a non-blank name, and createReportKey turns the
 * input into a ReportKey for the open evaluation.
 */
package app.survey;

import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Editiert Kategorie
 */
public final class CategoryEditor extends AbstractModelEditor {

    public JTextField nameField;

    public SpinnerField orderField;

    JCheckBox appendCheck;

    private int mode;


    /**
     * The base constructor already ran createControls and rebuild while mode was still 0. They run
     * again here with the real mode, which replaces those first controls.
     */
    public CategoryEditor(int mode) {
        this.mode = mode;
        this.createControls();
        this.rebuild();
    }


    @Override
    public final void clear() {
        this.nameField.setText("");
        if (this.mode == 1) {
            this.appendCheck.setSelected(true);
            this.orderField.setEnabled(false);
        }
    }


    @Override
    protected final List createComponents() {
        final Vector vector;
        (vector = new Vector()).addElement(UiFactory.createLabel("Name:"));
        vector.addElement(this.nameField);
        vector.addElement(UiFactory.createLabel("Reihenfolge:"));
        vector.addElement(this.orderField.getSpinner());
        if (this.mode == 1) {
            // The empty label fills the label slot, so the checkbox pairs up like the other rows.
            vector.addElement(UiFactory.createLabel(""));
            vector.addElement(this.appendCheck);
        }
        return vector;
    }


    @Override
    public final void createControls() {
        this.nameField = UiFactory.createValidatingTextField(30, 50, this);
        // The order spinner allows 0 to 10000.
        this.orderField = UiFactory.createSpinnerField(0, 10000, null);
        if (this.mode == 1) {
            this.appendCheck = UiFactory.createCheckBox("Am Ende einfügen", true);
            // Starts disabled because the checkbox starts checked.
            this.orderField.setEnabled(false);
            this.appendCheck.addItemListener(new CheckBoxEnabledListener(this));
        }
    }

    public final ReportKey createReportKey() {
        final int index;
        // -1: am Ende einfügen
        if (this.mode == 1 && this.appendCheck.isSelected()) {
            index = -1;
        } else {
            // Example: in mode 1 with the box checked, the index is -1 whatever the spinner shows.
            // With the box unchecked and the spinner at 4, the index is 4. Other modes always use
            // the spinner value.
            index = this.orderField.getIntValue();
        }
        return new ReportKey(this.nameField.getText(), MainFrame.requireOpenEvaluation(), index);
    }


    @Override
    public final String getTitle() {
        return "Kategorie";
    }


    @Override
    public final String getValidationError() {
        return checkNotEmpty(this.nameField.getText(), "Name");
    }


    @Override
    public final JComponent getFocusComponent() {
        return this.nameField;
    }
}
