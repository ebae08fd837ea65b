/*
 * Collects each reported SQLException into its QuestionnaireSaver's sqlErrors collection instead
 * of throwing it, so errors accumulate there.
 */
package app.survey;

import java.sql.SQLException;

final class SqlErrorListener
        implements SqlErrorHandler
{
    private QuestionnaireSaver saver;

    SqlErrorListener(QuestionnaireSaver saver) {
        this.saver = saver;
    }
    
    @Override
	public final void handle(SQLException ex) {
        saver.sqlErrors.add(ex);
    }
}
