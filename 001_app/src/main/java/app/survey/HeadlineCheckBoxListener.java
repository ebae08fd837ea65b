/*
 * Links the headline text field to its checkbox. Unchecking resets the text to the default intro
 * headline and disables the field, and checking enables editing.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HeadlineCheckBoxListener implements ActionListener 
{
  private PaperTextDialog owner;

  HeadlineCheckBoxListener (PaperTextDialog dlg) { owner = dlg; }

  @Override
  public final void actionPerformed(ActionEvent e) 
  {
    final boolean selected = owner.checkboxHeadline.isSelected();
    
    if (!selected)
    {
        owner.textHeadline.setText(PaperTextDialog.getIntroHeadline());
    }
    owner.textHeadline.setEnabled(selected);
  }
}
