/*
 * Click listener that runs the participant refresh held by the Stud.IP panel it was given, passing
 * it to ActionRunner on every click.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StudIpParticipantRefreshListener implements ActionListener {

	/**
	 * Read when the click happens, so the panel's refreshDialog field at that moment is what gets
	 * run.
	 */
	private StudIpImportPanel2 target;

	StudIpParticipantRefreshListener(StudIpImportPanel2 target) {
		this.target = target;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		StudIpImportPanel2 target = this.target;
		// Runs the panel's refreshDialog through ActionRunner whenever the button fires.
		ActionRunner.execute(target.refreshDialog);
	}

}
