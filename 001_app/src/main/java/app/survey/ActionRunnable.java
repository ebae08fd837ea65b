/*
 * Task that passes its stored exit action to ActionRunner, with a null second argument, when
 * executed.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

final class ActionRunnable implements Task
{
  private ExitAction action;
  
  ActionRunnable(ExitDialog dialog, ExitAction action)
  {
    this.action = action;
  }
  
  @Override
  public final void execute() {
    ActionRunner.submit(this.action, null);
  }
}
