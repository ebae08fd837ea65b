package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionRunnerListener2 implements ActionListener {
	
	private ResultDocumentsDialog panel;
	
	ActionRunnerListener2(ResultDocumentsDialog panel) {
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		ActionRunner.execute(panel.fileNameSettings);
	}
}
