package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Shows the anonymity problems of the Destille data; once they were looked at, sending does not
 * ask again.
 */
final class DistilleMailProblemsListener implements ActionListener {
	private DistilleMailDialog dialog;

	DistilleMailProblemsListener(DistilleMailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Several courses: the problems can be chosen to stop single courses. One course: they are
		// only listed.
		if (dialog.selection instanceof Vector) {
			dialog.problemChecker.setVisible(true);
		} else {
			dialog.checker.problems = dialog.problems;
			dialog.checker.setVisible(true);
		}
		dialog.confirmed = true;
	}
}
