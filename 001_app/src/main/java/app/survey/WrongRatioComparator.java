/*
 * Orders ScoreRecords by ascending wrongRatio, returning -1, 0 or 1.
 */
package app.survey;

import java.util.Comparator;

public final class WrongRatioComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		ScoreRecord score = (ScoreRecord) o1;
		ScoreRecord score2 = (ScoreRecord) o2;
		// Checks the sign of the difference first, then equality. Example: a lower ratio in o1
		// returns -1 and sorts first.
		if (score.wrongRatio - score2.wrongRatio < 0) {
			return -1;
		}
		if (score.wrongRatio == score2.wrongRatio) {
			return 0;
		}
		return 1;
	}
}
