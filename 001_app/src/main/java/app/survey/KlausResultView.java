package app.survey;

import de.talvano.zensus.gui.KlausMain;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * Table of the participants' exam results. Selecting a cell shows the answer of that participant
 * to that question in the editor below; the permutation tab chooses in which permutation the
 * question columns are read.
 */
final class KlausResultView extends TableViewPanel {

    KlausResultTableModel resultModel;
    JTable resultTable;
    KlausResultEditorPanel categoryModel;
    private PermutationPanel permutationPanel;
    private List mainViews;

    /**
     * The action that deletes a participant's result: its ratings and its questionnaires.
     */
    static ObjectBoundAction getOwnerComponent(KlausResultView view) {
        if (view.resultDeleter == null) {
            view.resultDeleter = new ResetEventAction();
            view.resultDeleter.onVisibleChanged(true);
            view.resultDeleter.onEnabledChanged(true);
        }
        return view.resultDeleter;
    }

    private ResetEventAction resultDeleter;

    @Override
    public void init() {
        super.init();
        resultTable = table;
        resultTable.getSelectionModel().addListSelectionListener(new RowSelectionHandler(this));
        resultTable.getColumnModel().addColumnModelListener(new ColumnSelectionHandler(this));
    }

    @Override
    protected final String getTitle() {
        return Messages.getMessage("klausresult.in.category.title");
    }

    @Override
    public final String getViewName() {
        return Messages.getMessage("klausresult.ti");
    }

    @Override
    public final String getSubtitle() {
        return Messages.getMessage("klausresult.he");
    }

    @Override
    protected final AbstractModelEditor createDetailProvider() {
        if (categoryModel == null) {
            categoryModel = new KlausResultEditorPanel();
        }
        return categoryModel;
    }

    @Override
    protected final List getViews() {
        List views = new ArrayList(1);
        if (KlausApplication.getExam().hasPermutations()) {
            if (permutationPanel == null) {
                permutationPanel = new PermutationPanel(this);
            }
            views.add(permutationPanel);
        }
        return views;
    }

    /**
     * Deleting a result reloads the table afterwards.
     */
    @Override
    List getMainViews() {
        if (mainViews == null) {
            mainViews = new ArrayList(1);
            DeleteResultAction action = new DeleteResultAction(this);
            action.setCancelHandler(new KlausResultReloadHandler(this));
            mainViews.add(new ReportTab(action));
        }
        return mainViews;
    }

    @Override
    protected final BaseTableModel getTableModel() {
        if (resultModel == null) {
            resultModel = new KlausResultTableModel(KlausMain.getSessions());
        }
        return resultModel;
    }

    @Override
    protected final void storeItem(Object obj) {
    }

    @Override
    protected final void loadItem(Object obj) {
        createDetailProvider();
        categoryModel.setResultFilter((Evaluation) obj);
    }

    @Override
    protected final DataChangeListener getActionModel() {
        return null;
    }

    /**
     * Reads the results again, with the question columns of the current exam and the chosen
     * permutation.
     */
    @Override
    protected final void prepareReload() {
        if (permutationPanel != null && permutationPanel.changed) {
            permutationPanel.changed = false;
            resultModel.setPermutationNum(permutationPanel.selectedIndex < 0 ? null
                    : Integer.valueOf(permutationPanel.selectedIndex));
        }
        resultModel.reset();
        resultModel.setRows(KlausMain.getSessions());
    }

    @Override
    public final void onReset() {
        // Only the rows are read again: clearing the score caches would rebuild every
        // perspective, this one included.
        prepareReload();
        super.onReset();
    }
}
