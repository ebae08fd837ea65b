package app.survey;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * this class notifies its text area when the area loses its focus.
 */
final class TextAreaFocusLostListener implements FocusListener {
	/** the area this listener works for. */
	private UndoableTextArea owner;

	/** create a focus lost listener for the given area. */
	TextAreaFocusLostListener(final UndoableTextArea area) {
		super();
		owner = area;
	}

	/**
	 * Deliberately empty: only losing focus calls notifyIfChanged.
	 */
	@Override
	public final void focusGained(final FocusEvent e) {
	}

	@Override
	public final void focusLost(final FocusEvent e) {
		owner.notifyIfChanged();
	}
}
