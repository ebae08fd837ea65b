/*
 * Combo box of subjects that reloads whenever subjects change. With a user set it lists that
 * user's subjects; otherwise it lists all subjects or only unarchived ones, according to
 * includeAll.
 */
package app.survey;

import java.util.Collection;
import java.util.Vector;

public final class FilteredResultsTable extends SizedComboBox {
    private User filter;
    private boolean includeAll;

    /**
     * Sets the user before reload so the first load is already filtered. The two-argument
     * constructor does not load by itself.
     */
    public FilteredResultsTable(User benutzer, boolean includeAll2,
                                ChangeNotifier notifier) {
        this(includeAll2, notifier);
        this.filter = benutzer;

        reload();
    }

    public FilteredResultsTable(boolean includeEvaluations,
                                ChangeNotifier notifier) {
        super(notifier);
        this.includeAll = includeEvaluations;
    }

    @Override
    public final void subjectsChanged() {
        reload();
    }

    @Override
    protected final Collection getItems() {
        Vector evaluationList;
        if (this.filter == null) {
            if (this.includeAll) {
                evaluationList = Subject.getAll();
            } else {
                evaluationList = Subject.getByArchived(false);
            }
        } else {
            evaluationList = this.filter.getSubjects(this.includeAll);
        }
        return evaluationList;
    }
}
