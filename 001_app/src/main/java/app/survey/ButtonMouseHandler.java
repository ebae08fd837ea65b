/*
 * Gives a ColoredLabel button behaviour by moving its state field between 0, 1 and 2 and swapping
 * its background and icon to match. The pointer entering or a left-button release sets 1 with the
 * hover look, and a left-button press sets 2 with the pressed look. A left click sends an
 * ActionEvent to each listener in button.items. Leaving resets the state to 0 and the normal look.
 */
package app.survey;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

final class ButtonMouseHandler extends MouseAdapter {

	private ColoredLabel button;

	ButtonMouseHandler(ColoredLabel button) {
		this.button = button;
	}

	@Override
	public final void mouseClicked(MouseEvent evt) {
		if (button.isEnabled()) {
			if (evt.getButton() == MouseEvent.BUTTON1) {
				// The cast to Vector<ActionListener> is unchecked. Each listener gets its own new
				// ActionEvent with id 1 and command "clicked", in the Vector's order.
				for (ActionListener item : (Vector<ActionListener>) button.items) {
					item.actionPerformed(new ActionEvent(button, 1, "clicked"));
				}
				button.repaint();
			}
		}
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		if (button.isEnabled()) {
			button.state = 1;

			button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

			if (button.getHoverColor() != null) {
				button.setBackground(button.getHoverColor());
			}

			if (button.getHoverIcon() != null) {
				button.setIcon(button.getHoverIcon());
			}

			button.repaint();
		}
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		// This handler does not check isEnabled. A button that is disabled while the pointer is
		// over it still returns to the normal cursor, colour and icon when the pointer leaves.
		button.state = 0;

		button.setCursor(GuiConstants.defaultCursor);

		if (button.getNormalColor() != null) {
			button.setBackground(button.getNormalColor());
		}

		if (button.getNormalIcon() != null) {
			button.setIcon(button.getNormalIcon());
		}

		button.repaint();
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		if (button.isEnabled()) {
			if (event.getButton() == MouseEvent.BUTTON1) {
				button.state = 2;

				// The pressed background comes from getTextColor, not from a separate pressed
				// colour.
				if (button.getTextColor() != null) {
					button.setBackground(button.getTextColor());
				}

				if (button.getPressedIcon() != null) {
					button.setIcon(button.getPressedIcon());
				}

				button.repaint();
			}
		}
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
		if (button.isEnabled()) {
			if (event.getButton() == MouseEvent.BUTTON1) {
				// The pointer is still over the label on release, so the state goes back to 1 and
				// the hover look rather than to 0.
				button.state = 1;

				if (button.getHoverColor() != null) {
					button.setBackground(button.getHoverColor());
				}

				if (button.getHoverIcon() != null) {
					button.setIcon(button.getHoverIcon());
				}

				button.repaint();
			}
		}
	}
}
