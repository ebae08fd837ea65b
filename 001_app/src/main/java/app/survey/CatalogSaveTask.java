package app.survey;

import java.util.Collection;
import java.util.Iterator;

final class CatalogSaveTask implements Task3 {
	private FilterQuestionEditor owner;

    /**
     * ctor
     * @param parent owner
     */
    CatalogSaveTask(FilterQuestionEditor parent) {
    	this.owner = parent;
    }

    public void execute() {
        // A null selection notifies nothing, but the block is shown again either way.
        Collection items = owner.filterActions.saveFilterQuestions();
        if (items != null)
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                CatalogItem item = (CatalogItem) iterator.next();
                owner.notifyChange(item, item.getParent());
            }

        // The cast requires the edited model to be a QuestionBlock, or a ClassCastException is thrown.
        owner.showBlock((QuestionBlock) owner.getModel());
        
    }

}
