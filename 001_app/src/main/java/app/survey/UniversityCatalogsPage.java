/*
 * Fills the table with the catalogs of the university-wide published evaluation, minus those the
 * open evaluation already has. prepareReload sets the rows of the inherited model, and the
 * remaining methods only provide titles, the table mode and filtering.
 */
package app.survey;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/** Shows the university-wide published question catalogs
    that the open evaluation does not use yet.
 */
public class UniversityCatalogsPage extends AbstractRuleSet {

    @Override
    public final void prepareReload() {
        Vector evals = GlobalEvaluation.publishedCatalog().listEvaluationsForSubject(Subject.getDefault());
        if (evals.isEmpty()) {
            // Without a published evaluation, the table is emptied rather than left holding old
            // rows.
            model.setRows(new Vector(0));
        } else {
            // More than one evaluation is only logged, and the last one is used.
            if (evals.size() != 1) {
                logger.error("internal error: more than one published Evaluation for globalfach. ");
            }

            List catalogs = ((Evaluation2) evals.lastElement()).getCatalogs();
            // removeAll compares with equals and drops every catalog found among the open
            // evaluation's catalog items.
            catalogs.removeAll(MainFrame.requireOpenEvaluation().getCatalogItems());
            model.setRows(catalogs);
        }
    }

    @Override
    protected final String getTitle() {
        return "Fragenkataloge der Hochschule";
    }

    @Override
    public final String getViewName() {
            return "Hochschulweite Kataloge";
    }

    @Override
    public final String getSubtitle() {
            return "Fragenkataloge der Hochschule";
    }

    @Override
    protected final CatalogTableMode createContentModel() {
        return CatalogTableMode.NAMEZAHL;
    }

    @Override
    protected final boolean isFilterable() {
        return true;
    }

    private static final Logger logger = Logger.getLogger(UniversityCatalogsPage.class);
}
