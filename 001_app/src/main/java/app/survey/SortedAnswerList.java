package app.survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Dean's report rows compared with a course group: every pair with enough ratings gets its
 * indicator scores, and each score is set against the group value that the indicator's rule
 * computes for the scope. Rows sort best first.
 */
final class SortedAnswerList extends CountRangeFilter {

    private final ComparisonScope scope;

    /** Whether the group value leaves out the course itself. */
    private final boolean excludeSelf;

    private final ArrayList results = new ArrayList();

    SortedAnswerList(int minRatings, int minRate, List indicators, ComparisonScope scope, boolean excludeSelf) {
        super(indicators, minRatings, minRate);
        this.scope = scope;
        this.excludeSelf = excludeSelf;
    }

    @Override
    public final void handle(QuestionnaireRow row) {
    }

    @Override
    public final void start() {
        if (matched == null) {
            return;
        }
        HashMap groupValues = new HashMap();
        for (Iterator it = items.iterator(); it.hasNext();) {
            StoredIndicator indicator = (StoredIndicator) it.next();
            groupValues.put(indicator, StatValue.ofWeighted(indicator, matched, scope, excludeSelf));
        }
        ParticipantScore score = new ParticipantScore(matched, matchedItem, groupValues);
        for (Iterator it = items.iterator(); it.hasNext();) {
            score.addItem((StoredIndicator) it.next());
        }
        results.add(score);
    }

    @Override
    public final ArrayList getResults() {
        Collections.sort(results);
        return results;
    }
}
