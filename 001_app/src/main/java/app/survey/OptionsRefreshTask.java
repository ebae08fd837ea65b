/*
 * Task that calls reload on its OptionsPanel when executed.
 */
package app.survey;

final class OptionsRefreshTask
  implements Task3
{
  private OptionsPanel owner;
  
  OptionsRefreshTask(OptionsPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void execute()
  {
    owner.reload();
  }
}
