/*
 * Dialog that asks how many exams to fill in and, when no selectable questions exist yet, also
 * offers to create one. Submitting hands the dialog itself to an ExamWriteTask through
 * ActionRunner.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;

public final class CheatDialog
  extends ZensusDialog
{
  /**
   * Spinner bounded from 20 to 2000; the null third argument is passed through unchanged.
   */
  SpinnerField sizeField = UiFactory.createSpinnerField(20, 2000, null);
  
  /**
   * Starts unchecked; createMainPanel adds it and checks it only in the no-questions case.
   */
  JCheckBox newCheckBox = new JCheckBox("neu anlagen", false);
  
  public CheatDialog()
  {
    super("Cheat");
    buildDialog();
  }
  
  @Override
  public final String getDialogTitle()
  {
    return "Klaus Cheats";
  }
  
  @Override
  protected final boolean canSubmit()
  {
    // Always returns true: the task is handed over without any check of the field values.
    ActionRunner.submit(new ExamWriteTask(this));
    return true;
  }
  
  @Override
  protected final JComponent createMainPanel()
  {
    Box pane = SwingUtil.createPaddedColumn();
    // The create section appears only when there are zero selectable questions; otherwise the
    // checkbox is never shown and stays unchecked.
    if (ExamPerspective.getSelectableQuestions().size() == 0)
    {
      JLabel headLabel = UiFactory.createLabel("Klausur anlegen", GuiConstants.headingFont);
      pane.add(headLabel);
      pane.add(newCheckBox);
      newCheckBox.setSelected(true);
      pane.add(new JSeparator(JSeparator.HORIZONTAL));
    }
    JLabel fillLabel = UiFactory.createLabel("Klausuren ausf\u00fcllen", GuiConstants.headingFont);
    pane.add(fillLabel);
    Box numberLine = Box.createHorizontalBox();
    numberLine.add(UiFactory.createLabel("Anzahl"));
    numberLine.add(sizeField.getSpinner());
    pane.add(numberLine);
    
    // Vertical glue keeps the rows at the top when the dialog is taller than its content.
    pane.add(Box.createVerticalGlue());
    return pane;
  }
  
  @Override
  protected final void prepareShow() {}
}
