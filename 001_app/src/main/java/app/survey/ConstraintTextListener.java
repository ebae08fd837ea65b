/*
 * Validates a MigLayout constraint field when its action fires, by parsing the field's text with
 * ConstraintParser. On success it paints the field white and enables the dialog's OK button. On
 * failure it paints the field with the error background and disables OK.
 */
package app.survey;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.miginfocom.layout.ConstraintParser;

final class ConstraintTextListener
  implements ActionListener
{
  private EnterKeyAdapter owner;
  
  ConstraintTextListener(EnterKeyAdapter owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    String text = owner.field.getText();
    // the text is checked by parsing it; a parse failure marks the field as invalid
    try
    {
      // The field is matched by identity against the four dialog fields to choose a parser; a
      // field that matches none of them is not parsed and so counts as valid.
      if (owner.field == owner.dialog.layoutField) {
        ConstraintParser.parseLayoutConstraint(text);
      } else if (owner.field == owner.dialog.rowField) {
        ConstraintParser.parseRowConstraints(text);
      } else if (owner.field == owner.dialog.columnField) {
        ConstraintParser.parseColumnConstraints(text);
      } else if (owner.field == owner.dialog.componentField) {
        ConstraintParser.parseComponentConstraint(text);
      }
      owner.field.setBackground(Color.WHITE);
      owner.dialog.okButton.setEnabled(true);
    }
    catch (Exception e)
    {
      // Any exception thrown while parsing lands here, not only syntax errors.
      owner.field.setBackground(GuiConstants.errorBackground);
      owner.dialog.okButton.setEnabled(false);
    }
  }
}
