package app.survey;

import java.util.Comparator;

/**
 * Orders exam sessions by their participant: last name, first name, then id, so only the same
 * participant counts as equal.
 */
final class ParticipantComparator implements Comparator {

	@Override
	public final int compare(Object a, Object b) {
		return ((Evaluation) a).getLecturer().compareByName(((Evaluation) b).getLecturer());
	}
}
