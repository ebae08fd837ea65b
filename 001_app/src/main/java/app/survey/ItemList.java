package app.survey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One page of a questionnaire as SurveyPlanner lays it out: its entries in order, and the block
 * whose filter rules decide whether the page is shown. Kept with the SurveyPlanner in the
 * visitor's session.
 */
public final class ItemList implements Serializable {

    /** The entries, mostly SurveyItems. */
    final List entries = new ArrayList();

    /** Id of the question block whose rules apply to this page; null when none. */
    final Integer startId;

    /** Id of the person the rules are read for; null when they hold for everybody. */
    final Integer endId;

    ItemList() {
        this(null, null);
    }

    ItemList(Integer startId, Integer endId) {
        this.startId = startId;
        this.endId = endId;
    }

    final void add(Object entry) {
        entries.add(entry);
    }

    final void addFirst(Object entry) {
        entries.add(0, entry);
    }

    /**
     * Appends the entries of the other page.
     */
    final void addAll(ItemList other) {
        entries.addAll(other.entries);
    }

    final boolean isEmpty() {
        return entries.isEmpty();
    }

    /**
     * Whether an entry of the page is a question.
     */
    final boolean containsQuestion() {
        for (Iterator i = entries.iterator(); i.hasNext();) {
            Object entry = i.next();
            if (entry instanceof SurveyItem && ((SurveyItem) entry).getQuestion() != null) {
                return true;
            }
        }
        return false;
    }
}
