/*
 * Asks how many tombola winners to draw, rejecting counts of zero or less. It then draws that many
 * persons from the open evaluation and shows their names in a dialog. The constructor argument is
 * not kept.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

final class WinnerDrawAction implements ActionListener {

	WinnerDrawAction(TombolaPanel tombolaPanel3) {
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		String response;
		int count;
		response = JOptionPane.showInputDialog("Wieviele Gewinner sollen gezogen werden?", "1");
		// A parsed value of 0 or less is rejected. Any other number is passed on to pickRandomPersons
		// unchanged.
		if((count = Stuff.toInt((Object) response)) <= 0) {
			UiFactory.showErrorMessage("Geben Sie bitte eine Zahl größer 0 an.");
			return;
		}
		Evaluation2 evaluation = MainFrame.requireOpenEvaluation();
		List persons = TombolaSelector.pickRandomPersons(evaluation, count);
		// Each name must be a String and ends with a newline, the last one included.
		StringBuffer sb = new StringBuffer();
		for(Iterator i = persons.iterator(); i.hasNext();) {
			String name = (String) i.next();
			sb.append(name);
			sb.append("\n");
		}
		UiFactory.openDialog("Gewinner der Tombola", sb.toString());
	}
}
