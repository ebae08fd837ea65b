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
        // A null selection skips detaching, but the block is applied either way.
        Collection items = owner.filterActions.saveFilterQuestions();
        if (items != null)
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                CatalogItem item = (CatalogItem) iterator.next();
                owner.detachItem(item, item.getParent());
            }

        // The cast requires currentBlock to be a QuestionBlock, or a ClassCastException is thrown.
        owner.applyBlock((QuestionBlock) owner.currentBlock);
        
    }

}
