/*
 * Keeps a questionnaire-linking checkbox and a button enabled only while the
 * include-questionnaires checkbox of the given ImportOptionsStep is selected, re-evaluated on each
 * action event received.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ButtonSyncListener implements ActionListener {

	private JButton button;

	private ImportOptionsStep checkBox;

	ButtonSyncListener( ImportOptionsStep checkBox, JButton button ) {
		this.checkBox = checkBox;
		this.button = button;
	}

	@Override
	public final void actionPerformed( ActionEvent e ) {
		checkBox.linkQuestionnaires.setEnabled( checkBox.includeQuestionnaires.isSelected() );
		button.setEnabled( checkBox.includeQuestionnaires.isSelected() );
	}
}
