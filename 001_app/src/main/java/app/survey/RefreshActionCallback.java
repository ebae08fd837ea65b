/*
 * Refreshes the owning frame's perspectives when executed, by calling refreshPerspectives.
 */
package app.survey;

final class RefreshActionCallback implements Task3 
{
  private SupervisorMainFrame owner;

  RefreshActionCallback(SupervisorMainFrame inst) { owner = inst; }

  @Override
  public final void execute() 
  {
    owner.refreshPerspectives(); 
  }
}
