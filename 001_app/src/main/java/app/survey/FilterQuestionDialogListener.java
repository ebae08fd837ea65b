/*
 * Action listener that passes the owning filter question editor's filterActions to
 * ActionRunner.execute on every event. It does no work of its own.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FilterQuestionDialogListener implements ActionListener {
	private FilterQuestionEditor owner;

    /**
     * ctor
     * @param parent frame
     */
    FilterQuestionDialogListener(FilterQuestionEditor parent) {
    	this.owner = parent;
    }

    public void actionPerformed(ActionEvent actionevent) {
    	ActionRunner.execute(owner.filterActions);
    }

}
