package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Represents a parameter of an evaluation result. The key and the id of the associated evaluation
 * are used to distinguish the params from each other.
 */

public class ResultParam implements StepListener {

    private final static Logger logger = Logger.getLogger(ResultParam.class);
    private final static ConnectionPool database = Initializer.getDataModel();

    /**
     * Kept after an SQL failure in reload, which leaves stale set, so the next access loads again.
     */
    CompositeKey key;
    private String value;
    boolean stale = false;

    private static ValueSource cache;

    static {
        cache = ViewFactory.create(new ResultParamFactory());
    }

    ResultParam() {
    }

    // sets "stale" to true so that the object will be loaded from the database on next access
    @Override
    public final void begin() {
        // Loading is deferred to the next getValue or setValue.
        stale = true;
    }

    public static ResultParam of(final String k, final Evaluation2 e,
                                 final EvaluationType et) {
        return (ResultParam) cache.lookup(new CompositeKey(e, k, et));
    }

    /**
     * This method re/loads the value from the database (if necessary)
     */
    private synchronized void reload() {
        if (!stale) return;
        if (key == null) {
            logger.error("attempt to reload null");
            return;
        }
        if (logger.isDebugEnabled()) logger.debug(key.name + ","
                + key.first + "," + key.second + "/" + super.toString() + ": (re)loading");

        final Connection con = database.getTransactionConnection();
        SQLException se = null;
        try {
            int counter = 0;
            // Up to three attempts. Only a failed commit retries. If all three fail, stale stays
            // true and value keeps its previous content.
            while (stale && counter < 3) {
                PreparedStatement ps;
                ResultSet s;
                // look for it
                ps = con.prepareStatement("SELECT keyrep FROM resultparam WHERE keyrep=? AND evalid=? AND "
                        + "resultid=?");
                ps.setString(1, key.name);
                ps.setInt(2, key.first.getId());
                ps.setInt(3, key.second.getIndex());
                s = ps.executeQuery();
                final boolean found = s.next();
                s.close();
                ps.close();
                // A missing row is created with the localized default, so the read below always
                // finds one.
                if (!found) {
                    // not there, store it
                    ps = con.prepareStatement(
                            "INSERT INTO resultparam (keyrep,evalid,resultid,value)"
                                    + " VALUES (?,?,?,?)");
                    ps.setString(1, key.name);
                    ps.setInt(2, key.first.getId());
                    ps.setInt(3, key.second.getIndex());
                    // set default value
                    ps.setString(4, MessageBundle.getLocalizedValue(key.name, key.first));
                    ps.executeUpdate();
                    ps.close();
                }
                // there, so read it in
                ps = con.prepareStatement("SELECT value FROM resultparam WHERE keyrep=? AND evalid=? AND "
                        + "resultid=?");
                ps.setString(1, key.name);
                ps.setInt(2, key.first.getId());
                ps.setInt(3, key.second.getIndex());
                s = ps.executeQuery();
                s.next();
                final String value = s.getString("value");
                s.close();
                ps.close();
                try {
                    // A commit failure rolls back, waits 50 ms and retries, while other SQL errors
                    // end the load.
                    con.commit();
                    // only set it to false if no exception happened
                    stale = false;
                    this.value = value;
                } catch (SQLException e) {
                    con.rollback();
                    // give the other transaction some time to finish
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ie) {
                        logger.warn("while sleeping for new try", ie);
                    }
                    counter++;
                }
            }
        } catch (SQLException e) {
            se = e;
            ListenerRegistry.notifySqlException(e);
        } finally {
            // se is null on success, so the pool learns whether the transaction failed.
            database.returnTransactionConnection(con, se);
        }
    }

    public final String getKey() {
        return key.name;
    }

    public final String getValue() {
        reload();
        return value;
    }

    public final void setValue(final String newValue) {
        // Loads first so the row exists for finish's UPDATE and a later load cannot overwrite the
        // new value.
        reload();
        value = newValue;
    }

    @Override
    public final void finish() {
        final DbStatement ps = database.getPreparedStatement("UPDATE resultparam SET value=? WHERE keyrep=? AND "
                + "evalid=? AND resultid=?");
        // Writes the in-memory value. getValue loads it first only if stale.
        ps.setString(1, getValue());
        ps.setString(2, key.name);
        ps.setInt(3, key.first.getId());
        ps.setInt(4, key.second.getIndex());
        ps.executeUpdate();
        database.returnPreparedStatement(ps);
    }

    @Override
    public final Object createMainPanel() {
        // The key is the identity the cache uses to tell instances apart.
        return (key);
    }

}
