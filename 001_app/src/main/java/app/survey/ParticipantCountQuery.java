package app.survey;

import java.sql.Connection;

/**
 * Verwaltet die gesamte Teilnehmerzahl einer Evaluation.
 */
final class ParticipantCountQuery extends LazyLoadable {

	/**
	 * Holds COUNT(*) of the matching veranstaltung rows, i.e. the number of courses, not people.
	 */
	private int participantCount;
	private Evaluation2 evaluation;
	private int participantSum;

	/**
	 * Erzeugt eine neue Instanz auf der angegebenen Evaluation
	 * 
	 * @param evaluation
	 *            Evaluation, für die die Berechnung gelten soll
	 */
	public ParticipantCountQuery( Evaluation2 evaluation ) {
		this.evaluation = evaluation;
	}

	/**
	 * Read-only: nothing is ever written back, so saving always reports false.
	 */
	@Override
	protected final boolean doSave() {
		return false;
	}

	/**
	 * The aggregate query yields exactly one row even when no course matches, so next() is not
	 * checked.
	 */
	@Override
	protected final boolean doLoad() {
		DbStatement stmt = null;
		try {
			(stmt = context.createStatement("SELECT COUNT(*),SUM(participants) FROM veranstaltung WHERE evalid=?")).setInt(1, evaluation.getId().intValue());
			ResultReader rs = stmt.executeQuery();
			// On error the previously loaded values are left unchanged.
			if ( stmt.hasError() ) {
				return false;
			}
			rs.next();
			participantCount = rs.getInt( 1 );
			participantSum = rs.getInt( 2 );
		}
		finally {
			// Releases the statement on every path, including the early return.
			context.release( stmt );
		}
		return true;
	}

	/**
	 * Liefert die Anzahl der Veranstaltungen der Evaluation.
	 * 
	 * @return Anzahl der Veranstaltungen
	 */
	public final int getParticipantCount() {
		load();
		return participantCount;
	}

	/**
	 * Liefert die Summe der Teilnehmer über alle Veranstaltungen.
	 * 
	 * @return Teilnehmerzahl über alle Veranstaltungen
	 */
	public final int getParticipantSum() {
		load();
		return participantSum;
	}

	@Override
	protected final void bindConnection(Connection connection) {
	}
}
