/*
 * Action listener for a sheet settings panel: on each click it passes the panel's headingOptions
 * dialog to ActionRunner.execute, which opens the advanced header settings.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AdvancedHeaderOpenListener
  implements ActionListener
{
  private SheetSettingsPanel owner;

  AdvancedHeaderOpenListener(SheetSettingsPanel owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    // Reads headingOptions at click time, not at construction.
    ActionRunner.execute(this.owner.headingOptions);
  }
}
