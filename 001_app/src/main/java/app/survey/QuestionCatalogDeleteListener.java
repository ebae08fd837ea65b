/*
 * When fired, passes the catalogs selected in the owning panel to the panel's delete action as
 * that action's value.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deletes the catalogs selected in the list.
 */
final class QuestionCatalogDeleteListener implements ActionListener {
    private QuestionCatalogPanel owner;

    QuestionCatalogDeleteListener(QuestionCatalogPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The selection is read at click time, not when the listener is built.
        owner.deleteAction.setValue(owner.getSelectedCategories());
    }
}
