/*
 * Text field that keeps a committed baseline text. It notifies its ChangeNotifier when
 * commitIfChanged finds the text has changed since the last setText or commit.
 */
package app.survey;

import javax.swing.JTextField;
import javax.swing.text.Document;

public final class ValidatingTextField
  extends JTextField
{

  private ChangeNotifier undoListener;

  private String committedText;
  
  int maxLength;


  public ValidatingTextField(int columns, int maxLength, ChangeNotifier context)
  {
    super(columns);
    undoListener = context;
    this.maxLength = maxLength;
    setHorizontalAlignment(JTextField.LEFT);
    addFocusListener(new FieldFocusListener(this));
  }


  @Override
  protected final Document createDefaultModel()
  {
    Document doc = super.createDefaultModel();
    // Each document created here gets a listener bound to this field's maxLength.
    doc.addUndoableEditListener(new MaxLengthUndoListener(this, doc));
    return doc;
  }


  @Override
  public final void setText(String text)
  {
    super.setText(text);
    if (null != text) {
      setCaretPosition(0);
    }
    // Text set in code becomes the new baseline, so it never counts as a user change.
    committedText = text;
  }


  /**
   * With a null baseline, only non-blank text fires; otherwise text differing by
   * Messages.equalsLocalized fires. After the first branch the baseline equals the text, so one
   * call never fires twice.
   */
  public final void commitIfChanged() {
    if (null == committedText && this.getText().trim().length() > 0) { 
      fireChanged();
      committedText = getText();
    }
    if (null != committedText && !Messages.equalsLocalized(committedText, getText())) { 
      fireChanged();
      committedText = getText();
    }
  }

  private void fireChanged() {
    if (null != undoListener) undoListener.onChange();
  }

}
