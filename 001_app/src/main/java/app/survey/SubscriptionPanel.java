/*
 * Form for a subscription record: event number and name are shown read-only, next to an editable
 * e-mail field and a spinner for the RAW id of the last dispatch. createControls builds the
 * fields, and createComponents lists them as label-field pairs in display order, so createControls
 * must run first or the list holds nulls. clear empties every field and sets the spinner to 0.
 */
package app.survey;

import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

final class SubscriptionPanel extends AbstractModelEditor
{


    ValidatingTextField numberField;
    ValidatingTextField nameField;
    ValidatingTextField emailField;
    SpinnerField rawIdField;
    
    @Override
    public final void clear()
    {
        // The resets are bracketed by setEnabled(false) and setEnabled(true). The panel
        // therefore always ends enabled, even if it was disabled before.
        super.setEnabled(false);
        numberField.setText("");
        nameField.setText("");
        emailField.setText("");
        rawIdField.setValue(Integer.valueOf(0));
        super.setEnabled(true);
    }

    @Override
    protected final List createComponents()
    {
       Vector components = new Vector();
       components.add(UiFactory.createLabel("Veranstaltungsnummer"));
       components.add(numberField);
       components.add(UiFactory.createLabel("Veranstaltungsname"));
       components.add(nameField);
       components.add(UiFactory.createLabel("E-Mail-Adresse"));
       components.add(emailField);
       components.add(UiFactory.createLabel("RAW-Id letzter Versand"));
       components.add(rawIdField.getSpinner());
       return components;
    }

    @Override
    public final void createControls()
    {
       numberField = UiFactory.createValidatingTextField(20, 50, this);
       numberField.setEditable(false);
       nameField = UiFactory.createValidatingTextField(20, 100, this);
       nameField.setEditable(false);
       emailField = UiFactory.createValidatingTextField(20, 100, this);
       // Number and name are made read-only above; e-mail and this spinner stay editable.
       rawIdField = UiFactory.createSpinnerField(1, 0, 10000000, this);
    }

    @Override
    public final String getTitle()
    {
       return "Abonnement";
    }

    @Override
    public final String getValidationError()
    {
       // Always reports no validation error.
       return null;
    }

    @Override
    public final JComponent getFocusComponent()
    {
       // Focus starts on the e-mail field, the only editable text field.
       return emailField;
    }
    

}
