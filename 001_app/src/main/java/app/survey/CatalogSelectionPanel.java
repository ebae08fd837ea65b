/*
 * Perspective that shows question catalogs in a collapsible list beside a tab strip and a content
 * area, and decides which catalogs start out selected. createContent creates the
 * QuestionCatalogPanel, builds the layout and registers this perspective as its listener. The
 * other methods delegate to that panel, so they must run after createContent. updateModel stores
 * the current selection in activeCatalogs, setItems reuses it when a new catalog list arrives, and
 * onShow can replace the selection with the catalog whose id matches currentIndex.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CatalogSelectionPanel extends AbstractPerspective {

    private static final Logger LOG = Logger.getLogger(CatalogSelectionPanel.class);
    private QuestionCatalogPanel catalogManager;

    /**
     * Selection saved by updateModel and read by setItems; it survives changes to the catalog
     * list.
     */
    private List activeCatalogs = new ArrayList();

    @Override
    protected final JComponent createContent() {
        catalogManager = new QuestionCatalogPanel(this);
        buildUi();

        catalogManager.addListener(this);

        final JPanel content = new JPanel(new GridBagLayout());
        // One constraints object is reused for all three cells, so weighty 1.0 and gridy 0 set
        // below also apply to the tab and content columns.
        GridBagConstraints gbc = new GridBagConstraints();
        content.setBorder(new EmptyBorder(10, 5, 5, 5));

        CollapsiblePanel collapsiblePanel = new CollapsiblePanel(content,
                false, "Fragenkataloge",
                catalogManager.getComponent(),
                catalogManager.getActions());

        // Column 0 holds the catalog list, which stretches vertically but takes no spare width.
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weighty = 1.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.weightx = 0;
        content.add(collapsiblePanel.getPanel(), gbc);

        //_____ tabpanel
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.weightx = 0;
        content.add(tabPanel, gbc);

        //_____ contentpanel
        gbc.gridx = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        // Column 2 takes all extra width and fills its cell in both directions.
        gbc.weightx = 1;
        content.add(contentPanel, gbc);
        return content;
    }

    @Override
    final void buildViews() {
        views.add(new QuestionnaireStructureView(this));
        views.add(new OnlineView(this));
        views.add(new PaperView(this));
        // Views are added in this order. The indicator view depends on a per-user feature check,
        // while the filter and codeplan views depend on global checks.
        if (Initializer.isFeatureEnabledForUser(FeatureFlag.INDIKATOREN)) {
            views.add(new IndicatorView(this));
        }
        views.add(new RankingView(this));
        if (Initializer.isFeatureEnabled(FeatureFlag.FILTER_QUESTIONS)) {
            views.add(new FilterView(this));
        }
        if (Initializer.isFeatureEnabled(FeatureFlag.CODEPLAN)) {
            views.add(new CodeplanView(this));
        }
        views.add(new AnswerRangeView2(this));
    }

    @Override
    public final void applyEnabled(boolean currentEnabled, boolean subviewsEnabled) {
        super.applyEnabled(currentEnabled, subviewsEnabled);
        catalogManager.setActionsEnabled(currentEnabled);
    }

    /**
     * Starts from the saved selection and adds the first catalog when the list has exactly one
     * entry or nothing was saved. For example, nothing saved with [A, B] selects [A]; saved [B]
     * with [A, B] keeps [B]; saved [B] with [A] gives [B, A]. An empty list adds nothing, so
     * get(0) is never reached.
     */
    @Override
    public final void setItems(List name) {
        ArrayList catalogTmp = new ArrayList(activeCatalogs);
        catalogManager.setCategories(name);
        if (name.size() == 1 ||
                (!name.isEmpty() && catalogTmp.isEmpty())) {
            QuestionCatalogModel qc = (QuestionCatalogModel) name.get(0);
            if (!catalogTmp.contains(qc)) {
                catalogTmp.add(qc);
            }
        }
        applySelection(catalogTmp);
    }

    private void applySelection(ArrayList activeCatalogs) {
        catalogManager.setActiveCategories(activeCatalogs);
    }

    @Override
    public final List getItems() {
        return catalogManager.getSelectedCategories();
    }

    @Override
    public final Collection getModelItems() {
        return catalogManager.getCategories();
    }

    public final void selectCatalog(QuestionCatalogModel t) {
        catalogManager.setActiveCategory(t);
    }


    /**
     * When this view is entered, the parent might have set an index to be
     * activated.
     */
    @Override
    protected final void onShow() {
        for (Iterator iterator = catalogManager.getCategories().iterator();
             iterator.hasNext();) {
            QuestionCatalogModel qc = (QuestionCatalogModel) iterator.next();
            // Only the first catalog whose id equals currentIndex is selected. currentIndex is
            // then cleared so the request applies once; with no match it stays set.
            if (qc.getDbId().equals(currentIndex)) {
                ArrayList activeCatalogs = new ArrayList(1);
                activeCatalogs.add(qc);
                applySelection(activeCatalogs);
                currentIndex = null;
                break;
            }
        }
    }

    @Override
    protected final void updateModel() {
        super.updateModel();
        activeCatalogs.clear();
        LOG.debug("Saving active:");
        Stuff.debugLog(catalogManager.getSelectedCategories(), LOG, "activeCats");
        activeCatalogs.addAll(catalogManager.getSelectedCategories());
    }

}
