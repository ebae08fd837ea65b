package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class ListSubmitAction implements ActionListener {
    private QuestionnaireStructureView owner;

    ListSubmitAction(QuestionnaireStructureView growingSidePanel) {
        this.owner = growingSidePanel;
    }

    /**
     * Passes the owner's current selection to its delete action. The event is not read.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        final List list = owner.getSelectedElements();
        owner.contentView.setValue(list);
    }
}
