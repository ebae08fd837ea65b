/*
 * Attaches a NoEvaluationExitHandler as the close listener of the selection dialog, then runs the
 * dialog through ActionRunner.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

final class ExecuteTaskCallback implements Task 
{
  private EvalSelectionDialog task;

  ExecuteTaskCallback(SupervisorMainFrame frm, EvalSelectionDialog dialog) {
    this.task = dialog;
  }

  @Override
  public final void execute() 
  {
    task.setCloseListener(new NoEvaluationExitHandler(this));
    ActionRunner.execute(task);
  }
}
