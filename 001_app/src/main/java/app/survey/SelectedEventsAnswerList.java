package app.survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Dean's report rows compared with the chosen courses only: once all pairs are handled, each
 * indicator score is set against the mean of that indicator over the chosen courses (without the
 * course itself if asked). Rows sort best first.
 */
final class SelectedEventsAnswerList extends CountRangeFilter {

    /** Whether the mean leaves out the course itself. */
    private final boolean excludeSelf;

    private final ArrayList results = new ArrayList();

    /** The comparison values of each row, filled in onFinish. */
    private final ArrayList groupValues = new ArrayList();

    private final LinkedHashSet courses = new LinkedHashSet();

    SelectedEventsAnswerList(int minRatings, int minRate, List indicators, boolean excludeSelf) {
        super(indicators, minRatings, minRate);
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
        HashMap values = new HashMap();
        ParticipantScore score = new ParticipantScore(matched, matchedItem, values);
        for (Iterator it = items.iterator(); it.hasNext();) {
            score.addItem((StoredIndicator) it.next());
        }
        results.add(score);
        groupValues.add(values);
        courses.add(matched);
    }

    @Override
    public final void onFinish() {
        for (Iterator it = items.iterator(); it.hasNext();) {
            StoredIndicator indicator = (StoredIndicator) it.next();
            HashMap courseScores = new HashMap();
            for (Iterator c = courses.iterator(); c.hasNext();) {
                Evaluation course = (Evaluation) c.next();
                StatValue value = StatValue.of(indicator, course, null);
                if (value != null) {
                    courseScores.put(course, Double.valueOf(value.getMinimum()));
                }
            }
            for (int i = 0; i < results.size(); i++) {
                Evaluation own = ((ParticipantScore) results.get(i)).getScale();
                double sum = 0;
                int count = 0;
                for (Iterator c = courseScores.keySet().iterator(); c.hasNext();) {
                    Evaluation course = (Evaluation) c.next();
                    if (!(excludeSelf && course.equals(own))) {
                        sum += ((Double) courseScores.get(course)).doubleValue();
                        count++;
                    }
                }
                if (count > 0) {
                    ((HashMap) groupValues.get(i)).put(indicator, StatValue.ofValue(indicator, sum / count));
                }
            }
        }
    }

    @Override
    public final ArrayList getResults() {
        Collections.sort(results);
        return results;
    }
}
