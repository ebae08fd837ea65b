/*
 * Opens the evaluation held by the given new-evaluation dialog through the frame's
 * openEvaluationImpl, and reads the dialog's evaluation field only when the task is executed.
 */
package app.survey;

final class OpenSelectedEvaluationCallback implements Task3 
{
  private NewEvaluationDialog selectedEvaluation;
  private SupervisorMainFrame owner;

  OpenSelectedEvaluationCallback(SupervisorMainFrame frm, NewEvaluationDialog selectedEval) 
  { 
    this.owner = frm;
    this.selectedEvaluation = selectedEval;
  }

  @Override
  public final void execute() 
  {
    owner.openEvaluationImpl(selectedEvaluation.evaluation); 
  }
}
