/*
 * Combo box listing the non-archived persons of the currently open Fach; refresh refills it from
 * getItems.
 */
package app.survey;

import java.util.Collection;

public final class ItemListDialog extends SizedComboBox {

	public ItemListDialog(ChangeNotifier host) {
		super(host, true);
	}

	@Override
	public final void refresh() {
		refill(true);
	}

	@Override
	public final Collection getItems() {
		return Person.listByArchivedAndFach(false, MainFrame.requireOpenFach());
	}

}
