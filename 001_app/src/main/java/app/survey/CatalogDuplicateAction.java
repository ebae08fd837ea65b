/*
 * Adapts catalog duplication to the ValueEditor contract, where format reports a validation
 * message and setValue carries out the action. duplicate asks once for confirmation and then
 * copies each selected catalog under the "Kopie von {0}" name pattern. Each copy goes to the
 * owning panel's list model together with its source catalog.
 */
package app.survey;

import java.util.Iterator;
import java.util.List;

final class CatalogDuplicateAction extends ValueEditor {
    @Override
    public final String getName() {
        return "Kataloge duplizieren";
    }

    CatalogDuplicateAction(QuestionCatalogPanel panel) {
        owner = panel;
    }

    private QuestionCatalogPanel owner;

    public final void duplicate(List selectedCatalogs) {
        String title;
        // Two or more catalogs get the plural question; a list of one or none gets the singular
        // one.
        if (selectedCatalogs.size() > 1) {
            title = "Wollen Sie die gewählten Kataloge wirklich duplizieren?";
        } else {
             title = "Wollen Sie den gewählten Katalog wirklich duplizieren?";
         }
        if (!UiFactory.confirm("Wirklich duplizieren?", title)) {
                return;
        }

        // Cancelling the dialog returns before this loop, so nothing is copied.
        for (Iterator i = selectedCatalogs.iterator(); i.hasNext();) {
            QuestionCatalogModel catalog = (QuestionCatalogModel) i.next();
            owner.listModel.insertCopy(catalog.copy("Kopie von {0}"), catalog);
        }

    }

    public static String validateSelection(List selectedCatalogs) {
        // A null or empty selection yields the message; any list with at least one entry passes
        // with null.
        if (selectedCatalogs == null || selectedCatalogs.size() < 1) {
            return "Mindestens ein Katalog muss ausgewählt sein.";
        }

        return null;
    }

    @Override
    public final String format(Object target) {
        return validateSelection((List) target);
    }

    @Override
    public final void setValue(Object target) {
        duplicate((List) target);
    }
}
