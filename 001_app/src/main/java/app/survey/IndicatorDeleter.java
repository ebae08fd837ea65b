/*
 * Batch step that deletes one stored indicator, then reloads it and notifies listeners that
 * indicators changed.
 */
package app.survey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

final class IndicatorDeleter
    implements StatementBatch
{

    @Override
    public final boolean isApplicable(Connection connection)
    {
        // Applies to every connection without checking it.
        return true;
    }

    @Override
    public final PreparedStatement[] createStatements(Connection con)
        throws SQLException
    {
        PreparedStatement preparedstatement;
        // Statement form of the delete, keyed by the indicator's id; apply does not use it and
        // calls the indicator's own deleteFrom instead.
        preparedstatement = con.prepareStatement("DELETE FROM indikator WHERE id=?");
        preparedstatement.setInt(1, indicator.getId());
        return (new PreparedStatement[] {
            preparedstatement
        });
    }

    @Override
    public final void apply(Connection con)
        throws SQLException
    {
        indicator.deleteFrom(con);
    }

    @Override
    public final void update()
    {
        // After the database change, the indicator's result is released and the indicator reloaded
        // before IndicatorsChangedVisitor is dispatched to listeners.
        indicator.releaseResult();
        indicator.load();
        DataChangeDispatcher.dispatch(new IndicatorsChangedVisitor());
    }

    IndicatorDeleter(StoredIndicator indicator2)
    {
        indicator = indicator2;
    }

    private StoredIndicator indicator;
}
