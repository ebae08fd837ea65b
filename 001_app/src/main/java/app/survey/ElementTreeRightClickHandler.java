/*
 * Opens the tree's context menu on a right click, unless the panel is locked.
 */
package app.survey;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ElementTreeRightClickHandler extends MouseAdapter
{
	private ElementTreePanel table;


	@Override
	public final void mouseClicked(MouseEvent event)
	{
		if (table.locked)
			return;
		if (event.getButton() == 3)
		{
			// Button 3 is the right mouse button. A click outside the current selection first
			// selects the item under the pointer, so the menu acts on what was clicked.
			if (!table.isOnSelection(event))
				table.selectAt(event);
			table.showPopup(new Point(event.getX(), event.getY()));
		}
	}

	ElementTreeRightClickHandler(ElementTreePanel tree)
	{
		table = tree;
	}
}
