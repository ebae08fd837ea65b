/*
 * Keeps the heading checkbox in step with the heading text and notifies selfEditor, when present,
 * on each insert or removal. When the first character is typed, the selection saved in iterating
 * comes back; when the text is cleared, the checkbox is unchecked and disabled.
 */
package app.survey;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextFieldDocumentListener implements DocumentListener 
{
  private QuestionBlockEditor owner;

  TextFieldDocumentListener(QuestionBlockEditor editor) { owner = editor; }

  @Override
  public final void insertUpdate(DocumentEvent e) 
  {
    // Acts only while the trimmed text is exactly one character: typing "A" into an empty field
    // restores the checkbox, but pasting "AB" at once does not.
    if (owner.headingField.getText() != null  && owner.headingField.getText().trim().length() == 1 && ! owner.showHeadingCheckBox.isSelected())
    {
      owner.showHeadingCheckBox.setSelected(owner.iterating);
      owner.showHeadingCheckBox.setEnabled(owner.editable);
    }
    
    if (owner.selfEditor != null) { owner.selfEditor.onChange(); }
  }

  @Override
  public final void removeUpdate(DocumentEvent e) 
  {
    if (owner.headingField.getText() == null  || owner.headingField.getText().trim().isEmpty())
    {
      if (owner.showHeadingCheckBox.isSelected()) {owner.showHeadingCheckBox.setSelected(false);}
        
      owner.showHeadingCheckBox.setEnabled(false);
    }
    if (owner.selfEditor != null) { owner.selfEditor.onChange(); }
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {}
}
