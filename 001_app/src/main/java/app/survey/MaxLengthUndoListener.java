package app.survey;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;

/** undoable edit listener that stops any input into a text field after its maximum length is reached. */
final class MaxLengthUndoListener implements UndoableEditListener {
	/** the field that owns this listener. */
	private ValidatingTextField field;

	private Document document;

	MaxLengthUndoListener(final ValidatingTextField field_, final Document document_) {
		field = field_;
		document = document_;
	}

	@Override
	public final void undoableEditHappened(final UndoableEditEvent event) {
		// maxLength is the length limit; a value of 0 or less means no limit.
		if ((field.maxLength > 0) && (document.getLength() > field.maxLength)) {
			event.getEdit().undo();
			UiFactory.beep();
			MessageHub.dispatch(new StatusLineMessage(MessageType.ERROR, Messages.getMessage("generictextfield.er.maxlength", new Object[] {Integer.valueOf(field.maxLength)})));
		}
	}
}
