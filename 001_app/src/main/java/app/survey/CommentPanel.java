/*
 * Editor panel for a comment: one undoable text area plus an apply button and an undo button, each
 * wired to a listener that receives the panel. getValidationError always returns null, so this
 * panel never reports an error. The public model and text fields are not read or written in this
 * class.
 */
package app.survey;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;

public final class CommentPanel
  extends AbstractModelEditor
{
  public UndoableTextArea editor;
  public ImportRecord model;
  public String text;
  
  @Override
  public final void clear()
  {
    // The panel is disabled while the text is emptied and re-enabled afterwards, so clear always
    // leaves it enabled, whatever its state before.
    setEnabled(false);
    editor.setText("");
    setEnabled(true);
  }
  
  @Override
  protected final List createComponents()
  {
    List components = new Vector();
    
    components.add(UiFactory.createLabel("Text"));
    components.add(UiFactory.createScrollPane(editor, 20, 31));
    
    RolloverButton apply = UiFactory.createButton("\u00dcbernehmen");
    // The apply button gets a ForwardActionListener and the undo button a CopyTextActionListener;
    // both receive this panel.
    apply.addActionListener(new ForwardActionListener(this));
    RolloverButton undo = UiFactory.createButton("R\u00fcckg\u00e4ngig");
    undo.addActionListener(new CopyTextActionListener(this));
    
    // The empty label fills the label slot in front of the button row, in the same way that "Text"
    // precedes the scroll pane.
    components.add(UiFactory.createLabel(""));
    
    components.add(UiFactory.createColumn(apply, Box.createHorizontalStrut(10), undo));
    
    return components;
  }
  
  @Override
  public final void createControls()
  {
    // This must run before createComponents, enableTargets and getFocusComponent, which all use
    // this field.
    editor = UiFactory.createUndoableTextArea(10, 50, 4000, this);
  }
  
  /**
   * The editor alone: the components that createComponents builds anew would take it out of the
   * panel.
   */
  @Override
  protected final Collection enableTargets()
  {
    return Collections.singletonList(editor);
  }

  @Override
  public final String getTitle()
  {
    return "Kommentar";
  }
  
  @Override
  public final String getValidationError()
  {
    return null;
  }
  
  @Override
  public final JComponent getFocusComponent()
  {
    return editor;
  }
}
