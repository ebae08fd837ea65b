package app.survey;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Enables the duplication of catalogs when at least one is selected.
 */
final class CatalogNameFormatter implements CollectionFormatter {

    CatalogNameFormatter(QuestionCatalogPanel owner) {
    }

    @Override
    public final String format(Collection items) {
        return CatalogDuplicateAction.validateSelection(new ArrayList(items));
    }
}
