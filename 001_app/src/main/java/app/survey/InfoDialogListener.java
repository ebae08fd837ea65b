/*
 * Button handler that shows the text of a Titled source in a 300 by 500 dialog titled with the
 * given title. The dialog is kept in the shared UiFactory.currentDialog, and any dialog stored
 * there is cancelled first, so a new dialog replaces the previous one. The new dialog's owner is
 * the window that holds the button.
 */
package app.survey;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

final class InfoDialogListener implements ActionListener {
	private Titled textSource;
	private JButton button;
	private String title;

	InfoDialogListener(Titled item, JButton button, String title) {
		this.textSource = item;
		this.button = button;
		this.title = title;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		String content = textSource.getTitle();
		if (UiFactory.currentDialog != null
				) {
			UiFactory.currentDialog.cancel();
		}
		Component cmp = button;
		
		// Walk up to the enclosing window
		while (!(cmp instanceof Dialog) && !(cmp instanceof Frame) && cmp.getParent() != null) {
			cmp = cmp.getParent();
		}
		if (cmp instanceof Frame) {
			UiFactory.currentDialog = UiFactory.openDialog(title, content, false, (Frame) cmp, new Dimension(300, 500));
		} else if (cmp instanceof Dialog) {
			UiFactory.currentDialog = UiFactory.openModelessDialog(title, content, false, (Dialog) cmp, new Dimension(300, 500));
		} else {
			JFrame frame = new JFrame();
			UiFactory.currentDialog = UiFactory.openDialog(title, content, false, frame, new Dimension(300, 500));
		}
	}
}
