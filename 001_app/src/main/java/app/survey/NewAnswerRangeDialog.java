/*
 * Dialog around an AnswerRangePanel for adding an answer range. Before showing, prepareShow
 * refreshes the fields and clears result. On submit, canSubmit builds the range into result and
 * always accepts, so callers read result after the dialog closes.
 */
package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import javax.swing.JComponent;

public final class NewAnswerRangeDialog extends ZensusDialog {

	private AnswerRangePanel answers;
	public EvalScheme result;

	public NewAnswerRangeDialog() {
		super("Neuen Antwortbereich hinzufügen");
		answers = new AnswerRangePanel(false);
		buildDialog();
	}

	@Override
	protected final JComponent createMainPanel()
	{
		return answers.getPanel();
	}

	@Override
	protected final boolean canSubmit()
	{
		result = answers.buildRange();
		return true;
	}
	
	@Override
	public final String getDialogTitle()
	{
		return "Neuen Antwortbereich anlegen";
	}
	
	@Override
	protected final void prepareShow()
	{
		answers.refreshFields();
		result = null;
	}
}
