/*
 * Progress task that resets every main, subordinate and special perspective of the main frame,
 * reporting progress after each one. It then refreshes the default perspective and switches back
 * to the current one. execute runs all of this through run on the event thread.
 */
package app.survey;

import java.util.Iterator;

import javax.swing.SwingUtilities;

import lombok.SneakyThrows;

final class RefreshUserInterfaceTask
  extends ProgressTask
  implements Runnable
{
  private int totalSteps;
  private int doneSteps;
  private MainFrame mainScreen;
  
  RefreshUserInterfaceTask(MainFrame src)
  {
    this.mainScreen = src;
  }
  
  @Override
  @SneakyThrows
  public final void execute()
  {
    // The perspectives are Swing components: they are rebuilt on the event thread and waited
    // for, as ClearAction does, so that neither a perspective switch nor the painting of a shown
    // table meets one half built.
    SwingUtilities.invokeAndWait(this);
  }

  @Override
  public final void run()
  {
    // One step per perspective plus one, so the reported percentage stays below 100 inside the
    // loops. Example: 3 perspectives gives a total of 4 and reports 0, 25 and 50.
    this.totalSteps = (this.mainScreen.getMainPerspectives().size() + this.mainScreen.getSubordinatePerspectives().size() + this.mainScreen.getSpecialPerspectives().size() + 1);
    this.doneSteps = 0;
    setProgressPercent(0, "", Messages.getMessage("mainscreen.refresh.user.interface", new Object[0]));
    Iterator it = this.mainScreen.getMainPerspectives().iterator();
    while (it.hasNext())
    {
      Describable perspective = (Describable)it.next();
      perspective.reset();
      advanceProgress();
    }
    it = this.mainScreen.getSubordinatePerspectives().iterator();
    while (it.hasNext())
    {
      Describable perspective = (Describable)it.next();
      perspective.reset();
      advanceProgress();
    }
    it = this.mainScreen.getSpecialPerspectives().iterator();
    while (it.hasNext())
    {
      Describable perspective = (Describable)it.next();
      perspective.reset();
      advanceProgress();
    }
    // The default perspective is refreshed after all resets so that it sees their new state.
    this.mainScreen.createDefaultPerspective().refresh();
    
    Describable currentPerspective = this.mainScreen.currentPerspective;
    this.mainScreen.currentPerspective = null;
    // switchPerspective receives the same perspective after the field has been set to null, so the
    // switch is not made from that perspective.
    this.mainScreen.switchPerspective(currentPerspective);
    
    MainFrame.getMainWindow().repaint();
  }
  
  private void advanceProgress()
  {
    // The percentage is computed before the increment, so each report counts only the steps
    // finished before this one.
    int percentDone = (int)(this.doneSteps * 100.0D / this.totalSteps);
    this.doneSteps += 1;
    setProgressPercent(percentDone, "", Messages.getMessage("mainscreen.refresh.user.interface", new Object[0]));
  }
  
  @Override
  public final String getActionName()
  {
    return MainFrame.instance.getChangeEvaluationTitle();
  }
  
  @Override
  public final String getDescription()
  {
    return null;
  }
  
  @Override
  public final int getPriority()
  {
    return 1;
  }
}
