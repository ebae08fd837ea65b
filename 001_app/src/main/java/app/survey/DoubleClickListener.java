/*
 * Mouse listener that passes any click with a click count above one, including triple clicks, to
 * the static double-click handler of its ParamTextEditor.
 */
package app.survey;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickListener extends MouseAdapter {
    
  private ParamTextEditor owner;
    
  /**
   * Creates a new instance of DoubleClickListener
   */
  DoubleClickListener(ParamTextEditor p) {
    owner = p;
  }
    
  @Override
  public final void mouseClicked(MouseEvent e) {
    if (e.getClickCount() > 1) {
      ParamTextEditor.handleDoubleClick(owner);
    }
  }
}
