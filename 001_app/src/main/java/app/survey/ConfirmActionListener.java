package app.survey;

import de.talvano.common.gui.AbstractDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * submits the dialog when pressed
 */
public final class ConfirmActionListener implements ActionListener {

	/**
	 * reference to the dialog to submit when clicked.
	 */
	private AbstractDialog dialog;

	/**
	 * constructor
	 */
	public ConfirmActionListener(AbstractDialog dialog) {
		// The dialog to submit when the listener fires. It must not be null, since actionPerformed
		// calls it directly.
		this.dialog = dialog;
	}

	/**
	 * submit the dialog.
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		dialog.onSubmit();
	}
}
