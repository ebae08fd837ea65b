/*
 * Deletes one evaluation as a statement batch. isApplicable allows the delete only when no rows in
 * eleven related tables still carry the evaluation's id. createStatements builds the two DELETE
 * statements. apply and update then refresh the evaluation's in-memory state and tell listeners
 * that the evaluation list changed.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

final class EvaluationDeleter implements StatementBatch
{
	private Evaluation2 evaluation;

	EvaluationDeleter(Evaluation2 evaluation)
	{
		this.evaluation = evaluation;
	}

	@Override
	public final boolean isApplicable(Connection c) throws SQLException
	{
		// Built once and shared through Evaluation2, so the LIMIT 1 clause of the dialect current at the
		// first check is used for all later checks.
		if (Evaluation2.cachedNames == null)
		{
			String suffix = Initializer.getDialect().getLimitOneClause();
			Evaluation2.cachedNames = new String[] { "SELECT * FROM veranstaltung WHERE evalid=? "
					+ suffix, "SELECT * FROM fragenkatalog WHERE evalid=? " + suffix,
					"SELECT * FROM vatyp WHERE evalid=? " + suffix, "SELECT * FROM eval2domain WHERE evalid=? " + suffix,
					"SELECT * FROM evalproperties WHERE evalid=? " + suffix,
					"SELECT * FROM resultparam WHERE evalid=? " + suffix, "SELECT * FROM auth WHERE evalid=? " + suffix,
					"SELECT * FROM evalpagetowebbox WHERE evalid=? " + suffix,
					"SELECT * FROM linkedcatalogs WHERE evalid=? " + suffix, "SELECT * FROM tombola WHERE evalid=? " + suffix,
					"SELECT * FROM gewinn WHERE evalid=? " + suffix, };
		}
		// Each cached query takes the evaluation id as its one parameter, and the evaluation
		// decides from their results whether it is still referenced.
		return evaluation.hasNoReferencesOn(c, Evaluation2.cachedNames);
	}

	@Override
	public final PreparedStatement[] createStatements(Connection c) throws SQLException
	{
		PreparedStatement ps1 = c.prepareStatement("DELETE  FROM evaluation WHERE id=?");
		ps1.setInt(1, evaluation.getId());
		PreparedStatement ps2 = c.prepareStatement("DELETE  FROM category WHERE evalid=?");
		ps2.setInt(1, evaluation.getId());
		// The category rows that point to the evaluation through evalid come first in the array,
		// before the evaluation row itself.
		return new PreparedStatement[] { ps2, ps1 };
	}

	@Override
	public final void apply(Connection c) throws SQLException
	{
		// Runs after the batch on the same connection and hands it to the evaluation's
		// createTables.
		evaluation.createTables(c);
	}

	@Override
	public final void update()
	{
		// The cached result is released before begin is called again, and only then are
		// EvaluationsChangedVisitor listeners notified.
		evaluation.releaseResult();
		evaluation.begin();
		DataChangeDispatcher.dispatch(new EvaluationsChangedVisitor());
	}

}
