/*
 * Shows every tombola participant of the open evaluation, one name per line, in a dialog. The
 * constructor argument is not kept.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

final class ParticipantListAction implements ActionListener {

	ParticipantListAction(TombolaPanel tombolaPanel3) {
	}
	@Override
	public final void actionPerformed(ActionEvent event) {
		Evaluation2 evaluation = MainFrame.requireOpenEvaluation();
		List persons = TombolaSelector.selectPersons(evaluation, false);
		StringBuffer sb = new StringBuffer();
		for(Iterator iterator = persons.iterator(); iterator.hasNext();) {
			// Each entry must be a String, and the last name is also followed by a newline.
			String name = (String) iterator.next();
			sb.append(name);
			sb.append("\n");
		}
		UiFactory.openDialog("Teilnehmer der Tombola", sb.toString());
	}
}
