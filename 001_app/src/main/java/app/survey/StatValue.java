/*
 * A ScoreStatistics that holds one number for an indicator. The number is either the indicator's
 * score for an evaluation and a person, a weighted value over a comparison scope, or a value given
 * directly. Index, rank, count, scale default and both deviation computations are delegated to the
 * owning indicator.
 */
package app.survey;

import java.util.List;

import org.apache.log4j.Logger;

public class StatValue extends ScoreStatistics {
	static {
		Logger.getLogger(StatValue.class);
	}

	private double value;

	private StoredIndicator owner;

	private StatValue(final StoredIndicator indicator, final Evaluation evaluation,
			final Person contact) throws SurveyException {
		owner = indicator;
		value = owner.computeScore(evaluation, contact);
	}

	private StatValue(final StoredIndicator indicator, final Evaluation evaluation,
			final ComparisonScope profiles, final boolean discardIgnors) {
		owner = indicator;
		value = owner.computeWeighted(evaluation, profiles, discardIgnors);
	}

	private StatValue(final StoredIndicator indicator, final double value) {
		owner = indicator;
		this.value = value;
	}

	/**
	 * A null indicator gives null, and so does a SurveyException while the score is computed.
	 * Callers must handle a null result.
	 */
	public static StatValue of(final StoredIndicator indicator,
			final Evaluation evaluation, final Person contact) {
		StatValue result = null;
		if (indicator != null) {
			try {
				result = new StatValue(indicator, evaluation, contact);
			} catch (SurveyException e) {
			}
		}
		return result;
	}

	/**
	 * Returns null for a null indicator. Otherwise it stores the owner's weighted computation for
	 * the given scope and discard flag.
	 */
	public static StatValue ofWeighted(final StoredIndicator surveyResult,
			final Evaluation evaluation, final ComparisonScope profiles,
			final boolean discardIgnors) {
		StatValue result = null;
		if (surveyResult != null) {
			result = new StatValue(surveyResult, evaluation, profiles,
					discardIgnors);
		}
		return result;
	}

	/**
	 * There is no null check here: a null indicator is stored as it is and fails later in the
	 * delegating getters.
	 */
	public static StatValue ofValue(final StoredIndicator surveyResult,
			final double value) {
		return new StatValue(surveyResult, value);
	}

	@Override
	public final int getIndex() {
		return owner.getIndex();
	}

	@Override
	public final int getRank() {
		return owner.getRank();
	}

	/**
	 * The single value is reported as the minimum and as the first histogram slot. Maximum is
	 * fixed at 0, mean at 1, and answers, counts, weights and value are null.
	 */
	@Override
	public final double getMinimum() {
		return value;
	}

	@Override
	public final List getAnswers() {
		return null;
	}

	@Override
	public final int getCount() {
		return owner.getCount();
	}

	public final int getScaleDefault() {
		return owner.getScaleDefault();
	}
	
	@Override
	public final List getCounts() {
		return null;
	}
	
	@Override
	public final List getWeights() {
		return null;
	}
	
	@Override
	public final Object getValue() {
		return null;
	}

	@Override
	public final double[] getHistogram() {
		return new double[] { value, 0 };
	}

	@Override
	public final double getMaximum() {
		return 0;
	}

	@Override
	public final double getMean() {
		return 1d;
	}

	/**
	 * Passes the stored value and the factor to the owner's comparison.
	 */
	public final double computeRoundedDeviation(double factor) {
		return owner.compareValues(value, factor);
	}

	public final double computeRelativeDeviation(double factor) {
		return owner.computeRatio(value, factor);
	}
}
