package app.survey;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Ranking view of the catalog designer: one table of the ranked questions per catalog, and the
 * answer weights of the selected multiple choice question.
 */
public class RankingView extends TreeDetailView {

    static final Logger logger = Logger.getLogger(RankingView.class);

    /** Edits the answer weights of the selected question. */
    final AnswerWeightsPanel actionGroup = new AnswerWeightsPanel();

    private final PermutationsPanel sidePanel;

    /** The catalogs the tables were last built for. */
    private List shownCatalogs = new ArrayList();

    private ValidatedComponent[] toolbarItems;

    public RankingView(CatalogSelectionPanel context) {
        super(context);
        this.sidePanel = new PermutationsPanel(context, this);
        this.actionGroup.setDialogListener(new SafeRunTask(this));
    }

    @Override
    public final String getClassName() {
        return RankingView.class.getName();
    }

    @Override
    public final String getTitle() {
        return "Rankingsicht";
    }

    @Override
    public final String getIconName() {
        return "qcview_ranking";
    }

    @Override
    public final int getPriority() {
        return 16;
    }

    @Override
    public final ObservingComponent getSidePanel() {
        return sidePanel;
    }

    @Override
    public final ValidatedComponent[] getActions() {
        if (toolbarItems == null) {
            IconButton weights = new IconButton(ImageLoader.loadIcon("tb_answer_weights.png"), actionGroup.getDescription());
            weights.addActionListener(new EditDialogListener(this));
            weights.setValidator(new SingleQuestionValidator(this));
            toolbarItems = new ValidatedComponent[] { weights };
        }
        return toolbarItems;
    }

    /**
     * The selected row of the ranking tables.
     */
    @Override
    protected final List collectSelected(boolean includeAnchor) {
        return sidePanel.getItems();
    }

    /**
     * Rebuilds the tables when the perspective shows other catalogs, and checks the actions
     * against the selection.
     */
    @Override
    public final void refresh() {
        List catalogs = context.getItems();
        if (catalogs != null && !catalogs.equals(shownCatalogs)) {
            shownCatalogs = new ArrayList(catalogs);
            sidePanel.rebindObservers();
        }
        setEnabledState(true);
    }

    @Override
    public final void onSelect(CatalogItem item) {
    }

    @Override
    public final void onElementChange(CatalogItem item, CatalogItem itemBefore) {
    }
}
