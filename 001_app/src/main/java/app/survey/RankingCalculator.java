package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Ermittelt Rankingwerte für Lehrpersonen.
 */
public class RankingCalculator extends AbstractJobHandler {
	private static final Logger logger = Logger.getLogger(RankingCalculator.class);


	private ArrayList<ScoreEntry> rankedEntries = new ArrayList<ScoreEntry>();


	private QuestionTypeHelper valueCalculator = new EvaluationFilter(this);

	/**
	 * Mindestzahl an Bewertungen.
	 */
	private int minAnswers;

	/**
	 * Mindestwert, der zusätzlich erreicht werden muss, falls die Veranstaltung ihn prüft.
	 */
	private int minWeight;


	/**
	 * Evaluation, dessen Bewertung betroffen ist.
	 */
	private Evaluation currentEvent;

	/**
	 * Gewichtete Summe der Bewertungen.
	 */
	private double weightedSum;

	/**
	 * Summe der enthaltenen Gewichte.
	 */
	private int weightTotal;

	/**
	 * Person, deren Bewertung betroffen ist.
	 */
	private Person currentDefinition;

	private double total;

	private boolean flagged;

	private int rangeStart;

	private int rangeEnd;


	/**
	 * Closes the current person. It stores the weighted mean rounded to two places, e.g. 17.5/4 =
	 * 4.375 -> 437.5 -> floor(438.0) = 438 -> 4.38. Nothing happens after a rejected pair or a
	 * zero weight total. An entry already in the list (by equals) is logged and not counted.
	 */
	@Override
	public final void start() {
		if (currentEvent != null && weightTotal != 0) {
			double value = (weightedSum / weightTotal);
			value *= 100.0;
			value = Math.floor(value + 0.5D);
			value /= 100.0;
			if (logger.isDebugEnabled()) {
				logger.debug(currentEvent.getName2() + " sum=" + weightedSum + "; sumGewichte=" + weightTotal + "; wert=" + value);
			}
			ScoreEntry entry = new ScoreEntry(currentEvent, currentDefinition, value, rangeEnd > rangeStart, flagged);

			if (!rankedEntries.contains(entry)) {
				rankedEntries.add(entry);
				total += value;
			} else {
				logger.warn("HAH, schon drin: " + entry);
			}
		}
	}


	/**
	 * Only scaled or multiple-choice questions are accepted; any other type throws. A mean of 0
	 * counts as no answers, so its weight is left out.
	 */
	@Override
	public final void handle(QuestionnaireRow row) {
		if (currentEvent == null) {
			return;
		}

		Question question = row.getQuestion();
		if (!question.isScaled() && !question.isMChoice()) {
			throw new IllegalArgumentException();
		}

		double mean = Rating.averageRating(currentEvent, currentDefinition, question);

		if (mean != 0.0D) {
			int weight = question.getWeight();

			double value;
			if (question.isScaled()) {
				value = scoreValue(mean, question.getScale().getData(), rangeStart, rangeEnd);
			} else {
				// rangeStart and rangeEnd are passed in the order of scoreCourse's min and max
				// parameters.
				value = scoreCourse(question, mean, rangeStart, rangeEnd);
			}

			weightedSum += value * weight;
			weightTotal += weight;
		}
	}

	/**
	 * Maps the average linearly from the answer-value span onto min..max. With values 1..5,
	 * average 4, min 0 and max 10, the result is 3/4*10 = 7.5. A nonzero optimum weight reverses
	 * the direction. optimum starts at 0, so it never goes below 0. If all answers share one
	 * value, the span is 0 and the result is infinite or NaN.
	 */
	public static double scoreCourse(Question q, double myAverage, int min, int max) {
		int optimum = 0;
		int worst = Integer.MAX_VALUE;
		for (Iterator iter = q.getAnswers().iterator(); iter.hasNext();) {
			String label = (String) iter.next();
			int value = q.getAnswerValue(label);
			if (value > optimum) {
				optimum = value;
			}
			if (value < worst) {
				worst = value;
			}
		}

		double value;
		if (q.getOptimumWeight() == 0) {
			value = interpolate(myAverage, worst, optimum, min, max);
		} else {
			value = interpolate(myAverage, worst, optimum, max, min);
		}
		return value;
	}


