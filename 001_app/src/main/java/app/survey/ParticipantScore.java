/*
 * Holds the scores of one participant and evaluation pair across indicators. The indicators are
 * kept in items and their StatValue results in scores, at matching indexes. addItem fills both
 * lists, may add a weighted value to altScores, and drops the cached average, which format and
 * compareTo recompute lazily. Lookups by indicator throw SurveyException for indicators never
 * added.
 */
package app.survey;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Ein Auswertungsobjekt.
 */
public final class ParticipantScore implements NumericValue
{
    Evaluation participant;
    private Person evaluation;
    ArrayList items;
    private ArrayList scores;
    private Double average;
    HashMap altScores;
    private ComparisonScope altSource;

	public ParticipantScore(Evaluation participant, Person evaluation,
			ComparisonScope altSource) {
		this.items = new ArrayList();
		this.scores = new ArrayList();
		this.participant = participant;
		this.evaluation = evaluation;
		this.altScores = new HashMap();
		this.altSource = altSource;
	}

	public ParticipantScore(Evaluation participant, Person evaluation,
			HashMap altScores) {
		this.items = new ArrayList();
		this.scores = new ArrayList();
		this.participant = participant;
		this.evaluation = evaluation;
		// Uses the given map as altScores; with altSource null, addItem never writes to it, so
		// toValue sees only what the caller put in.
		this.altScores = altScores;
		this.altSource = null;
	}

    @Override
	public final Evaluation getScale() {
        return participant;
    }

    @Override
	public final Person getUnit() {
        return evaluation;
    }

    @Override
	public final boolean equals(Object o) {
        if (!(o instanceof ParticipantScore)) {
            return false;
        } else {
            ParticipantScore sb = (ParticipantScore)o;

            if (participant.equals(sb.participant)
                && evaluation.equals(sb.evaluation)) {
                return true;
            } else {
                return false;
            }
        }
    }

    private double computeAverage() {
        // Mean of getMinimum over all scores, cached until addItem adds another. Example: minima
        // 2.0, 3.0 and 4.0 give 3.0. With no scores the division is 0.0/0.0, which gives NaN.
        if (average == null) {
            double ret = 0;

            for (Iterator it = scores.iterator(); it.hasNext();) {
                StatValue sb = (StatValue)it.next();

                ret += sb.getMinimum();
            }
            average = ret / ((double)scores.size());
        }

        return average;
    }

	public final void addItem(StoredIndicator eci) {
        StatValue statValue = StatValue.of(eci,
                participant, evaluation);

        // Indicators without a StatValue are skipped entirely, which keeps items and scores the
        // same length.
        if (statValue != null) {
			items.add(eci);
            scores.add(statValue);
			if (altSource != null) {
				altScores.put(eci, StatValue.ofWeighted(eci, participant, altSource,
						true));
			}

            average = null; // muss neu berechnet werden
        }
    }

    @Override
	public final String formatFor(StoredIndicator eci, DecimalFormat df)
        throws SurveyException {
        final String ret;

        // The position of eci in items selects the matching entry in scores.
        if (items.contains(eci)) {
            StatValue sb = (StatValue)scores
                .get(items.indexOf(eci));
            double d = sb.getMinimum();
            ret = df.format(d);
        } else {
            throw new SurveyException();
        }

        return ret;
    }

    @Override
	public final String format(DecimalFormat df) {
        final String ret;

        double average = computeAverage();
        ret = df.format(average);

        return ret;
    }

    @Override
	public final StatValue evaluate(StoredIndicator eci)
        throws SurveyException {
        final StatValue ret;

        if (items.contains(eci)) {
            ret = (StatValue)scores.get(items.indexOf(eci));
        } else {
            throw new SurveyException();
        }

        return ret;
    }

    @Override
	public final StatValue toValue(StoredIndicator eci) {
        // Returns null for indicators without an alternative value, as HashMap.get does for
        // missing keys.
        return (StatValue)altScores.get(eci);
    }

    @Override
	public final int indexOf(StoredIndicator eci) {
        // The result is the participant's rating count for this evaluation and does not depend on
        // eci.
        return participant.countPersonRatings(evaluation, true);
    }

    // -1 wenn ich grösser bin als du
    @Override
	public final int compareTo(Object o) {
        // Orders by descending average. Equal averages fall back to the participant's getName2 and
        // then to the evaluation's display name; the result is 0 only when both of these are equal
        // too.
        ParticipantScore sb = (ParticipantScore)o;
        ParticipantScore sa = this;

		if (sa.computeAverage() - sb.computeAverage() > 0)
		{
            return -1;
		} else if (sa.computeAverage() - sb.computeAverage() < 0)
		{
            return 1;
		} else if (!sa.participant.equals(sb.participant))
		{
            return sa.participant.getName2()
                .compareTo(sb.participant.getName2());
		} else if (!sa.evaluation.equals(sb.evaluation))
		{
            return sa.evaluation.getDisplayName().compareTo(sb.evaluation.getDisplayName());
		} else
		{
            return 0;
        }
	}
}
