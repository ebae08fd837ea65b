/*
 * Submits the mail panel's token loader to ActionRunner, together with the evaluation
 * MainFrame.requireOpenEvaluation returns at the moment the event fires.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LecturerTokenMailListener implements ActionListener {
	private MailDispatchPanel panel = null;

	LecturerTokenMailListener(final MailDispatchPanel mailPanel) {
		panel = mailPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		ActionRunner.submit(panel.tokenLoader, MainFrame
				.requireOpenEvaluation());
	}
}
