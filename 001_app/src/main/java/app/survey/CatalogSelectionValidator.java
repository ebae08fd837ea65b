package app.survey;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Enables the export of catalogs when at least one is selected.
 */
final class CatalogSelectionValidator implements CollectionFormatter {

    CatalogSelectionValidator(QuestionCatalogPanel owner) {
    }

    @Override
    public final String format(Collection items) {
        return CatalogDuplicateAction.validateSelection(new ArrayList(items));
    }
}
