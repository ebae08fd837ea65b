/*
 * Gives a SelectableLabel hover and click feedback, but only while the label is not selected and
 * its enabledState is true. Entering, pressing or clicking draws a 2-pixel white line border, and
 * entering also sets the hand cursor. Exiting swaps in an empty border.
 */
package app.survey;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;

final class BorderHighlightMouseListener extends MouseAdapter {

	private SelectableLabel me;

	BorderHighlightMouseListener(SelectableLabel label) {
		super();
		me = label;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (!me.selected && me.enabledState) {
			me.setBorder(BorderFactory.createLineBorder(GuiConstants.whiteColor, 2));
		}
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		if (!me.selected && me.enabledState) {
			me.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			me.setBorder(BorderFactory.createLineBorder(GuiConstants.whiteColor, 2));
		}
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		if (!me.selected && me.enabledState) {
			// The empty border is the same 2 pixels wide as the highlight, so the label's insets
			// stay the same and its content does not shift when the highlight toggles.
			me.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		}
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		if (!me.selected && me.enabledState) {
			me.setBorder(BorderFactory.createLineBorder(GuiConstants.whiteColor, 2));
		}
	}
}
