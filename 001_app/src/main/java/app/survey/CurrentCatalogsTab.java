package app.survey;

/**
 * Ansicht der Fragenkataloge, die die geöffnete Evaluation verwendet.
 */
public final class CurrentCatalogsTab extends EvaluationPageBase {

    @Override
    public final java.util.List getViews() {
        return null;
    }

    @Override
    public final String getViewName() {
        return "Aktuelle Kataloge";
    }

    @Override
    protected final String getTitle() {
        return "Fragenkataloge der aktuellen Evaluation";
    }

    @Override
    public final String getSubtitle() {
        return "Fragenkataloge der aktuellen Evaluation";
    }

    @Override
    protected final CatalogTableMode createContentModel() {
        return CatalogTableMode.STANDARD;
    }

    @Override
    public final void prepareReload() {
        model.setRows(MainFrame.requireOpenEvaluation().getCatalogs());
    }
}
