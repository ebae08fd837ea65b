/*
 * Subclasses use this to keep an evaluation and person pair when its rating count and response
 * rate reach the minimums given at construction. Each rejected pair is collected in the rejected
 * list. The matched fields reflect only the most recent handle call.
 */
package app.survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class CountRangeFilter extends AbstractJobHandler {
    private int minFirst;
    private int minSecond;
    ArrayList rejected = new ArrayList();

    protected Evaluation matched;
    protected Person matchedItem;

    protected List items;

    protected CountRangeFilter(List items, int minRating, int minRate) {
        this.items = items;
        this.minFirst = minRating;
        this.minSecond = minRate;
    }

    public abstract ArrayList getResults();

    @Override
    public void handle(Evaluation course, Person tutor) {
        int count = course.countPersonRatings(tutor, true);
        int rate = course.getPersonResponseRate(tutor, true);
        // A rate of -1 passes the rate test, so only the count matters then. For example, with
        // minimums 5 and 30, count 7 and rate -1 match, while count 7 and rate 20 are rejected.
        if (count >= minFirst && (rate == -1 || rate >= minSecond)) {
            matched = course;
            matchedItem = tutor;
        } else {
            this.matched = null;
            this.matchedItem = null;
            // A rejection also clears the match from any earlier call, so a subclass must read
            // matched and matchedItem before the next handle call.
            rejected.add(new ParticipantScore(course, tutor, (HashMap) null));
        }
    }
}
