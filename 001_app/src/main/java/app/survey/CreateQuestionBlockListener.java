/*
 * Action listener that, on each action event, takes the owning structure view's current selection
 * and passes it to that view's treeView2 through setValue.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class CreateQuestionBlockListener implements ActionListener {
    private QuestionnaireStructureView owner;

    CreateQuestionBlockListener(QuestionnaireStructureView growingSidePanel) {
        this.owner = growingSidePanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        final List list = owner.getSelectedElements();
        owner.treeView2.setValue(list);
    }
}
