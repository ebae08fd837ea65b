/*
 * Action handler that closes the dialog given at construction: it first hides it, then disposes it
 * to release its window resources.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class DialogCloseListener implements ActionListener {
  
  private JDialog dialog;

  DialogCloseListener(final ErrorDialog owner, final JDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(final ActionEvent arg0) {
    dialog.setVisible(false);
    dialog.dispose();
  }
}
