/*
 * Hands the CopyCountDialog given at construction to ActionRunner.execute each time the
 * listened-to action fires.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ein Listener, der einen CopyCountDialog startet
 */
final class CopyCountButtonListener
  implements ActionListener
{
  /**
   * Dialog run on every event; set once in the constructor.
   */
  private CopyCountDialog action;

  CopyCountButtonListener(CopyCountDialog a)
  {
    this.action = a;
  }

  public final void actionPerformed(ActionEvent evt)
  {
    ActionRunner.execute(this.action);
  }
}
