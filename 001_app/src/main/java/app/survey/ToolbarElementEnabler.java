/*
 * Formatter that checks whether the held page break may go at the position right after the last
 * selected element of the paper view's selected block. It returns a message when nothing is
 * selected or when validatePageBreak gives a cause. When the check passes, it returns the block's
 * catalog name instead.
 */
package app.survey;

import java.util.Collection;
import java.util.Iterator;

final class ToolbarElementEnabler implements CollectionFormatter {
	private PageBreakItem pageBreakItem;
	private PaperView paperView;

	/**
	 * ctor
	 * @param paperView2 paper view
	 * @param pageBreakItem page break to insert
	 */
	ToolbarElementEnabler(PaperView paperView2, PageBreakItem pageBreakItem) {
		this.paperView = paperView2;
		this.pageBreakItem = pageBreakItem;
	}
	
	@Override
	public String format(Collection selectedElements) {
        AbstractQuestionBlock selectedBlock = paperView.getSelectedElement();
        
        if (selectedBlock == null || selectedElements == null
                || selectedElements.isEmpty())
        {
        	return Messages.getMessage("toolbaritemenabler.er.noelement");
        }
            
        // Only the last element the iterator yields is kept.
        CatalogItem rootItem = null;
        for (Iterator i = selectedElements.iterator(); i.hasNext();) {
            rootItem = (CatalogItem)i.next();
        }
        
        // Null here means the iterator's last element was itself null.
        if (rootItem == null)
        	return Messages.getMessage("toolbaritemenabler.er.noelement");
        
        // Example: a last selected element at index 3 gives position 4 for the check.
        int index = selectedBlock.indexOfElement(rootItem) + 1;
        
        String cause = selectedBlock.validatePageBreak(
        		pageBreakItem, index, true);
        if (cause != null)
        	return cause;
        
        else
        	return selectedBlock.getCatalogName();

	}

}
