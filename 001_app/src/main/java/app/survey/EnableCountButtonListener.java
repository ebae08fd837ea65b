/*
 * Switches on the button it was built with each time the listened-to action fires; the counterpart
 * of DisableButtonListener.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Ein Listener, der einen Button einschaltet.
 */
final class EnableCountButtonListener
  implements ActionListener
{
  private JButton button;

  EnableCountButtonListener(JButton button)
  {
    this.button = button;
  }

  public final void actionPerformed(ActionEvent evt)
  {
    this.button.setEnabled(true);
  }
}
