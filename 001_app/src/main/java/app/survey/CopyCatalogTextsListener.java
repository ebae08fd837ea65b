/*
 * Copies the texts of the catalog chosen in the owner dialog's combo box into that dialog by
 * calling loadCatalogValues with false, and does nothing when no catalog is selected.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyCatalogTextsListener implements ActionListener 
{
  private PaperTextDialog owner;

  CopyCatalogTextsListener (PaperTextDialog dlg) { owner = dlg; }

  @Override
  public final void actionPerformed(ActionEvent e) 
  {
    final QuestionCatalogModel selected;
    
    if ((selected = (QuestionCatalogModel) owner.catalogCombo.getSelectedItem()) == null)
    {
        return;
    }
     
    owner.loadCatalogValues(selected, false);
  }
}
