/*
 * Print option that edits one evaluation property, named by key, in a text area. The constructor
 * and init load the property's value for the open evaluation, reset writes the text back and calls
 * finish, and getValue returns the current text. addTo lays out a label, the scroll pane and a
 * help button in a MigLayout panel.
 */
package app.survey;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import net.miginfocom.layout.CC;

final class InstructionTextPanel
  extends PrintOption
{
  private JTextArea textArea;
  private TextAreaPanel panelModel;
  private String key;
  
  InstructionTextPanel(String key)
  {
    this.key = key;
    EvalProperty stuff = EvalProperty.get(key, MainFrame.requireOpenEvaluation());
    panelModel = new TextAreaPanel(stuff.getValue(), true);
    // textArea is the panel model's own component, so setText and getText here work on the text
    // that is displayed.
    textArea = panelModel.textArea;
  }
  
  @Override
  public final void addTo(JPanel pan)
  {
    pan.add(UiFactory.createLabel(Messages.getMessage("printexam.ti.instruction.text", new Object[0])), new CC().spanX());
    
    // The scroll pane spans the row, is split in two so the help button sits beside it, and grows
    // to fill the free space.
    pan.add(panelModel.scrollPane, new CC().spanX().split(2).grow().push());
    
    Component helpButton = KlausApplication.createHelpButton(Messages.getMessage("printexam.ti.instruction.help", new Object[0]), Messages.getMessage("printexam.he.instruction.info", new Object[0]), 2);
    pan.add(helpButton, new CC().alignY("top"));
  }
  
  @Override
  public final void init()
  {
    EvalProperty ep = EvalProperty.get(key, MainFrame.requireOpenEvaluation());
    textArea.setText(ep.getValue());
  }
  
  @Override
  public final void reset()
  {
    // reset saves rather than restores: it writes the current text into the property and calls
    // finish.
    EvalProperty stuff = EvalProperty.get(key, MainFrame.requireOpenEvaluation());
    stuff.setValue(textArea.getText());
    stuff.finish();
  }
  
  @Override
  public final void setActive(boolean active)
  {
    textArea.setEnabled(active);
  }
  
  @Override
  public final Object getValue()
  {
    return textArea.getText();
  }
}
