package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;

/**
 * Task to check whether a catalog is used in an evaluation
 * 
 *
 */
final class CatalogUsageCheck extends LazyLoadable {
    /**
     * catalog to check
     */
    private QuestionCatalog catalog;

    /**
     * flags whether raw data exists for events using the catalog
     */
    private boolean usedInEvents;
    
    /**
     * flags whether the catalog is used in the current evaluation
     */
    private boolean usedInEvaluation;

    /**
     * ctor
     * 
     * @param catalog
     *            catalog to check
     */
    public CatalogUsageCheck(QuestionCatalog catalog) {
        this.catalog = catalog;
    }

    @Override
    protected void bindConnection(Connection connection) {
        // no need to bind
    }

    @Override
    protected boolean doLoad() {
        DbStatement statement = null;

        // Both flags are cleared on every load, so an earlier result never leaks into this one.
        try {
            usedInEvents = false;
            usedInEvaluation = false;

            // The first query checks events that have the catalog assigned directly through
            // vatokatalog. The current user's SQL suffix is appended to every query here.
            String sql = "SELECT id FROM rawdatavl WHERE veranstaltungid IN(SELECT veranstaltungid FROM vatokatalog WHERE fragenkatalog=?) "
                    + Initializer.getDialect().getLimitOneClause();

            // Check Konkrete Fragebögen
            statement = context.getPreparedStatement(sql);
            statement.setInt(1, catalog.getId());

            ResultReader result = statement.executeQuery();

            // On a query error, false is returned with the flags as set so far.
            if (statement.hasError())
                return false;

            usedInEvents = result.next();

            // Only when no direct use is found, check events whose type uses the catalog as
            // default catalog.
            if (!usedInEvents) {
                // Check Fragebögen des Standards
                
                context.returnPreparedStatement(statement);
                
                sql = "SELECT id FROM rawdatavl WHERE veranstaltungid IN (SELECT veranstaltung.id from veranstaltung, vatyp, defaultcatalog WHERE veranstaltung.typ=vatyp.id AND vatyp.id = defaultcatalog.vatyp AND defaultcatalog.fragenkatalog=?) "
                    + Initializer.getDialect().getLimitOneClause();
                
                statement = context.getPreparedStatement(sql);
                statement.setInt(1, catalog.getId());

                result = statement.executeQuery();

                if (statement.hasError())
                    return false;

                usedInEvents = result.next();
                
            }

            // Raw data in no event means none in the open evaluation either, so usedInEvaluation
            // stays false.
            if (!usedInEvents) {
                // not used in events, cannot be used anywhere else
                return true;
            }
            
            Evaluation2 eval = MainFrame.requireOpenEvaluation();
            
            context.returnPreparedStatement(statement);
            
            sql = "SELECT id FROM rawdatavl WHERE veranstaltungid " +
            		"IN(SELECT vatokatalog.veranstaltungid FROM vatokatalog, veranstaltung " +
            		"WHERE vatokatalog.fragenkatalog=? " + 
            		"AND vatokatalog.veranstaltungid=veranstaltung.id " +
            		"AND veranstaltung.evalid=?) " + 
                Initializer.getDialect().getLimitOneClause();

            statement = context.getPreparedStatement(sql);
            statement.setInt(1, catalog.getId());
            // Parameters are catalog id, then evaluation id. The last query binds them the other
            // way round.
            statement.setInt(2, eval.getId());
            
            result = statement.executeQuery();

            if (statement.hasError())
                return false;

            usedInEvaluation = result.next();

            // A direct assignment in the open evaluation is enough; the default-catalog query is
            // skipped.
            if (usedInEvaluation) {
                // used in current evaluation, done
                return true;
            }

            context.returnPreparedStatement(statement);
            
            // Check Fragebögen des Standards für zugehörige Typen
            sql = "SELECT id FROM rawdatavl WHERE veranstaltungid IN (SELECT veranstaltung.id from veranstaltung, vatyp, defaultcatalog WHERE veranstaltung.evalid=? AND veranstaltung.typ=vatyp.id AND vatyp.id = defaultcatalog.vatyp AND defaultcatalog.fragenkatalog=?) "
                + Initializer.getDialect().getLimitOneClause();
            
            statement = context.getPreparedStatement(sql);
            statement.setInt(1, eval.getId());
            statement.setInt(2, catalog.getId());

            result = statement.executeQuery();

            if (statement.hasError())
                return false;

            usedInEvaluation = result.next();

            return true;
        } finally {
            context.returnPreparedStatement(statement);
        }

    }

    @Override
    protected boolean doSave() {
        // nothing to save
        return true;
    }

    /**
     * Returns whether raw data exists for events using the catalog
     * 
     * @return whether raw data exists for events using the catalog
     */
    public boolean isUsedInEvents() {
        load();
        return usedInEvents;
    }
    
    /**
     * Returns whether the catalog is used in the current evaluation
     * 
     * @return whether the catalog is used in the current evaluation
     */
    public boolean isUsedInEvaluation() {
    	load();
    	return usedInEvaluation;
    }

}
