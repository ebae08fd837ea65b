package app.survey;

import java.util.Comparator;

/**
 * Kriterium für Komparator sind die Werte in Punkten.
 */
public final class PointsComparator implements Comparator {

	@Override
	public final int compare(Object first, Object second) {
		ScoreRecord v1 = (ScoreRecord) first;
		ScoreRecord v2 = (ScoreRecord) second;
		// A strictly smaller points value of the first record gives -1, a strictly larger one gives 1,
		// and ties give 0.
		if(((v1.points - v2.points) < 0.0d)) return -1; else if(((v1.points - v2.points) > 0.0d)) return 1; else return 0;
	}
}
