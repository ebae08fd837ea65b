/*
 * On any action, sets the data model's display options from the structure editor's selected
 * source, then shows the editor's selected elements.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

final class SelectionRefreshListener implements ActionListener {
    private AnswerRangeView2 owner;

    SelectionRefreshListener(AnswerRangeView2 view) {
        owner = view;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Collection list = owner.structureEditor.getSelected();
        owner.dataModel.setDisplayOptions(owner.structureEditor.getSelectedSource());
        owner.dataModel.showElements(list);
    }
}
