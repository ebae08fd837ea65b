/*
 * Uses the evaluation and person held in the bound value and scans the evaluation's result rows.
 * For every number or multiple-choice question it records each answer chosen exactly one or two
 * times as a BlockReference in items.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class QuestionCheckTask extends ObjectBoundAction {
    String label;

    public QuestionCheckTask(String label) {
        this.label = label;
    }

    public final String getActionName() {
        return label;
    }

    public final int getPriority() {
        return 0;
    }

    public ArrayList items = new ArrayList(10);

    public final void execute() {
        // Clears results so that running the task again does not add to the previous list.
        items.clear();
        // The bound value must be a ReportRowKey, otherwise the cast throws ClassCastException.
        Evaluation eval = ((ReportRowKey) value).agent;
        Person listener = ((ReportRowKey) value).event;
        Vector rows = eval.getResultList(ResultExporter.KEY_HOLDER);
        for (int i = 0; i < rows.size(); i++) {
            reportProgress(i, rows.size(), "Prüfe", "Prüfe");
            QuestionnaireRow nextRow = (QuestionnaireRow) rows.elementAt(i);
            if (nextRow.getType() == PaperElementType.QUESTION) {
                Question q = nextRow.getQuestion();
                if (!q.isNumber() && !q.isMChoice()) continue;
                List answers = q.getAnswers();
                // counts is parallel to answers, so index j of each refers to the same answer.
                Vector counts = Rating.countAnswers(eval, listener, answers, q);
                for (int j = 0; j < counts.size(); j++) {
                    int count = ((Integer) counts.elementAt(j)).intValue();
                    // Example: counts [0, 2, 3] adds only the second answer, with a count of 2.
                    if (count > 0 && count < 3)
                        items.add(new BlockReference(q, (String) answers.get(j), count));
                }
            }
        }
    }

    public final String getLabel() {
        return label;
    }

    /**
     * Wraps a new check task in an ExportCheckTask, with the message as its label.
     */
    public static ExportCheckTask create(String message) {
        return new ExportCheckTask(new QuestionCheckTask(message));
    }

    public final String getLabel(Object arg1) {
        return null;
    }
}
