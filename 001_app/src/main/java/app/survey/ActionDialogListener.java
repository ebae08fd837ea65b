/*
 * Button handler that, on every action event, passes the one ActionDialog it was built with to
 * ActionRunner.execute and ignores the event itself.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.common.gui.dialogs.ActionDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionDialogListener implements ActionListener {
	private ActionDialog dialog;

	ActionDialogListener(ActionDialog d) {
		dialog = d;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		ActionRunner.execute(dialog);
	}
}
