/*
 * Task that, when executed, asks the main frame to refresh all its perspectives.
 */
package app.survey;

final class MainScreenRefreshListener
  implements Task
{
  private MainFrame mainScreen;
  
  MainScreenRefreshListener(MainFrame src)
  {
    this.mainScreen = src;
  }
  
  @Override
  public final void execute()
  {
    this.mainScreen.refreshPerspectives();
  }
}
