package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import javax.swing.JComponent;

/**
 * Dialog for a new element: shows the panel of an editor that creates its model, checks the input
 * on OK and then hands on to the dialog listener, which inserts the element.
 */
public final class NewQuestionDialog extends ZensusDialog
{
	private final AbstractEditor editor;

	public NewQuestionDialog(AbstractEditor editor)
	{
		super(editor.getDialogTitle());
		this.editor = editor;
		buildDialog();
	}

	@Override
	public final String getDialogTitle()
	{
		return editor.getDialogTitle();
	}

	@Override
	protected final JComponent createMainPanel()
	{
		return editor.getPanel();
	}

	/**
	 * Each show starts with empty fields.
	 */
	@Override
	protected final void prepareShow()
	{
		editor.refreshFields();
	}

	@Override
	protected final boolean canSubmit()
	{
		String error = editor.getTitle();
		if (error != null)
		{
			UiFactory.showErrorMessage(error);
			return false;
		}
		return true;
	}

	/**
	 * The element built from the fields of the editor.
	 */
	final CatalogItem createModel()
	{
		return editor.createModel();
	}
}
