/*
 * Adapts ActionDialog for dialogs that run no progress task and send no command, since getAction
 * and getCommand both return null and prepare does nothing. Cancelling also notifies the close
 * listener when one is set.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import javax.swing.JFrame;

public abstract class BaseActionDialog extends ActionDialog {

	protected BaseActionDialog(final String aTitle, final JFrame owner) {
		super(aTitle, owner);
	}

	public BaseActionDialog(final String title) {
		super(title);
	}

	protected BaseActionDialog() {
		super("Dialog");
	}

	@Override
	public final void cancel() {
		super.cancel();

		if (getCloseListener() != null) {
			getCloseListener().update();
		}
	}

	@Override
	public final ProgressTask getAction() {
		return null;
	}

	@Override
	public String getName() {
		return getDescription();
	}

	@Override
	protected void prepare() {
	}

	@Override
	protected final String getCommand() {
		return null;
	}

}
