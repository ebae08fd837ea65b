/*
 * Action listener that makes the paper view's printSettings component visible on each event,
 * without creating or resetting it.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PrintSettingsListener implements ActionListener {
	private PaperView owner;

    /**
	 * ctor
	 * @param parent parent
	 */
	PrintSettingsListener(PaperView parent) {
		this.owner = parent;
	}

	public void actionPerformed(ActionEvent e) {
        owner.printSettings.setVisible(true);
    }

}
