/*
 * Decides whether an element of the configured page-break type may go right after the last element
 * of the given collection in the selected block. It returns the first error text found, otherwise
 * the block's checkEditable result.
 */
package app.survey;

import java.util.Collection;

final class InsertAfterEnabler implements CollectionFormatter {
    private PageBreakItem elementType;
    private ExamView controller;

    InsertAfterEnabler(ExamView controller, PageBreakItem elementType) {
        this.controller = controller;
        this.elementType = elementType;
    }

    public final String format(Collection evt) {
        AbstractQuestionBlock block = controller.getSelectedElement();
        if (block == null) {
            return Messages.getMessage("toolbaritemenabler.er.noelement");
        }
        if ((evt == null) || (evt.isEmpty())) {
            return Messages.getMessage("toolbaritemenabler.er.noelement");
        }
        CatalogItem item = null;
        for (CatalogItem i : (Collection<CatalogItem>)evt) {
            CatalogItem tmp;
            item = tmp = i;
        }
        if (item == null) {
            return Messages.getMessage("toolbaritemenabler.er.noelement");
        }
        // The position is one past the last selected element's index, so index 2 gives position 3.
        int position = 1 + block.indexOfElement(item);
        final String err = block.checkInsert(this.elementType, position,true);
        if (err != null) {
            return err;
        }
        return block.checkEditable();
    }
}
