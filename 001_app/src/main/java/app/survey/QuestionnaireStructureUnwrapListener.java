/*
 * Action listener that, on each action event, passes the owning structure view's selected elements
 * to that view's layoutView through setValue.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class QuestionnaireStructureUnwrapListener implements ActionListener {
    private QuestionnaireStructureView owner;

    QuestionnaireStructureUnwrapListener(QuestionnaireStructureView growingSidePanel) {
        this.owner = growingSidePanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        final List list = owner.getSelectedElements();
        owner.layoutView.setValue(list);
    }
}
