/*
 * Task that calls reload on the OptionsPanel it was given when executed.
 */
package app.survey;

final class OptionsReloadTask
  implements Task3
{
  private OptionsPanel owner;
  
  OptionsReloadTask(OptionsPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void execute()
  {
    owner.reload();
  }
}
