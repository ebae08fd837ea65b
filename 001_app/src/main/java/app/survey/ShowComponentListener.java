/*
 * Action listener that makes the owner's previewBox visible; it never hides the box again.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowComponentListener
  implements ActionListener
{
  private OptionsPanel owner;
  
  ShowComponentListener(OptionsPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    owner.previewBox.setVisible(true);
  }
}
