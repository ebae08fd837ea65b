/*
 * Action listener that, on each action event, passes the owning structure view's selected elements
 * to that view's propertyView through setValue.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class QuestionnaireStructureDuplicateListener implements ActionListener {
    private QuestionnaireStructureView owner;

    QuestionnaireStructureDuplicateListener(QuestionnaireStructureView growingSidePanel) {
        this.owner = growingSidePanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        final List list = owner.getSelectedElements();
        owner.propertyView.setValue(list);
    }
}
