package app.survey;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Lädt bei einem Klick die aktuelle Perspektive neu.
 */
final class PerspectiveHeaderReloadListener extends MouseAdapter
{
  PerspectiveHeaderReloadListener(AbstractPerspectivePanel perspP)
  {}
  
  public final void mouseClicked(MouseEvent e)
  {
    MainFrame.reloadCurrentPerspective();
  }
}
