/*
 * Button handler that submits its ProgressTask to ActionRunner on every action event and ignores
 * the event.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TaskActionListener implements ActionListener {
	private ProgressTask task;

	TaskActionListener(ProgressTask myTask) {
		this.task = myTask;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
	      ActionRunner.submit(task);
	}
}
