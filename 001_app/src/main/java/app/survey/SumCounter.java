package app.survey;

import java.sql.Connection;

/**
 * Lazily loaded total of the anzahl column over every bewertung row whose event belongs to one
 * evaluation. It is read-only, and doSave reports that nothing was saved.
 */
final class SumCounter extends LazyLoadable {
	private int sum;
	private Evaluation2 evaluation;
	
	public SumCounter(final Evaluation2 evaluation) {
		this.evaluation = evaluation;
	}

	@Override
	protected final boolean doSave() {
		return false;
	}

	@Override
	protected final boolean doLoad() {
		DbStatement stmt = null;
		
        try {
        	// The join keeps only events whose evalid matches the evaluation's id.
        	stmt = context.getPreparedStatement("SELECT sum(anzahl) FROM bewertung b, veranstaltung v WHERE v.evalid=? AND b.veranstaltungid=v.id");
        	stmt.setInt(1, evaluation.getId().intValue());
        	
            final ResultReader rs = stmt.executeQuery();
            // On a query error, it returns false without touching sum.
            if (stmt.hasError()) return false;

            rs.next();
            sum = rs.getInt(1);
        } finally {
        	// The statement goes back to the context even when an error occurred.
        	context.returnPreparedStatement(stmt);	
        }

        return true;
	}
	
	public final int getSum() {
		// Goes through LazyLoadable's load before reading the field.
		load();
		
		return sum;
	}

	@Override
	protected final void bindConnection(Connection connection) {
	}
}
