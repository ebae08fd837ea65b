/*
 * Clears the close listener of the frame's evaluation chooser, then opens the evaluation that the
 * chooser has selected.
 */
package app.survey;

final class EvaluationChooserOpenCallback implements Task3 
{
  private SupervisorMainFrame owner;

  EvaluationChooserOpenCallback(SupervisorMainFrame frm) 
  { 
    owner = frm; 
  }

  @Override
  public final void execute() 
  {
    owner.evaluationChooser.setCloseListener(null);
    owner.openEvaluationImpl(owner.evaluationChooser.getSelectedEval()); 
  }
}
