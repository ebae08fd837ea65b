/*
 * On an action event, commits the dialog's scheme name field through commitIfChanged.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GradingSchemeNameCommitListener implements ActionListener {
	private GradingSchemeDialog dialog;

	GradingSchemeNameCommitListener(GradingSchemeDialog gd1) { dialog = gd1; }

	public final void actionPerformed(ActionEvent ae1) { dialog.nameField.commitIfChanged(); }
	}
