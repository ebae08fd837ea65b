/*
 * Adapts three caller-supplied lists to the ScoreStatistics accessors. The values list is returned
 * as the answers, and the other two lists are passed out unchanged through the counts and weights
 * accessors. Every numeric accessor returns a fixed constant and computes nothing from the lists.
 */
package app.survey;

import java.util.List;

final class ChoiceStatistics extends ScoreStatistics {
	private List values;
	private List colors;
	private List labels;
	
	/**
	 * The lists are kept by reference, so later changes the caller makes to them show through the
	 * accessors.
	 */
	public ChoiceStatistics(List values, List labels, List colors) {
		this.values = values;
		this.labels = labels;
		this.colors = colors;
	}

	@Override
	public final int getCount() {
		return 8;
	}

	@Override
	public final int getIndex() {
		return 0;
	}

	@Override
	public final List getAnswers() {
		return values;
	}

	@Override
	public final List getCounts() {
		return labels;
	}

	@Override
	public final List getWeights() {
		return colors;
	}

	@Override
	public final Object getValue() {
		return null;
	}

	@Override
	public final double getMean() {
		return 10;
	}

	@Override
	public final int getRank() {
		return 0;
	}

	@Override
	public final double getMinimum() {
		return 0;
	}

	@Override
	public final double getMaximum() {
		return 0;
	}

	@Override
	public final double[] getHistogram() {
		return new double[] { 0, 0 };
	}		
}
