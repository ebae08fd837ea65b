/*
 * Fixed statistics object whose three lists come from the constructor and are returned as answers,
 * counts and weights. Every scalar and histogram accessor returns a hard-coded constant, whatever
 * the lists contain.
 */
package app.survey;

import java.util.List;

final class ConstantGraphData extends ScoreStatistics {
	private List xValues;
	private List yValues;
	private List labels;		
	
	/**
	 * The lists are kept by reference, so later changes the caller makes to them show through the
	 * getters; the third argument is what getWeights returns.
	 */
	public ConstantGraphData(List xValues, List yValues, List weights) {
		this.xValues = xValues;
		this.yValues = yValues;
		this.labels = weights;
	}

	@Override
	public final List getAnswers() {
		return xValues;
	}

	@Override
	public final List getCounts() {
		return yValues;
	}

	@Override
	public final List getWeights() {
		return labels;
	}

	@Override
	public final Object getValue() {
		return null;
	}

	@Override
	public final double getMinimum() {
		return 0d;
	}

	@Override
	public final double getMaximum() {
		return 0d;
	}

	@Override
	public final int getCount() {
		// The count is a constant and is not derived from the sizes of the lists.
		return 8;
	}

	@Override
	public final int getIndex() {
		return 0;
	}

	@Override
	public final int getRank() {
		return 0;
	}

	@Override
	public final double[] getHistogram() {
		return new double[] {0D, 0D};
	}

	@Override
	public final double getMean() {
		return 10d;
	}

}
