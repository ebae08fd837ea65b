package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Liste der Tokens zum Versenden per E-Mail.
 */
public final class TokenMailPanel extends TableViewPanel {

    private ListTableModel2 model;
    private List mainViews;
    private List actions;

    /**
     * Liefert null.
     */
    @Override
    public final AbstractModelEditor createDetailProvider() {
        return null;
    }

    /**
     * Liefert null.
     */
    @Override
    public final List getViews() {
        return null;
    }

    /**
     * Liefert die Liste der Main-Views; sie wird beim ersten Aufruf angelegt.
     */
    @Override
    final List getMainViews() {
        // Built on the first call only; later calls return the same list instance.
        if (mainViews == null) {
            mainViews = new ArrayList(2);
            mainViews.add(new TokenEmailTab());
            mainViews.add(new ReportTab(new ListedEntries()));
        }
        return mainViews;
    }

    /**
     * Liefert die Liste der Aktionen; sie wird beim ersten Aufruf angelegt.
     */
    @Override
    public final List getActions() {
        if (actions == null) {
            // Built once on the first call, like the main views.
            actions = new ArrayList(2);
            actions.add(new EmailMultiValueSettings());
            actions.add(new ReportTab(new ArrayListView()));
        }
        return actions;
    }

    /**
     * Liefert die Tokens der geöffneten Auswertung als TableModel.
     */
    @Override
    public final BaseTableModel getTableModel() {
        // Created on first use from the evaluation open at that moment. Later calls return the
        // same model, and prepareReload refreshes its data.
        if (model == null) {
            Evaluation2 open = MainFrame.requireOpenEvaluation();
            model = new CollectionList(Evaluation.findIdsByEvaluation(open));
        }
        return model;
    }

    @Override
    protected final DataChangeListener getActionModel() {
        return new TokenMailReloadListener(this);
    }

    /**
     * Liest die Tokens neu ein.
     */
    @Override
    public final void prepareReload() {
        // The model must already exist, so getTableModel has to run before the first reload;
        // otherwise model is null here.
        Evaluation2 open = MainFrame.requireOpenEvaluation();
        model.setRows(Evaluation.findIdsByEvaluation(open));
    }

    @Override
    protected final String getTitle() {
        return "Tokens versenden";
    }

    @Override
    public final String getViewName() {
        return "Tokens";
    }

    @Override
    public final String getSubtitle() {
        return "Tokens per E-Mail versenden";
    }

    /**
     * This panel loads and stores no single items.
     */
    @Override
    public final void loadItem(Object item) {
    }

    @Override
    public final void storeItem(Object item) {
    }

}
