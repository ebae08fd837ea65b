/*
 * Handles an action by taking the last element of the view's current selection and passing a new
 * PageBreakItem together with that element to the view's onElementChange; an empty selection does
 * nothing.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

final class AddItemAfterListener implements ActionListener {
    private ExamView controller;

    AddItemAfterListener(ExamView controller) {
        this.controller = controller;
    }

    public final void actionPerformed(ActionEvent e) {
        Collection evt = controller.getSelectedElements();
        CatalogItem item = null;
        // Only the final element survives the loop, so for a selection A, B, C the page break is
        // paired with C.
        for (CatalogItem i : (Collection<CatalogItem>)evt) {
            CatalogItem tmp;
            item = tmp = i;
        }
        if (item == null) {
            return;
        }
        PageBreakItem pb = new PageBreakItem();
        controller.onElementChange(pb, item);
    }
}
