package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer range view of the catalog designer: one table of the answer ranges of the scaled
 * questions per catalog. A changed range replaces the old one in all questions of the catalog
 * that use it.
 */
public class AnswerRangeView2 extends TreeDetailView {

    /** The view last built; refreshActive reloads it while it is the active view. */
    private static AnswerRangeView2 instance;

    /** The tables of the answer ranges. */
    final TableSelectionController structureEditor;

    /** Changes the selected answer range. */
    final AnswerRangeChanger dataModel = new AnswerRangeChanger();

    private final PermutationsPanel sidePanel;

    /** The catalogs the tables were last built for. */
    private List shownCatalogs = new ArrayList();

    private ValidatedComponent[] toolbarItems;

    public AnswerRangeView2(CatalogSelectionPanel context) {
        super(context);
        this.structureEditor = new TableSelectionController(this);
        this.sidePanel = new PermutationsPanel(context, structureEditor, 16);
        instance = this;
    }

    /**
     * Loads the answer ranges anew after a question's range changed, keeping the selected cell.
     */
    static void refreshActive() {
        AnswerRangeView2 view = instance;
        if (view == null || view.context.getActiveView() != view) {
            return;
        }
        QuestionCatalogModel source = view.structureEditor.getSelectedSource();
        int row = view.structureEditor.getSelectedRow();
        int column = view.structureEditor.getSelectedColumn();
        view.sidePanel.rebindObservers();
        view.structureEditor.selectCell(source, row, column);
        view.setEnabledState(true);
    }

    @Override
    public final String getClassName() {
        return AnswerRangeView2.class.getName();
    }

    @Override
    public final String getTitle() {
        return "Antwortbereichssicht";
    }

    @Override
    public final String getIconName() {
        return "qcview_answerrange";
    }

    @Override
    public final int getPriority() {
        return 128;
    }

    @Override
    public final ObservingComponent getSidePanel() {
        return sidePanel;
    }

    @Override
    public final ValidatedComponent[] getActions() {
        if (toolbarItems == null) {
            IconButton change = new IconButton(ImageLoader.loadIcon("tb_answer_range.png"), "Antwortbereich ändern");
            change.addActionListener(new SelectionRefreshListener(this));
            change.setValidator(new FormatterAdapter(this));
            toolbarItems = new ValidatedComponent[] { change };
        }
        return toolbarItems;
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
