/*
 * Runs the panel's task through ActionRunner on each action event; the task field is read at click
 * time, so a later replacement is what runs.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TaskRunListener implements ActionListener {

	private LsfImportPanel panel;

	TaskRunListener(LsfImportPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		ActionRunner.execute(this.panel.task);
	}

}
