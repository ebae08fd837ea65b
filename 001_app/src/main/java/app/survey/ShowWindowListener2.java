package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowWindowListener2 implements ActionListener {
	private PaperView owner;

    /**
	 * ctor
	 * @param parent parent
	 */
	ShowWindowListener2(PaperView parent) {
		this.owner = parent;
	}

	public void actionPerformed(ActionEvent e) {
        // Shows the existing print settings window; no new one is created.
        owner.printSettings.setVisible(true);
    }

}
