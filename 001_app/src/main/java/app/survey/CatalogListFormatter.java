package app.survey;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Enables the deletion of the selected catalogs unless one of them has a code; the codes are
 * then the reason.
 */
final class CatalogListFormatter implements CollectionFormatter {

    CatalogListFormatter(QuestionCatalogPanel owner) {
    }

    @Override
    public final String format(Collection items) {
        return DeleteCatalogAction.buildConfirmText(new ArrayList(items));
    }
}
