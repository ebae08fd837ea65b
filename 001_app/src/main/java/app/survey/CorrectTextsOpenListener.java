package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class CorrectTextsOpenListener implements ActionListener {
    private QuestionnaireStructureView owner;

    CorrectTextsOpenListener(QuestionnaireStructureView growingSidePanel) {
        this.owner = growingSidePanel;
    }

    /**
     * Passes the owner's current selection to its text correction action. The event is not read.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        final List list = owner.getSelectedElements();
        owner.propertyPanel.setValue(list);
    }
}
