/*
 * Wrapping text area that tells its change owner when the text differs from the last known value,
 * a check made by notifyIfChanged. setText resets that baseline, so text set by code is not
 * reported as a change, and each new document model gets the max-length undo listener.
 */
package app.survey;

import javax.swing.JTextArea;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

public class UndoableTextArea extends JTextArea {

	private static Logger logger = Logger.getLogger(UndoableTextArea.class);

	private ChangeNotifier changeOwner;
	private String lastString;

	/**
	 * Stays -1 unless set by the four-argument constructor.
	 */
	int itemIndex = -1;

	public UndoableTextArea(int oi_rows, int oi_columns, int itemIndex, ChangeNotifier changeOwner) {
        this(oi_rows, oi_columns, changeOwner);
        this.itemIndex = itemIndex;
    }


	public UndoableTextArea(ChangeNotifier changeOwner) {
		this(10, 40, changeOwner);
	}

	public UndoableTextArea(int oi_rows, int oi_columns, ChangeNotifier owner) {
		super(oi_rows, oi_columns);
		changeOwner = owner;
		setLineWrap(true);
		setWrapStyleWord(true);
		setFont(GuiConstants.plainFont);
		addFocusListener(new TextAreaFocusLostListener(this));
	}

	public final void notifyIfChanged() {
		// With no baseline yet, non-blank text fires once and stores the text, so the second check
		// then sees equal text and does not fire again; blank text with no baseline fires nothing.
		if (lastString == null && getText().trim().length() > 0) {
			fireChange();
			lastString = getText();
		}
		if (lastString != null && !lastString.equals(getText())) {
			fireChange();
			lastString = getText();
		}
	}

	private void fireChange() {
		if (changeOwner != null) {
			changeOwner.onChange();
		}
	}

	@Override
	protected Document createDefaultModel() {
		Document result;
		result = super.createDefaultModel();
		result.addUndoableEditListener(new TextAreaMaxLengthUndoListener(this, result));
		return result;
	}

	@Override
	public void setText(String t) {
		super.setText(t);
		if (t != null) {
			// Moves the caret to the start so that long text is shown from its top.
			setCaretPosition(0);
		}
		lastString = t;
	}
}
