/*
 * Mouse handler for a main-menu entry. It shows a hand cursor while the pointer is over the target
 * and restores the default cursor on exit. Each click runs the stored dialog action through
 * ActionRunner.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HoverActionListener extends MouseAdapter
{
  private LicenseRegistrationDialog action;
  private MainMenuPanel target;
  
  HoverActionListener(MainMenuPanel cur, LicenseRegistrationDialog eintrag)
  {
    this.target = cur;
    this.action = eintrag;
  }
  
  public final void mouseExited(MouseEvent e)
  {
    this.target.setCursor(GuiConstants.defaultCursor);
  }
  
  public final void mouseEntered(MouseEvent e)
  {
    this.target.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }
  
  public final void mouseClicked(MouseEvent e)
  {
    ActionRunner.execute(this.action);
  }
}
