package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Remembers the state of the heading checkbox chosen by the user, so that it
 * can be restored when text is entered into the heading field again.
 * 
 */
final class CheckBoxSyncListener implements ActionListener 
{
  private QuestionBlockEditor owner;

  CheckBoxSyncListener(QuestionBlockEditor editor) { owner = editor; }

  @Override
  public final void actionPerformed(ActionEvent e) 
  {
    // iterating holds the user's last choice, and TextFieldDocumentListener restores the checkbox
    // from it.
    owner.iterating = owner.showHeadingCheckBox.isSelected();
  }
}
