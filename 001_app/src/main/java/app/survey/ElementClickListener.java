/*
 * Switches the screen to the perspective of one item when its label is left-clicked; clicks on a
 * disabled label or with any other mouse button are ignored.
 */
package app.survey;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Führt einen Perspektivwechsel aus
 */
final class ElementClickListener extends MouseAdapter
{
	private ColoredLabel button;
	private Describable item;
	private ScreenPanel panel;

	ElementClickListener(ScreenPanel panel, ColoredLabel button, Describable item)
	{
		this.panel = panel;
		this.button = button;
		this.item = item;
	}

	@Override
	public final void mouseClicked(MouseEvent event)
	{
		if (!button.isEnabled())
			return;

		if (event.getButton() != MouseEvent.BUTTON1)
			return;

		panel.screen.switchPerspective(item);
	}
}
