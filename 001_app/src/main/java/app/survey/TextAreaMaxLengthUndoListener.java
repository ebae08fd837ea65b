package app.survey;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;

/** undoable edit listener that stops any input after a given maximum size is reached. */
final class TextAreaMaxLengthUndoListener implements UndoableEditListener {
	/** the owning field that owns this listener. */
	private UndoableTextArea field;
	
	private Document document;

	/** instantiate an undoable edit listener that limits the document to the maximum size of the given field. */
	TextAreaMaxLengthUndoListener(final UndoableTextArea field_, final Document document_) {
		super();
		field = field_;
		document = document_;
	}

	@Override
	public final void undoableEditHappened(final UndoableEditEvent arg0) {
		// itemIndex is the length limit; a value of 0 or less means no limit.
		if ((field.itemIndex > 0) && (document.getLength() > field.itemIndex)) {
			// The edit has already been applied, so it is undone as soon as the document gets
			// longer than the limit.
			arg0.getEdit().undo();
			UiFactory.beep();
			// The status message shows the limit that was exceeded.
			MessageHub.dispatch(new StatusLineMessage(MessageType.ERROR, Messages.getMessage("generictextfield.er.maxlength", new Object[] {Integer.valueOf(field.itemIndex)})));
		}
	}
}
