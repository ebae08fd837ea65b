package app.survey;

import de.talvano.common.gui.AbstractDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class CancelActionListener implements ActionListener {

	/**
	 * reference to the dialog to cancel when clicked.
	 */
	private AbstractDialog dialog;

	/**
	 * constructor
	 */
	public CancelActionListener(AbstractDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * dispose the dialog by cancelling it.
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Uses cancel, so the dialog closes through its cancel path whichever button carries this
		// listener.
		dialog.cancel();
	}
}
