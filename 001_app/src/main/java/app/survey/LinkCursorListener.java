package app.survey;

import de.talvano.common.Stuff;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * small listener for the link in the status panel.
 */
final class LinkCursorListener extends MouseAdapter {
	/**
	 * The link label to subscribe to.
	 */
	private ProgressPanel linkLabel = null;

	/**
	 * Constructor.
	 * 
	 * @param label
	 *            the progress panel containing the link
	 */
	LinkCursorListener(final ProgressPanel label) {
		// Both cursor changes apply to the whole progress panel, not just the link.
		super();
		linkLabel = label;
	}

	/**
	 * Set the cursor to 'normal'.
	 * 
	 * @param arg0
	 *            the mouse event to react to
	 */
	@Override
	public final void mouseExited(final MouseEvent arg0) {
		// Leaving the panel restores the default cursor that was replaced on entry.
		linkLabel.setCursor(GuiConstants.defaultCursor);
	}

	/**
	 * Set the cursor to 'hand'.
	 * 
	 * @param arg0
	 *            the mouse event to react to
	 */
	@Override
	public final void mouseEntered(final MouseEvent arg0) {
		linkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	/**
	 * When the mouse is clicked, open the vendor website.
	 * 
	 * @param arg0
	 *            the mouseEvent to react to
	 */
	@Override
	public final void mouseClicked(final MouseEvent arg0) {
		Stuff.c("http://www.vendor.example");
	}
}
