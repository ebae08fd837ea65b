/*
 * Fills a filterable catalog table with catalogs published by other evaluations for the default
 * subject, leaving out the open evaluation's own.
 */
package app.survey;

import java.util.Vector;

/**
 * Ansicht der Kataloge, die von anderen Fächern veröffentlicht wurden.
 */
public final class SubjectCatalogPage extends AbstractRuleSet {

    @Override
    public String getViewName() {
        return "Fachkataloge"; //$NON-NLS-1$
    }

    @Override
    protected String getTitle() {
        return "Kataloge, die von F\u00e4chern ver\u00f6ffentlicht wurden"; //$NON-NLS-1$
    }

    @Override
    public String getSubtitle() {
        return "Kataloge, die von F\u00e4chern ver\u00f6ffentlicht wurden"; //$NON-NLS-1$
    }

    @Override

    protected CatalogTableMode createContentModel() {
        return CatalogTableMode.STANDARD;
    }

    @Override
    public void prepareReload() {
        GlobalEvaluation zusammenfassung = GlobalEvaluation.publishedCatalog();
        Vector othEvaluations = zusammenfassung
                .listOtherEvaluations(Subject.getDefault());

        // Kataloge der anderen Evaluationen sammeln, dann die bereits eigenen ausfiltern.
        if (!othEvaluations.isEmpty()) {
            // Duplicates across evaluations are kept, and removeAll drops every equal entry. With
            // catalogs {A,B} and {B,C} and own items {B}, the rows become A, C.
            Vector cst = new Vector();
            for (Evaluation2 evaluation : (Vector<Evaluation2>)othEvaluations) {
                cst.addAll(evaluation.getCatalogs());
            }
            cst.removeAll(MainFrame.requireOpenEvaluation().getCatalogItems());
            model.setRows(cst);
        } else {
            // With no other evaluations the table is cleared rather than left with old rows.
            model.setRows(new Vector());
        }
    }

    @Override
    protected boolean isFilterable() {
        return true;
    }

}
