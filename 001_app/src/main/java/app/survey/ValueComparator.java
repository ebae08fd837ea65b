package app.survey;

import java.util.Comparator;

final class ValueComparator implements Comparator {

	ValueComparator(RegionSorter sorter) {
	}

	@Override
	public final int compare(final Object o1, final Object o2) {
		// Compares by the sign of the double difference instead of casting it to int, so a
		// difference of 0.3 does not collapse to 0. Scores sort in ascending order.
		double value = ((ScoredItem)o1).score - ((ScoredItem)o2).score;
		if (value < 0) {
			return -1;
		} else if (value > 0) {
			return 1;
		} else {
			return 0;
		}
	}
}
