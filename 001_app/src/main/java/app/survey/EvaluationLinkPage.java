/*
 * A table panel listing the linked evaluation pairs of the currently open evaluation so they can
 * be confirmed or withdrawn. getTableModel creates the model lazily from
 * Evaluation.findLinkedPairs; prepareReload and onReset refresh the rows of that same model. The
 * view and action lists are each built once and then cached. There is no detail provider, and
 * loading or storing a single item does nothing.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * An UI to confirm pending evaluation links.
 * 
 */
public final class EvaluationLinkPage extends TableViewPanel {

    private ConfirmLinkedModel model;

    private List items;

    private List detailItems;

    @Override
    public final AbstractModelEditor createDetailProvider() {
        return null;
    }

    @Override
    public final List getViews() {
        return null;
    }

    @Override
    public final BaseTableModel getTableModel() {
        // requireOpenEvaluation is called only on first use; later calls return the cached model.
        if (this.model == null) {
            this.model = new ConfirmLinkedModel(Evaluation.findLinkedPairs(MainFrame
                    .requireOpenEvaluation()));
        }
        return this.model;
    }

    @Override
    public final void onReset() {
        reloadTable();
        repaint();
    }

    @Override
    public final void prepareReload() {
        // Reuses the model created by getTableModel, so that method must have run at least once
        // before a reload.
        this.model.setRows(Evaluation.findLinkedPairs(MainFrame
                .requireOpenEvaluation()));
    }

    @Override
    protected final String getTitle() {
        return "Verknüpfung genehmigen";
    }

    @Override
    protected final DataChangeListener getActionModel() {
        return new DocumentUpdateListener(this);
    }

    @Override
    public final String getViewName() {
        return "Genehmigung";
    }

    @Override
    public final String getSubtitle() {
        return "Verknüpfung von Veranstaltungen genehmigen";
    }

    @Override
    final List getMainViews() {
        // Built on the first call and then cached, so each call returns the same two tabs, confirm
        // and withdraw, in that order.
        if (this.items == null) {
            this.items = new ArrayList();
            this.items.add(new ReportTab(new ConfirmLinkAction()));
            this.items.add(new ReportTab(new EntryWithdrawLinkTask()));
        }
        return this.items;
    }

    @Override
    public final List getActions() {
        if (this.detailItems == null) {
            this.detailItems = new ArrayList();
            // The same two tasks as getMainViews, each wrapped in a BatchAction, again created
            // once and cached.
            this.detailItems.add(new ReportTab(new BatchAction(
                    new ConfirmLinkAction())));
            this.detailItems.add(new ReportTab(new BatchAction(
                    new EntryWithdrawLinkTask())));
        }
        return this.detailItems;
    }

    @Override
    protected final void loadItem(Object surveyItem) {
    }

    @Override
    protected final void storeItem(Object surveyItem) {
    }

}
