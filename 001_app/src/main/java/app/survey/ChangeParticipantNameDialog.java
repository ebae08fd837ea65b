/*
 * A dialog with first-name and last-name text fields for renaming a selected participant. The
 * change itself is done by a ChangeParticipantNameAction, which is bound to this dialog and can
 * read its public fields and participant.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class ChangeParticipantNameDialog extends ActionDialog 
{
	public JTextField lastNameField;
	public JTextField firstNameField;
	public Evaluation participant;
	/**
	 * Created during field initialisation, before the constructor body and buildDialog run, so the
	 * action is bound to this dialog from the start.
	 */
	private ChangeParticipantNameAction binder = new ChangeParticipantNameAction(this);

	public ChangeParticipantNameDialog() {
		super(Messages.getMessage("klausreco.ti.change.participant.name", new Object[]
		{}));
		buildDialog();
	}

	@Override
	protected final String getCommand() {
		String ret;

		// Returns the not-selected message while participant is null, and null once a participant
		// is set.
		if (participant == null) {
			ret = Messages.getMessage("klausreco.in.change.pname.nothing.selected",
					new Object[0]);
		} else {
			ret = null;
		}

		return ret;
	}

	@Override
	protected final void prepare() {
	}

	@Override
	public final ProgressTask getAction() {
		return binder;
	}

	@Override
	public final String getName() {
		return Messages.getMessage("klausreco.ti.change.participant.name", new Object[]
		{});
	}

	@Override
	public final String getDescription() {
		return Messages.getMessage("klausreco.ti.change.participant.name", new Object[]
		{});
	}

	@Override
	protected final JComponent createMainPanel() {
		// Builds two rows. In each row the label comes first and the field after it takes
		// REMAINDER to close the row; the second label uses RELATIVE so it sits just before its
		// field. The text fields are created only here, so they stay null until this method has
		// run.
		JPanel dialogContent = new JPanel(new GridBagLayout());
		GridBagConstraints constraints;
		constraints = new GridBagConstraints();
		constraints.insets = new Insets(2, 2, 2, 10);

		firstNameField = new JTextField(30);
		lastNameField = new JTextField(30);

		dialogContent.add(new JLabel(Messages.getMessage("participants.first.name",
				new Object[0])), constraints);

		constraints.gridwidth = GridBagConstraints.REMAINDER;
		dialogContent.add(firstNameField, constraints);

		constraints.gridwidth = GridBagConstraints.RELATIVE;
		dialogContent.add(new JLabel(Messages.getMessage("participants.last.name",
				new Object[0])), constraints);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		dialogContent.add(lastNameField, constraints);

		return dialogContent;
	}
}
