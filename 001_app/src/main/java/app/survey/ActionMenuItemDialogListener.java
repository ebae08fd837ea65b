/*
 * Menu action listener that passes its stored dialog to ActionRunner.execute on every action
 * event. The origin menu item given to the constructor is not kept.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.common.gui.dialogs.ActionDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** action listener that shows an action dialog. */
final class ActionMenuItemDialogListener implements ActionListener {
	private ActionDialog dialog;

	ActionMenuItemDialogListener(final ActionMenuItem origin_, final ActionDialog dialog_) {
		super();
		this.dialog = dialog_;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		ActionRunner.execute(dialog);
	}
}
