package app.survey;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * selection listener that makes its item the current one of the list panel
 * 
 */
final class ItemSelectionListener implements ListSelectionListener {
  private ItemListPanel owner;

  private BaseTablePanel item;

  ItemSelectionListener(ItemListPanel owner, BaseTablePanel item) {
    this.owner = owner;
    this.item = item;
  }

  /**
   * makes the item current unless the owner is already handling a selection
   * 
   * @param e
   */
  @Override
  public final void valueChanged(ListSelectionEvent e) {
    // autoSelect is false while a selection is being handled. Clearing the other selections fires
    // this listener again, and the flag stops that recursion.
    if (!owner.autoSelect) {
      return;
    }
    owner.autoSelect = false;
    owner.parent.refresh();
    // clear the others...
    owner.clearOtherSelections(item);

    owner.current = item;
    // The flag is restored only after current has been set.
    owner.autoSelect = true;
  }

}
