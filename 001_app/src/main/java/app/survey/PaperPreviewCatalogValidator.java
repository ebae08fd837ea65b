/*
 * Formatter that returns an error message when the paper view's catalog selection is empty, and
 * null otherwise. It ignores the collection passed to format and checks only the owner's selection
 * panel.
 */
package app.survey;

import java.util.Collection;

final class PaperPreviewCatalogValidator implements CollectionFormatter {
	private PaperView owner;

    /**
     * Ctor
     * 
     * @param paperView
     *            parent
     */
    PaperPreviewCatalogValidator(PaperView paperView) {
    	this.owner = paperView;
    }

    public String format(Collection items) {
        if (owner.selectionPanel.getItems().isEmpty()) {
            return Messages.getMessage("paperview.preview.er.nocatalogsselected");
        }

        return null;
    }
}
