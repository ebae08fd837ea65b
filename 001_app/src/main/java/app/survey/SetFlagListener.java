/*
 * Button listener that switches the owning copy-count dialog's count source on by passing true.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetFlagListener implements ActionListener {
	private CopyCountDialog owner;

	SetFlagListener(CopyCountDialog dlg) {
		owner = dlg;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.owner.setCountSource(true);
	}
}
