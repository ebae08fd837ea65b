/*
 * Manages the courses of the open evaluation in a table with a detail form. The table model,
 * detail editor, tabs, main views and actions are each built on first request and then cached, so
 * feature flags are read only at that first call. loadItem and storeItem use the form that
 * createDetailProvider creates, and prepareReload uses the model that getTableModel creates. Those
 * creating calls must therefore come first. Each tab gets an action bound to this manager and to
 * that tab.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Sicht "Veranstaltungen verwalten": die Veranstaltungen der offenen Evaluation mit Reitern für
 * Übungsgruppen, weitere DozentInnen und den individuellen Auswertungstext.
 */
public final class EventManager extends TableViewPanel {

    /**
     * Created by getTableModel; prepareReload dereferences it without a null check.
     */
    private StandardEventTableModel model;

    /** Tutor groups of the selected course; null without the Übungsgruppen feature. */
    TutorGroupsPanel statusPanel;

    /**
     * Tab list, built once by getViews; up to three entries.
     */
    private List views;

    private List mainViews;

    private List actions;

    private CourseEditPanel editPanel;

    @Override
    public final AbstractModelEditor createDetailProvider() {
        // Created once and reused; loadItem and storeItem rely on this having run.
        if (editPanel == null) {
            editPanel = new CourseEditPanel();
        }
        return editPanel;
    }

    @Override
    public final List getViews() {
        if (views == null) {
            views = new ArrayList(3);
            // Checked only on the first call, so a flag changed later leaves the cached tab list
            // as it is. When enabled, the tutor-groups tab comes first.
            if (Initializer.isFeatureEnabledForUser(FeatureFlag.UEBUNGSGRUPPEN)) {
                statusPanel = new TutorGroupsPanel(this);
                // Each tab's listener holds this manager and the tab panel, so a change in the tab
                // can call back into the manager.
                statusPanel.addListener(new TutorGroupsUpdateAction(this, statusPanel));
                views.add(statusPanel);
            }
            AdditionalLecturersPanel lecturers = new AdditionalLecturersPanel(this);
            lecturers.addListener(new AdditionalLecturersSaveAction(this, lecturers));
            views.add(lecturers);
            SupplementalTextPanel text = new SupplementalTextPanel(this);
            text.addListener(new ResultAssigner(this, text));
            views.add(text);
        }
        return views;
    }

    @Override
    final List getMainViews() {
        if (mainViews == null) {
            mainViews = new ArrayList(1);
            mainViews.add(new ConfirmationDialog(new DeleteDataAction("Veranstaltung",
                    "Für diese Veranstaltung liegen bereits Daten vor."),
                    "Veranstaltung $$ wirklich löschen?", "Wirklich löschen?"));
            mainViews.add(new ReportTab(new TokenGenerationAction()));
            mainViews.add(new GenerateRatingsStep());
        }
        return mainViews;
    }

    @Override
    protected final List getActions() {
        if (actions == null) {
            actions = new ArrayList(1);
            // The plural variant wraps the delete in a BatchAction so it applies to every selected
            // course; its confirmation prompt has no $$ placeholder.
            actions.add(new ConfirmationDialog(new BatchAction(new DeleteDataAction("Veranstaltungen",
                    "Für mindestens eine dieser Veranstaltungen liegen bereits Daten vor.")),
                    "Folgende Veranstaltungen unwiderruflich löschen?", "Wirklich löschen?"));
            // Unlike getViews, this checks the flag without the user variant.
            if (Initializer.isFeatureEnabled(FeatureFlag.GENERIC_QUESTIONNAIRES)) {
                actions.add(new CoverSheetGenerator());
            }
        }
        return actions;
    }

    @Override
    public final BaseTableModel getTableModel() {
        if (model == null) {
            // Rows are the ids of the courses of whichever evaluation is open at first request.
            model = new StandardEventTableModel(Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()), true);
        }
        return model;
    }

    @Override
    protected final DataChangeListener getActionModel() {
        return new EventManagerReloadListener(this);
    }

    @Override
    public final void prepareReload() {
        // Queries the ids again, so the rows follow the evaluation open at reload time.
        model.setRows(Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()));
    }

    /** Reloads the courses of the view, after a tab changed the data of one. */
    static void prepareReload(EventManager manager) {
        // Lets code that holds only a manager reference trigger the table reload.
        manager.reloadTable();
    }

    /** The course that the tabs show. */
    final Object getCurrentItem() {
        return currentItem;
    }

    /** Courses can't be changed here while the view is filtered. */
    final boolean isReadOnly() {
        return isFilterable();
    }

    /** A tab stored the course: the table shows its new values. */
    final void finish() {
        table.repaint();
    }

    final void recomputeEvaluationWarning() {
        refreshCurrent();
    }

    final void refreshWarning() {
        table.repaint();
    }

    final void reloadData() {
        reloadTable();
    }

    final void refreshView() {
        refreshCurrent();
    }

    @Override
    protected final String getTitle() {
        return "Veranstaltungen verwalten";
    }

    @Override
    public final String getViewName() {
        return "Veranstaltungen";
    }

    @Override
    public final String getSubtitle() {
        return "Veranstaltungen verwalten";
    }

    @Override
    public final void loadItem(Object item) {
        editPanel.fillFrom(((Evaluation) item).getData());
    }

    /**
     * Stores the form's values in the course; its portal status and web box stay.
     */
    @Override
    public final void storeItem(Object item) {
        Evaluation course = (Evaluation) item;
        ExamData data = editPanel.getCourseData();
        // Both assignments must come before updateFrom, which takes its values from data.
        data.runStatus = course.getOnlineRunStatus();
        data.webBox = course.getWebBox();
        course.updateFrom(data);
    }
}
