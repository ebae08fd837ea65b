/*
 * Button listener that switches the owning copy-count dialog's count source off by passing false.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearFlagListener implements ActionListener {
	private CopyCountDialog owner;

	ClearFlagListener(CopyCountDialog dlg) {
		this.owner = dlg;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.owner.setCountSource(false);
	}
}
