package app.survey;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * used to handle mouse actions on the table panel;
 * shows the table menu on right mouse clicks.
 *
 */
final class PopupMouseAdapter extends MouseAdapter {
	private TableViewPanel owner;
	PopupMouseAdapter(TableViewPanel owner) {
		this.owner=owner;
	}

	@Override
	public final void mouseClicked(MouseEvent ev) {
		if (ev.getButton() == MouseEvent.BUTTON3) {
			// the popup menu for entries
		    owner.tableMenu.showMenu((Component) ev.getSource(), ev.getX(), ev.getY());
		}
	}
}
