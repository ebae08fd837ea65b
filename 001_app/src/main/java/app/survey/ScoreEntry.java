package app.survey;

import de.talvano.common.Stuff;

/**
 * Ranking value of one person in one course. Entries sort best first: by descending points when
 * higher is better, else by ascending points; ties go by person name.
 */
public final class ScoreEntry implements Comparable {

	private final Evaluation exam;

	private final Person person;

	private final double points;

	private final boolean higherIsBetter;

	private final boolean flagged;

	public ScoreEntry(Evaluation exam, Person person, double points, boolean higherIsBetter, boolean flagged) {
		this.exam = exam;
		this.person = person;
		this.points = points;
		this.higherIsBetter = higherIsBetter;
		this.flagged = flagged;
	}

	public Evaluation getExam() {
		return exam;
	}

	public Person getPerson() {
		return person;
	}

	public double getPoints() {
		return points;
	}

	public int compareTo(Object o) {
		ScoreEntry other = (ScoreEntry) o;
		int result = higherIsBetter ? Double.compare(other.points, points) : Double.compare(points, other.points);
		if (result == 0) {
			result = person.getDisplayName().compareTo(other.person.getDisplayName());
		}
		return result;
	}

	/** One entry per person and course. */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ScoreEntry)) {
			return false;
		}
		ScoreEntry other = (ScoreEntry) o;
		return exam.equals(other.exam) && person.equals(other.person);
	}

	@Override
	public int hashCode() {
		return 29 * exam.hashCode() + person.hashCode();
	}

	/** The line of the ranking report; flagged rankings show the course too. */
	@Override
	public String toString() {
		String line = Stuff.formatNumber(points) + "  " + person.getDisplayName();
		return flagged ? line + " (" + exam.getName2() + ")" : line;
	}
}
