package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ein Listener, der einen CopyCountDialog startet
 */
final class RunActionListener7
  implements ActionListener
{
  private CopyCountDialog action;

  RunActionListener7(CopyCountDialog a)
  {
    this.action = a;
  }

  public final void actionPerformed(ActionEvent evt)
  {
    // Runs the same CopyCountDialog instance on every click.
    ActionRunner.execute(this.action);
  }
}
