package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Table of the generic questionnaires of the open subject with a tab that assigns their question
 * catalogs. Changing the assignment stores it at once and reloads the table.
 */
public final class GenericQuestionnaireManager extends TableViewPanel {

    private GenericQuestionnaireTable model;
    private List views;
    private List mainViews;

    @Override
    protected final String getTitle() {
        return "Generische Frageb\u00f6gen verwalten";
    }

    @Override
    public final String getViewName() {
        return "Generische Frageb\u00f6gen";
    }

    @Override
    public final String getSubtitle() {
        return "Generische Frageb\u00f6gen verwalten";
    }

    /**
     * The questionnaires have no detail editor of their own; their catalogs are edited in the tab.
     */
    @Override
    protected final AbstractModelEditor createDetailProvider() {
        return null;
    }

    @Override
    protected final List getViews() {
        if (views == null) {
            CatalogAssignTab catalogTab = new CatalogAssignTab(this);
            catalogTab.addListener(new SaveListener(this, catalogTab));
            views = new ArrayList(1);
            views.add(catalogTab);
        }
        return views;
    }

    /** The chosen questionnaire is printed, which its courses' cover sheets then name. */
    @Override
    final List getMainViews() {
        if (mainViews == null) {
            mainViews = new ArrayList(1);
            mainViews.add(new GenericQuestionnaireAction());
        }
        return mainViews;
    }

    @Override
    protected final BaseTableModel getTableModel() {
        if (model == null) {
            model = new GenericQuestionnaireTable(loadQuestionnaires());
        }
        return model;
    }

    /**
     * The generic questionnaires are the courses of the placeholder type in the open subject's
     * evaluation.
     */
    private static List loadQuestionnaires() {
        return Evaluation.findIdsByType(MainFrame.requireOpenFach().getUnpublication(),
                GenericQuestionnairePage.getEvalType());
    }

    @Override
    protected final void storeItem(Object obj) {
    }

    @Override
    protected final void loadItem(Object obj) {
    }

    @Override
    protected final DataChangeListener getActionModel() {
        return new ReloadTask(this);
    }

    @Override
    protected final void prepareReload() {
        model = null;
    }

    final Object getCurrentObject() {
        return getItem();
    }

    final void reload() {
        reloadTable();
    }

    static void reloadAfterAssign(GenericQuestionnaireManager manager) {
        manager.reload();
    }
}
