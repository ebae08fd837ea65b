/*
 * Shows the toString of the element under the mouse pointer as the list's tooltip.
 */
package app.survey;

import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;

import org.apache.log4j.Logger;

public class TooltipList extends JList
{
  static
  {
    Logger.getLogger(TooltipList.class);
  }
  
  public TooltipList(ListModel mdl) {
    super(mdl);
  }
  
  @Override
  public ListModel getModel()
  {
    return super.getModel();
  }
  
  @Override
  public String getToolTipText(MouseEvent evt) {
    int index = locationToIndex(evt.getPoint());
    
    // locationToIndex gives -1 for an empty list; otherwise it returns the nearest cell, so a
    // point below the last row shows that row's text.
    if (index == -1) {
      return null;
    }
    Object item = getModel().getElementAt(index);
    
    return item.toString();
  }
}
