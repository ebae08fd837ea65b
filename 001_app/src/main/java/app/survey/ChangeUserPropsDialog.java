/*
 * Lets the user edit their own profile. The main panel shows a wrapped notice above a
 * UserEditorPanel, and prepareShow fills that form from the current user's data. canSubmit
 * validates the form, writes the record back to the user, finishes the user and reports success.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

/**
 * Dialog zum Ändern von Parametern des Benutzerprofils
 */
public final class ChangeUserPropsDialog extends ZensusDialog
{
	private UserEditorPanel form;

	public ChangeUserPropsDialog()
	{
		buildDialog();
	}

	@Override
	protected final JComponent createMainPanel()
	{
		JPanel mainPanel = new JPanel(new MigLayout());

		String notice = Messages.getMessage("changeuserpropsdia.notice");
		mainPanel.add(UiFactory.createLabel(Stuff.wrapText(notice, 60, false)), new CC().wrap());

		this.form = new UserEditorPanel();

		mainPanel.add(form.getPanel(), new CC().grow().push());

		return mainPanel;
	}

	@Override
	protected final void prepareShow()
	{
		// form is only assigned in createMainPanel, so it stays null until the main panel has been
		// built.
		form.loadFrom(MainFrame.getUser().getData(), false);
		form.setFieldsEnabled(true);
	}

	@Override
	public final String getDialogTitle()
	{
		return Messages.getMessage("changeuserpropsdia.ti");
	}

	@Override
	protected final boolean canSubmit()
	{
		String error = form.getValidationError();
		if (error != null)
		{
			UiFactory.showErrorMessage(error);

			return false;
		}
		
		User user = MainFrame.getUser();
		// The user is updated first and finished afterwards, and success is reported only once
		// both calls have returned.
		user.update(form.buildRecord());
		user.finish();
		
		MessageHub.reportInfo(Messages.getMessage("changeuserpropsdia.propschanged"));

		return true;
	}
}
