/*
 * Manages question catalogues in the generic table mode. On reload it collects the catalogue links
 * of every evaluation belonging to the open faculty. It offers the same three operations in two
 * forms: as main-view tabs and as row actions wrapped in BatchAction. The operations are publish
 * combined with import, making a catalogue editable again, and copy. Both action lists are built
 * lazily on first request and then cached for the panel's lifetime.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CatalogueManagementPanel extends EvaluationPageBase {

    /**
     * Logging
     */
    private static final Logger log = Logger
            .getLogger(CatalogueManagementPanel.class);

    /**
     * Cached main-view tabs, filled on the first getMainViews call.
     */
    private List mainViews;

    /**
     * Cached row-action tabs, filled on the first getActions call.
     */
    private List rowActions;

    public CatalogueManagementPanel() {
    }

    @Override
    protected final CatalogTableMode createContentModel() {
        return CatalogTableMode.GENERIC;
    }

    @Override
    protected final List getViews() {
        return null;
    }

    @Override
    final List getMainViews() {
        // The list is created once with three entries; later calls return the same list, so
        // callers share it.
        if (mainViews == null) {
            mainViews = new ArrayList(3);
            // One tab combines the publish and import actions through a CompositeEditor.
            mainViews
                    .add(new ReportTab(new CompositeEditor(
                            new PublishCatalogAction(),
                            new CatalogImportAction())));

            mainViews.add(new ReportTab(new ReopenAction(
                    "Erneut bearbeitbar machen")));

            mainViews.add(new ReportTab(new CatalogCopyAction(false)));
        }
        return mainViews;
    }

    @Override
    protected final List getActions() {
        if (rowActions == null) {
            rowActions = new ArrayList(3);
            // These mirror the three main views in the same order, but each action is wrapped in a
            // BatchAction.
            rowActions.add(new ReportTab(new BatchAction(new CompositeEditor(
                    new PublishCatalogAction(), new CatalogImportAction()))));

            rowActions.add(new ReportTab(new BatchAction(new ReopenAction(
                    "Erneut bearbeitbar machen"))));

            rowActions.add(new ReportTab(new BatchAction(
                    new CatalogCopyAction(false))));
        }
        return rowActions;
    }

    @Override
    protected final void prepareReload() {
        // The rows are the concatenation of the catalogue links of each evaluation of the open
        // faculty. Links are appended without removing duplicates, so two evaluations each holding
        // two links give four rows.
        List evals = Evaluation2.findByFaculty(MainFrame.requireOpenFach());
        List catalogs = new ArrayList();
        for (Iterator i = evals.iterator(); i.hasNext();) {
            Evaluation2 eval = (Evaluation2) i.next();
            catalogs.addAll(eval.getCatalogLinks());
        }
        // The model's rows are replaced by the collected links.
        model.setRows(catalogs);
    }

    @Override
    protected final String getTitle() {
        return "Fragenkataloge f\u00fcr generische Frageb\u00f6gen verwalten";
    }

    @Override
    public final String getViewName() {
        return "Fragenkataloge";
    }

    @Override
    public final String getSubtitle() {
        return "Fragenkataloge f\u00fcr generische Frageb\u00f6gen verwalten";
    }
}
