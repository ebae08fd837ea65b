/*
 * On a right click, selects the table row under the pointer. If the owner then has an item, it
 * enables or disables each popup menu item and sets its tooltip from its action's getLabel, then
 * shows the popup at the click. menuItems must list one item per action, followed by one per extra
 * action, in the same order as those lists.
 */
package app.survey;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

final class TablePopupListener extends MouseAdapter {
  private TableViewPanel owner;
  private List actions;
  private List menuItems;
  private List extraActions;
  private JPopupMenu popupMenu;

  TablePopupListener(TableViewPanel mainPanel, List actions, List menuItems, List extraActions, JPopupMenu menu) {
    this.owner = mainPanel;
    this.actions = actions;
    this.menuItems = menuItems;
    this.extraActions = extraActions;
    this.popupMenu = menu;
  }

  @Override
  public final void mouseClicked(MouseEvent evt) {
    // Button 3 is MouseEvent.BUTTON3.
    if (evt.getButton() == 3) {
      int index = this.owner.table.rowAtPoint(evt.getPoint());
      this.owner.table.getSelectionModel().setSelectionInterval(index, index);
      // With no item under the click, no menu is shown.
      if (this.owner.getItem() == null) {
        return;
      }

      JMenuItem item;
      String disabledReason;
      if (this.actions != null) {
        for (int i = 0; i < this.actions.size(); ++i) {
          ActionDialogBase result = (ActionDialogBase) this.actions.get(i);
          // A null label enables the item with the action's tooltip. A non-null label disables it
          // and shows the label as the reason.
          if ((disabledReason = result.getLabel(this.owner.getItem())) == null) {
            ((JMenuItem) this.menuItems.get(i)).setEnabled(true);
            ((JMenuItem) this.menuItems.get(i)).setToolTipText(result.getTooltip());
          } else {
            ((JMenuItem) this.menuItems.get(i)).setEnabled(false);
            ((JMenuItem) this.menuItems.get(i)).setToolTipText(disabledReason);
          }
        }
      }

      if (this.extraActions != null) {
        for (int j = 0; j < this.extraActions.size(); ++j) {
          ActionDialogBase extra = (ActionDialogBase) this.extraActions.get(j);
          // Extra actions are judged on all selected items, not only the clicked one. With three
          // actions, extra action 0 uses menu item 3.
          String reason = extra.getLabel(this.owner.getSelectedItems());
          // extra items follow the single-item actions in the menu
          item = (JMenuItem) this.menuItems.get(j + (this.actions == null ? 0 : this.actions.size()));
          if (reason == null) {
            item.setEnabled(true);
            item.setToolTipText(extra.getTooltip());
          } else {
            item.setEnabled(false);
            item.setToolTipText(reason);
          }
        }
      }

      this.popupMenu.show(this.owner.table, evt.getX(), evt.getY());
    }
  }
}