	/**
	 * The scale size is key.sortOrder, and a mean outside 1..size gives 0. LEFT flips the scale:
	 * size 5, mean 2 -> 4. MIDDLE mirrors means above the midpoint and makes the midpoint the
	 * optimum: size 5, mean 4 -> 2, which maps halfway between min and max.
	 */
	public static double scoreValue(double mean, ResultKey key, int min, int max) {
		if ((mean < 1.0D) || (mean > key.sortOrder.intValue())) {
			return 0.0D;
		}

		double value = mean;
		double optimum = key.sortOrder.doubleValue();

		AnswerRangeOptimum optimumSide;
		if ((optimumSide = key.status) == AnswerRangeOptimum.LEFT) {
			value = key.sortOrder.intValue() - mean + 1.0D;
		}
		if (optimumSide == AnswerRangeOptimum.MIDDLE) {
			if (mean > (key.sortOrder.intValue() + 1.0D) / 2.0D) {
				value = key.sortOrder.intValue() - mean + 1.0D;
			}
			optimum = (optimum + 1.0D) / 2.0D;
		}
		double result = interpolate(value, 1.0D, optimum, min, max);
		return result;
	}


	/**
	 * Linear mapping that is not clamped. Inputs outside vMin..vMax give results outside min..max.
	 */
	private static double interpolate(double value, double vMin, double vMax, int min, int max) {
		double result = ((value - vMin) / (vMax - vMin)) * (max - min) + min;
		return result;
	}

	/**
	 * Akzeptiert die Bewertungen dieser Person für die angegebene Evaluation, sofern genügend Bewertungen vorliegen.
	 */
	@Override
	public final void handle(Evaluation e, Person d) {
		// The response-rate threshold applies only when hasEnoughParticipantsFor is true. On
		// rejection currentEvent becomes null, which makes handle(row), getSamples and start do
		// nothing.
		if (e.countPersonRatings(d, true) >= minAnswers && (!e.hasEnoughParticipantsFor(d, true) || e.getPersonResponseRate(d, true) >= minWeight)) {
			this.currentEvent = e;
			weightedSum = 0.0D;
			weightTotal = 0;
			this.currentDefinition = d;
			return;
		}
		currentEvent = null;
	}

	public final void configure(int minAnswers, int minWeight, int min, int max) {
		configureAll(minAnswers, minWeight, min, max, false);
	}

	/**
	 * Clears earlier results and the running total, so it must run before the first handle.
	 */
	public final void configureAll(int minAnswers, int minWeight, int min, int max, boolean flagged) {
		this.minAnswers = minAnswers;
		this.minWeight = minWeight;
		this.rangeStart = min;
		this.rangeEnd = max;
		total = 0.0D;
		rankedEntries.clear();
		this.flagged = flagged;
	}


	/**
	 * Sorts in place and returns the live list, not a copy.
	 */
	public final ArrayList getRankings() {
		Collections.sort(rankedEntries);
		return rankedEntries;
	}

	/**
	 * Stellt die auszuwertenden Zeilen der aktuellen Evaluation bereit.
	 * 
	 * @see #handle(app.survey.Evaluation, app.survey.Person)
	 * @see #handle(app.survey.QuestionnaireRow)
	 */
	public final Vector getSamples() {
		if (currentEvent == null) {
			return new Vector(0);
		}

		return currentEvent.getResultList(valueCalculator);
	}

	/**
	 * Stellt den Mittelwert der Rankingwerte als formatiertes String bereit.
	 */
	public final String getFormattedValue() {
		return Stuff.formatNumber(getAverage());
	}

	/**
	 * Stellt den Mittelwert der Rankingwerte bereit.
	 */
	public final double getAverage() {
		// With no entries this is 0.0/0, which yields NaN.
		return total / rankedEntries.size();
	}
}
