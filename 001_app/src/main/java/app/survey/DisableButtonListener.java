/*
 * Switches off the button it was built with whenever the listened-to action fires; it never
 * switches it back on, which is left to EnableCountButtonListener.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Ein Listener, der einen Button abschaltet.
 */
final class DisableButtonListener
  implements ActionListener
{
  private JButton button;

  DisableButtonListener(JButton button)
  {
    this.button = button;
  }

  public final void actionPerformed(ActionEvent evt)
  {
    this.button.setEnabled(false);
  }
}
