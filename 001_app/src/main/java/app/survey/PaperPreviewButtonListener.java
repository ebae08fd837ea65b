/*
 * On each action, shows an error when the paper view's catalog selection is empty. Otherwise it
 * creates a preview action bound to this listener, sets it as the selection panel's task and
 * switches the panel to loading.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PaperPreviewButtonListener implements ActionListener {
	final PaperView owner;

	/**
	 * ctor
	 * @param paperView parent
	 */
    PaperPreviewButtonListener(PaperView paperView) {
		owner = paperView;
	}

	public void actionPerformed(ActionEvent e) {
        if (owner.selectionPanel.getItems().isEmpty()) {
            UiFactory.showErrorMessage(Messages.getMessage(
                    "paperview.er.nocatalogsselected"));
            return;
        }
        
        PaperPreviewAction action = new PaperPreviewAction(this);
        
        owner.selectionPanel.setTask(action);
        owner.selectionPanel.setLoading(true);
    }

}
