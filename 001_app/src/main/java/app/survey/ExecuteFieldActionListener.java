package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExecuteFieldActionListener
  implements ActionListener
{
  private SheetSettingsPanel owner;

  ExecuteFieldActionListener(SheetSettingsPanel owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    // Reads headingOptions at click time, not at construction.
    ActionRunner.execute(this.owner.headingOptions);
  }
}
