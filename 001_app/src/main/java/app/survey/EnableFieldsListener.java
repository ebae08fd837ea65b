/*
 * Enables or disables four fields of an OptionsPanel together, following the state of its
 * enableBox checkbox each time an action fires.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EnableFieldsListener
  implements ActionListener
{
  private OptionsPanel owner;
  
  EnableFieldsListener(OptionsPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    boolean b = owner.enableBox.isSelected();
    owner.targetField.setEnabled(b);
    owner.numberField.setEnabled(b);
    owner.labelField.setEnabled(b);
    owner.extraField.setEnabled(b);
  }
}
