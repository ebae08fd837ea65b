/*
 * Shows a disabled button's tooltip in the status line: on mouse entry the text is dispatched
 * through MessageHub, and on exit the status line is cleared.
 */
package app.survey;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

public final class DisabledTooltipListener extends MouseAdapter
{
  private final AbstractButton button;

  public DisabledTooltipListener(AbstractButton a)
  {
    this.button = a;
  }

  public final void mouseEntered(MouseEvent e)
  {
    // Enabled buttons show their own tooltip, so only disabled ones go to the status line.
    if (this.button.isEnabled()) {
      return;
    }

    String t = this.button.getToolTipText();
    // Null or empty tooltip text sends no message.
    if ((t != null) && (t.length() > 0)) {
      MessageHub.dispatch(new StatusLineMessage(MessageType.TOOLTIP, t));
    }
  }

  public final void mouseExited(MouseEvent e)
  {
    MessageHub.dispatch(StatusLineMessage.OFF);
  }
}
