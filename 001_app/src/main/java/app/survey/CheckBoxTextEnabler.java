package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Will be added to every checkbox for a default text.
 * The following behavior will be simulated:
 * - a selected checkbox enables the textfield for text edit
 * - a deselected checkbox resets the textfield to the default text and disables it
 * 
 */
final class CheckBoxTextEnabler implements ActionListener 
{
  private ListenerCheckBox checkBox;
  private ValidatingTextField target;
  private String defaultText;
  
  CheckBoxTextEnabler (PaperTextDialog dialog, ListenerCheckBox cb, ValidatingTextField jtf,
      String defaultText) 
  { 
    this.checkBox = cb;
    this.target = jtf; 
    this.defaultText = defaultText;
  }

  @Override
  public final void actionPerformed(ActionEvent e) 
  {
    // Deselecting discards any edits by restoring the default text before disabling the field.
    // Selecting keeps the current text.
    final boolean selected;
    selected = checkBox.isSelected();
    
    if (!selected)
    {
      target.setText(defaultText);
    }
    target.setEnabled(selected);
  }

}
