/*
 * Keeps the key/value rows of one indicator's attributes from the indikatoratt table in a cache
 * that get and put fill through load before use. An existing key is changed only in the cache and
 * written back by doSave, which runs one UPDATE per cached key, while a new key is inserted at
 * once, so every key doSave updates already has a row. bindConnection deletes all rows of the
 * indicator through a plain JDBC connection.
 */
package app.survey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Caching and a map-like interface for indicator attributes. The map always
 * starts empty.
 */
final class IndicatorAttributeStore extends LazyLoadable
{
    private StoredIndicator indicator;
    private HashMap<String, String> cache = new HashMap<String, String>();

    public IndicatorAttributeStore(StoredIndicator indicator)
    {
        this.indicator = indicator;
    }

    @Override
    protected final boolean doLoad()
    {
        boolean success = true;
        DbStatement stmt = null;

        try
        {
            // Cleared before querying, so a failed query leaves the cache empty and a reload drops
            // keys no longer stored.
            cache.clear();

            stmt = this.context.createStatement(
                "SELECT keyrep, value FROM indikatoratt WHERE indikatorid=?");
            stmt.setInt(1, indicator.getId());
            ResultReader rs = stmt.executeQuery();

            if (stmt.hasError())
            {
                return false;
            }

            while (rs.next())
            {
                String key = rs.getString("keyrep");
                String value = rs.getString("value");
                cache.put(key, value);
            }
        }
        finally
        {
            // Runs on every exit, including the early false return.
            this.context.release(stmt);
        }

        return success;
    }

    @Override
    protected final boolean doSave()
    {
        DbStatement stmt = null;

        try
        {
            stmt = context.createStatement("UPDATE indikatoratt SET value=?  WHERE indikatorid=? AND keyrep=?");
            // The indicator id is the same for every key, so parameter 2 is bound once and only
            // value and key are rebound in the loop.
            stmt.setInt(2, indicator.getId());

            for (String k : cache.keySet())
            {
                stmt.setString(3, k);
                stmt.setString(1, cache.get(k));

                stmt.executeUpdate();

                // Stops at the first failing update and returns false; updates already run for
                // earlier keys are not undone here.
                if (stmt.hasError())
                {
                    return false;
                }
            }
        }
        finally
        {
            context.release(stmt);
        }

        return true;
    }

    public final String get(String key)
    {
        load();

        if (cache.containsKey(key))
        {
            return cache.get(key);
        }
        else
        {
            // A missing key reads as an empty string, so an absent key never yields null.
            return "";
        }
    }

    /**
     * New keys are inserted into the database directly.
     */
    public final void put(String key, String value)
    {
        load();

        // An existing key only changes the cache and reaches the database on save. A new key is
        // inserted at once. Both paths mark the store modified unless the insert fails.
        if (cache.containsKey(key))
        {
            cache.put(key, value);
        }
        else
        {
            String person = key;
            String property = value;

            DbStatement stmt = null;

            try
            {
                stmt = context.createStatement(
                    "INSERT INTO indikatoratt  (indikatorid,keyrep,value) VALUES (?,?,?)");
                stmt.setInt(1, indicator.getId());
                stmt.setString(2, person);
                stmt.setString(3, property);
                stmt.executeUpdate();

                if (stmt.hasError())
                {
                    // A failed insert leaves the key out of the cache and the store unmarked.
                    return;
                }

                cache.put(person, property);
            }
            finally
            {
                context.release(stmt);
            }

        }

        markModified();
    }

    @Override
    protected final void bindConnection(Connection conn)
        throws SQLException
    {
        PreparedStatement stmt = conn.prepareStatement(
            "DELETE FROM indikatoratt WHERE indikatorid=?");
        try
        {
            stmt.setInt(1, indicator.getId());
            // Deletes every attribute row of the indicator and leaves the cache as it is; an
            // SQLException reaches the caller after the statement is closed.
            stmt.executeUpdate();
        }
        finally
        {
            stmt.close();
        }
    }
}
