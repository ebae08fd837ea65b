/*
 * Lists the question catalogs that the open subject has published. createContentModel fixes the
 * table mode to PUBLISHED, and each reload fills the rows from the open subject's publication.
 */
package app.survey;

/**
 * Ansicht der Fragenkataloge, die das geöffnete Fach veröffentlicht hat.
 */
public final class PublishedCatalogsAction extends EvaluationPageBase {

    @Override
    public final java.util.List getViews() {
        // No sub-views are offered, and callers receive null.
        return null;
    }

    @Override
    public final String getViewName() {
        return "Ver\u00f6ffentlichte Kataloge";
    }

    @Override
    protected final String getTitle() {
        return "Fragenkataloge, die das Fach ver\u00f6ffentlicht hat";
    }

    @Override
    public final String getSubtitle() {
        return "Fragenkataloge, die das Fach ver\u00f6ffentlicht hat";
    }

    @Override
    protected final CatalogTableMode createContentModel() {
        return CatalogTableMode.PUBLISHED;
    }

    @Override
    public final void prepareReload() {
        // requireOpenFach is called on every reload, so the rows follow whichever subject is open
        // at that moment.
        model.setRows(MainFrame.requireOpenFach().getPublication().getCatalogs());
    }
}
