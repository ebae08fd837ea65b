/*
 * Collects a person's average score per event and ranks people by the mean of those averages.
 * addRating records every event, but only non-null averages count toward total and count.
 * sortRatings sorts the entries and copies up to itemLimit scores into sortedValues, using NaN
 * where a score is missing; getSortedValue reads from that list. getEvent reads ratings by index,
 * which follows the sorted order once sortRatings has run. compareTo orders people by average,
 * then by name.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class PersonRating implements Comparable {
    private Person person;
    private double total;
    private int count;
    private List ratings = new ArrayList();
    private String nameOverride;
    private List sortedValues;

    static {
        Logger.getLogger(PersonRating.class);
    }

    public PersonRating(Person person) {
        this.person = person;
    }

    public final void addRating(Evaluation block, Double avg) {
        ratings.add(new ScoredEntry(this, block, avg));

        if (avg != null) {
            total += avg.doubleValue();
            count++;
        }
    }

    /**
     * For example, averages 2.0, null and 4.0 give total 6.0 and count 2, so the result is 3.0.
     * With no non-null average the result is null.
     */
    public final Double getAverage() {
        if (count == 0) {
            return null;
        } else {
            return new Double(total / count);
        }
    }

    /**
     * Sortiere innerhalb der Person die Blöcke
     *
     * @param itemLimit maximale Anzahl Felder
     */
    public final void sortRatings(int itemLimit) {
        // A zero or negative limit means all entries, and a limit above the list size is capped,
        // so a limit of 10 with 4 ratings copies 4.
        if (itemLimit <= 0) {
            itemLimit = ratings.size();
        }

        itemLimit = Math.min(itemLimit, ratings.size());

        // This sorts in ScoredEntry's natural order and also reorders the entries that getEvent
        // returns.
        Collections.sort(ratings);

        sortedValues = new ArrayList(ratings.size());
        for (int i = 0; i < itemLimit; i++) {
            ScoredEntry se = (ScoredEntry) ratings.get(i);
            Double score = se.score;
            if (score != null) {
                sortedValues.add(score);
            } else {
                sortedValues.add(new Double(Double.NaN));
            }
        }
    }

    public final Double getSortedValue(int i) {
        // Before sortRatings has run, and for any index past the copied scores, the result is null
        // instead of an exception.
        if (sortedValues == null) {
            return null;
        }

        if (sortedValues.size() <= i) {
            return null;
        }

        return (Double) sortedValues.get(i);
    }

    public final Evaluation getEvent(int i) {
        if (ratings == null) {
            return null;
        }

        if (ratings.size() <= i) {
            return null;
        }

        return ((ScoredEntry) ratings.get(i)).entry;
    }

    public final String getName() {
        if (nameOverride != null) {
            return nameOverride;
        }
        return person != null ? person.getDisplayName() : "<Keine Person>";
    }

    public final void setName(String s) {
        this.nameOverride = s;
    }

    @Override
    public int compareTo(Object o) {
        PersonRating other = (PersonRating) o;
        PersonRating self = this;

        if (other == null) {
            throw new NullPointerException();
        }

        // higher averages come first, missing averages last
        Double _t = self.getAverage();
        Double _o = other.getAverage();

        int result = 0;
        if (_t == null) {
            if (_o == null) {
                result = 0;
            } else {
                result = 1;
            }
        } else {
            if (_o == null) {
                result = -1;
            } else {
                // Comparing other to self reverses the natural order, so an average of 4.0 sorts
                // before 3.5.
                result = _o.compareTo(_t);
            }
        }

        if (result == 0) {
            // equal averages: order by name
            if (self.nameOverride == null && other.nameOverride == null) {
                // Neither item has a nameOverride, so the persons are compared by name.
                return self.person.compareByName(other.person);
            } else {
                // If either side has a name override, the two getName strings are compared with
                // plain String ordering.
                return self.getName().compareTo(other.getName());
            }
        } else {
            return result;
        }
    }
}
