package app.survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Context menu action that orders all catalogs of the panel by their sort title.
 */
final class SortCatalogsAction extends ValueEditor {
    private QuestionCatalogPanel owner;

    SortCatalogsAction(QuestionCatalogPanel panel) {
        owner = panel;
    }

    @Override
    public final String getName() {
        return "Kataloge sortieren";
    }

    /**
     * The selection is not used; sorting needs at least two catalogs.
     */
    @Override
    public final String format(Object target) {
        if (owner.getCategories().size() < 2) {
            return "Mindestens zwei Kataloge müssen vorhanden sein.";
        }
        return null;
    }

    /**
     * Each catalog is moved to its sorted place, so the listeners store the new order.
     */
    @Override
    public final void setValue(Object target) {
        List sorted = new ArrayList(owner.getCategories());
        Collections.sort(sorted, new CatalogTitleComparator(this));
        for (int i = 0; i < sorted.size(); i++) {
            owner.listModel.moveCatalog(sorted.get(i), i);
        }
    }
}
