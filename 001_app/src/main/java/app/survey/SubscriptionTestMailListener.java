/*
 * Button handler that opens a new test mail dialog for the parent panel through ActionRunner each
 * time it fires; the event itself is not used.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Startet die Ausführung.
 */
final class SubscriptionTestMailListener implements ActionListener {
  private SubscriptionMailPanel parent;

  SubscriptionTestMailListener(SubscriptionMailPanel dlg) {
    this.parent = dlg;
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public final void actionPerformed(ActionEvent arg0) {
    ActionRunner.execute(new TestMailDialog(this.parent));
  }
}
