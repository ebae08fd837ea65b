package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** short listener that shows a Dialog when the corresponding menu item is clicked. */
final class ZensusDialogListener implements ActionListener {
	/** the dialog this listener is for. */
	private ZensusDialog dialog;

	/**
	 * The menu item is not kept; the dialog is run through ActionRunner on every click.
	 */
	ZensusDialogListener(final ActionMenuItem item, final ZensusDialog dialog_) {
		super();
		this.dialog = dialog_;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		ActionRunner.execute(dialog);
	}
}
