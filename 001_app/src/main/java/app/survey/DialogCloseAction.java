/*
 * Swing action that cancels the dialog given at construction each time it fires; the event itself
 * is ignored.
 */
package app.survey;

import de.talvano.common.gui.AbstractDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * cancels a given dialog.
 */

public final class DialogCloseAction extends AbstractAction {

	private AbstractDialog dialog;

	public DialogCloseAction(AbstractDialog dialog) {
		super();
		this.dialog = dialog;

	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.cancel();
	}

}
