/*
 * Reloads the dialog's current catalog on each action by calling loadCatalogValues with true.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UseDefaultTextsListener implements ActionListener 
{
  private PaperTextDialog owner;

  UseDefaultTextsListener (PaperTextDialog dlg) { owner = dlg; }

  @Override
  public final void actionPerformed(ActionEvent e) 

  {
      owner.loadCatalogValues(owner.catalog, true);
  }
}
