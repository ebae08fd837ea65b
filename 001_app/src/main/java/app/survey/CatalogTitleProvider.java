/*
 * Formats a caption naming the catalog currently selected in the PaperView and ignores the
 * collection passed in. When no catalog is selected it returns a fixed German notice, and a
 * ConfigurationException produces the mixed-catalog notice instead.
 */
package app.survey;

import java.util.Collection;

final class CatalogTitleProvider implements CollectionFormatter {
    private PaperView owner;

    CatalogTitleProvider(PaperView owner) {
        this.owner = owner;
    }

    @Override
    public final String format(Collection collection) {
        String s;
        try {
            QuestionCatalogModel qcat = PaperView.getSelectedCatalog(owner);
            if (qcat == null) {
                s = "Kein Katalog gewählt.";
            } else {
                s = qcat.getCatalogName();
            }
        } catch (ConfigurationException e1) {
            // items from more than one catalog are selected
            s = "Elemente aus mehr als einem Katalog gewählt.";
        }
        return s;
    }
}
