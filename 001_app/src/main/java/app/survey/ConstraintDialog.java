/*
 * Builds a modal dialog with four prefilled text fields, where either the three container fields
 * or the single component field can be edited, depending on whether a component string was given.
 * OK marks the dialog as accepted and hides it, while Cancel only hides it. After isAccepted
 * returns true, callers read the edited text from the package-visible fields.
 */
package app.survey;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Debug dialog to edit the MigLayout constraints of a container (layout, rows, columns) or of one
 * component. A null text leaves its field empty.
 */
final class ConstraintDialog extends JDialog {
    JTextField layoutField;
    JTextField rowField;
    JTextField columnField;
    JTextField componentField;
    JButton okButton;
    /**
     * Only the OK listener sets this flag, and isAccepted clears it before each showing, so Cancel
     * or closing the window reads as false.
     */
    private boolean accepted;

    ConstraintDialog(JFrame owner, String layout, String rows, String columns, String component) {
        // The dialog is modal, so setVisible(true) in isAccepted blocks until a button hides the
        // dialog.
        super(owner, "MigLayout Constraints", true);
        layoutField = new JTextField(layout, 40);
        rowField = new JTextField(rows, 40);
        columnField = new JTextField(columns, 40);
        componentField = new JTextField(component, 40);
        // A component's constraints and its container's constraints are never edited together.
        boolean forComponent = component != null;
        layoutField.setEnabled(!forComponent);
        rowField.setEnabled(!forComponent);
        columnField.setEnabled(!forComponent);
        componentField.setEnabled(forComponent);

        // With zero rows and two columns, GridLayout grows by one row per label and field pair,
        // here four rows with 5-pixel gaps.
        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.add(new JLabel("Layout"));
        fields.add(layoutField);
        fields.add(new JLabel("Rows"));
        fields.add(rowField);
        fields.add(new JLabel("Columns"));
        fields.add(columnField);
        fields.add(new JLabel("Component"));
        fields.add(componentField);

        JButton ok = new JButton("OK");
        okButton = ok;
        layoutField.addKeyListener(new EnterKeyAdapter(this, layoutField));
        rowField.addKeyListener(new EnterKeyAdapter(this, rowField));
        columnField.addKeyListener(new EnterKeyAdapter(this, columnField));
        componentField.addKeyListener(new EnterKeyAdapter(this, componentField));
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The flag must be set before hiding, because hiding ends the blocked setVisible
                // call in isAccepted, which then reads it.
                accepted = true;
                setVisible(false);
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        // As the default button, OK is pressed by the Enter key in the dialog just as by a click.
        getRootPane().setDefaultButton(ok);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Shows the modal dialog and tells whether it was closed with OK.
     */
    static boolean isAccepted(ConstraintDialog dialog) {
        // Cleared first so that a dialog shown again does not keep the OK result of an earlier
        // showing.
        dialog.accepted = false;
        dialog.setVisible(true);
        // Disposing releases the window once the modal call returns, and the text fields keep
        // their contents for the caller to read.
        dialog.dispose();
        return dialog.accepted;
    }
}
