/*
 * Action listener that creates a new page break and hands it to the paper view, together with the
 * last selected element, for insertion. Nothing happens when the selection is empty.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

final class PageBreakInsertListener implements ActionListener {
    private PaperView owner;

    /**
     * ctor
     * 
     * @param paperView
     *            parent
     */
    PageBreakInsertListener(PaperView paperView) {
        this.owner = paperView;
    }

    public void actionPerformed(ActionEvent e) {
        Collection selectedElements = owner.getSelectedElements();
        CatalogItem item = null;

        // The loop keeps only the last element the iterator yields. With an empty selection, item
        // stays null and nothing is inserted.
        for (Iterator i = selectedElements.iterator(); i.hasNext();) {
            item = (CatalogItem) i.next();
        }

        if (item == null)
            return;

        PageBreakItem pageBreak = new PageBreakItem();

        owner.insertPageBreak(pageBreak, item);
    }

}
