package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import javax.swing.JComponent;

/**
 * Shows an editor for correcting texts; on OK the correction action runs.
 */
final class SpellingCorrectionDialog extends ZensusDialog {

	private AbstractEditor editor;

	SpellingCorrectionDialog(AbstractEditor editor) {
		super(Messages.getMessage("correcttexts.name"));
		this.editor = editor;
		buildDialog();
	}

	/** Runs when a catalog text correction is confirmed. */
	final void setSaveAction(Task3 action) {
		setDialogListener(action);
	}

	/** Runs when a question text correction is confirmed. */
	final void setApplyAction(Task3 action) {
		setDialogListener(action);
	}

	@Override
	public final String getDialogTitle() {
		return Messages.getMessage("correcttexts.name");
	}

	@Override
	protected final JComponent createMainPanel() {
		return editor.getPanel();
	}

	@Override
	protected final boolean canSubmit() {
		return true;
	}

	@Override
	protected final void prepareShow() {
	}
}
