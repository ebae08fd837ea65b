/*
 * Tab listing the catalogs of the open evaluation: prepareReload loads them into the inherited
 * table model as rows, and its single main view is an export dialog.
 */
package app.survey;

/**
 * Ansicht der Fragenkataloge, die die geöffnete Evaluation verwendet.
 */
public final class CurrentCatalogsTab extends EvaluationPageBase {

    @Override
    public final java.util.List getViews() {
        return null;
    }

    private java.util.List mainViews;

    /** The XML export of the selected catalog. */
    @Override
    final java.util.List getMainViews() {
        // Built on the first request and then reused, so every call returns the same list holding
        // the same dialog instance.
        if (mainViews == null) {
            mainViews = new java.util.ArrayList(1);
            mainViews.add(new QuestionnaireExportDialog());
        }
        return mainViews;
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
