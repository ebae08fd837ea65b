package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionToggleListener2 implements ActionListener 
{
  private PaperTextDialog owner;

  SelectionToggleListener2 (PaperTextDialog dlg) { owner = dlg; }

  @Override
  public final void actionPerformed(ActionEvent e) 
  {
    // Deselecting restores the default headline before disabling the field. Selecting keeps any
    // edits.
    final boolean selected = owner.checkboxHeadline.isSelected();
    
    if (!selected)
    {
        owner.textHeadline.setText(PaperTextDialog.getIntroHeadline());
    }
    owner.textHeadline.setEnabled(selected);
  }
}
