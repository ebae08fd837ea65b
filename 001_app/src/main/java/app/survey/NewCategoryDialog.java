/*
 * Dialog for creating a new category, built around a CategoryEditor form that is cleared on every
 * show. Submission is refused when the form reports a validation error, or when the open
 * evaluation already has a category with the entered name.
 */
package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Ein Dialogfenster zum Anlegen neuer Kategorien
 */
public final class NewCategoryDialog extends ZensusDialog
{
	public CategoryEditor categoryForm;

	public NewCategoryDialog()
	{
		super( "Neue Kategorie anlegen");
		
		// The form is created before buildDialog, since createMainPanel returns its panel.
		this.categoryForm = new CategoryEditor(1);
		
		buildDialog();
	}

	@Override
	public final String getName()
	{
		return "Kategorien anlegen";
	}

	@Override
	protected final JComponent createMainPanel()
	{
		return categoryForm.getPanel();
	}

	@Override
	protected final void prepareShow()
	{
		categoryForm.clear();
	}

	@Override
	protected final boolean canSubmit()
	{
		String error = categoryForm.getValidationError();
		
		if (error != null)
		{
			UiFactory.showErrorMessage(error);
			
			return false;
		}
		
		ReportKey category = categoryForm.createReportKey();
		
		String name = category.name;
		
		Evaluation2 eval = MainFrame.requireOpenEvaluation();
		
		// When no evaluation is open, the name check is skipped and the submission is accepted.
		if ( eval != null && Category.existsByName(name, eval))
		{
			JOptionPane.showMessageDialog(this, "Eine Kategorie diesen Namens existiert bereits.", "Fehler", 
					JOptionPane.ERROR_MESSAGE);
			
			return false;
		}
		else
			return true;
	}

	@Override
	public final String getDialogTitle()
	{
		return "Neue Kategorie anlegen";
	}
}
