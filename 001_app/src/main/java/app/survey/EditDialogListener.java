/*
 * Opens the owner's edit dialog for the sub-model of the first selected catalog item, and does
 * nothing when that item has none. The selection must not be empty, because element 0 is read
 * unchecked.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class EditDialogListener implements ActionListener {
    private RankingView owner;

    EditDialogListener(final RankingView owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        List coll = owner.getSelectedElements();
        final CatalogItem i = (CatalogItem)coll.get(0);
        final MultipleChoiceQuestion q = i.getSubModel();
        // bearbeitbar ?
        if (q == null)
            return;
        owner.actionGroup.setValue(q);
        owner.actionGroup.setVisible(true);
    }
}
