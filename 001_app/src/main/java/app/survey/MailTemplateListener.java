/*
 * Action listener that hands the mail editor panel's recipient model to ActionRunner each time the
 * attached component fires an action event.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MailTemplateListener implements ActionListener {
	private MailEditorPanel page;

	MailTemplateListener(MailEditorPanel panel) {
		this.page = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		ActionRunner.execute(this.page.recipientModel);
	}
}
