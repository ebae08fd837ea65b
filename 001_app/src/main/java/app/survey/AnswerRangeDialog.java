/*
 * Modal editor for an answer range: it wraps an AnswerRangePanel built with false and seeds it
 * from the given EvalScheme. On submit, any non-null string from the panel's getTitle is treated
 * as an error; it is shown and the dialog stays open.
 */
package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import javax.swing.JComponent;

/**
 * Dialog, in welchem ein Antwortbereich bearbeitet werden kann.
 */
final class AnswerRangeDialog extends ZensusDialog
{
	AnswerRangePanel answerPanel;
	
	AnswerRangeDialog(AnswerRangeTableModel answerRangeSource, EvalScheme options)
	{
		this.answerPanel = new AnswerRangePanel(false);
		this.answerPanel.setRange(options);
		
		buildDialog();
	}
	
	@Override
	protected final void prepareShow()
	{
	}
	
	@Override
	protected final JComponent createMainPanel()
	{
		return this.answerPanel.getPanel();
	}

	@Override
	protected final boolean canSubmit()
	{
		String errorMessage;
		
		if((errorMessage = answerPanel.getTitle()) != null)
			UiFactory.showErrorMessage(errorMessage);
		
		return errorMessage == null;
	}

	@Override
	public final String getDialogTitle()
	{
		return "Antwortbereich ändern";
	}
}
