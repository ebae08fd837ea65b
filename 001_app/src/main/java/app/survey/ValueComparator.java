/*
 * Orders marks by y, smallest first. Only -1, 0 or 1 is returned, so a difference such as 0.4
 * still counts instead of truncating to 0.
 */
package app.survey;

import java.util.Comparator;

final class ValueComparator implements Comparator {

	ValueComparator(PaperMarkTransform sorter) {
	}

	@Override
	public final int compare(final Object o1, final Object o2) {
		double value = ((Mark)o1).y - ((Mark)o2).y;
		if (value < 0) {
			return -1;
		} else if (value > 0) {
			return 1;
		} else {
			return 0;
		}
	}
}
