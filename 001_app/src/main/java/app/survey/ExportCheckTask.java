/*
 * Runs a question check over a list of questionnaires and groups the results. The list is taken
 * from the inherited value. For each questionnaire, the shared QuestionCheckTask is given it and
 * executed, and its items are read right afterwards. Every reported item's target becomes a key
 * mapping to the set of questionnaires that produced it.
 */
package app.survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Checks each questionnaire for export safety and collects, for each reported
 * item key, the questionnaires concerned.
 */
public final class ExportCheckTask extends ObjectBoundAction {
    /**
     * Maps each reported item key to the set of questionnaires that contain
     * it.
     */
    public HashMap itemsByKey = new HashMap();

    /**
     * The check that is run on each questionnaire.
     */
    private QuestionCheckTask checkContext;

    @Override
    public final String getLabel() {
        return null;
    }

    public ExportCheckTask(QuestionCheckTask nameCheckContext) {
        this.checkContext = nameCheckContext;
    }

    @Override
    public final void execute() {
        // The map is cleared first, so each run reflects only the current list.
        this.itemsByKey.clear();
        List questionnaires = (List) this.value;
        for (int i = 0; i < questionnaires.size(); ++i) {
            reportProgress(i, questionnaires.size(), "Prüfe Export-Unbedenklichkeit",
                    "Prüfe Export-Unbedenklichkeit");
            // The check task is reused for every questionnaire. Its items are read right after
            // execute, before the next questionnaire replaces them.
            ReportRowKey record = (ReportRowKey) questionnaires.get(i);
            this.checkContext.setValue(record);
            this.checkContext.execute();
            for (BlockReference item : (ArrayList<BlockReference>) this.checkContext.items) {
                HashSet questionnaireSet;
                // Example: q1 reports targets A and B, and q2 reports A. The result is A→{q1,q2}
                // and B→{q1}. A repeated target within one questionnaire adds nothing, because the
                // sets ignore duplicates.
                if ((questionnaireSet = (HashSet) this.itemsByKey.get(item.target)) == null) {
                    questionnaireSet = new HashSet();
                    this.itemsByKey.put(item.target, questionnaireSet);
                }
                questionnaireSet.add(record);
            }
        }

    }

    @Override
    public final String getActionName() {
        return this.checkContext.label;
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    @Override
    public final ProgressTask getNextTask() {
        // Chains the check task as the next progress task.
        return this.checkContext;
    }

    @Override
    public final String getLabel(Object obj) {
        return null;
    }
}
