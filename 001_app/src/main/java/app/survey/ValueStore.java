/*
 * Holds string attributes for one DatabaseObject in a table with columns id, attid and att, and
 * loads them lazily. loadedValues mirrors the database, pendingValues holds unsaved values, and
 * deletedKeys marks keys to remove. setValue keeps each key in at most one of pendingValues and
 * deletedKeys. Reads check deleted keys first, then pending, then loaded. doSave writes changes
 * and moves them into loadedValues. The owner's row id comes from createMainPanel, used as an
 * Integer.
 */
package app.survey;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * <p>
 * Automatisch aktualisierter Speicher für beliebige Eigenschaftswerte,
 * die durch String-Schlüssel referenziert werden. Gehört zu
 * <code>DatabaseObject</code>-Objekten, deren im Speicher gehaltene Daten
 * ergänzen.
 * </p>
 */
final class ValueStore extends LazyLoadable {
    /**
     * Values as last read from or written to the database.
     */
    private HashMap loadedValues = new HashMap();
    /**
     * Values set since the last save, which win over loadedValues when read.
     */
    private HashMap pendingValues = new HashMap();

    /**
     * Keys set to null since the last save, which win over both maps when read.
     */
    private HashSet deletedKeys = new HashSet();
    private String tableName;
    private DatabaseObject owner;

    public ValueStore(DatabaseObject owner, String tableName) {
        this.owner = owner;
        this.tableName = tableName;
    }

    protected final boolean doLoad() {
        DbStatement sql = null;
        try {
            // Clearing all three first drops any unsaved changes. On a query error false is
            // returned and the maps stay empty.
            loadedValues.clear();
            pendingValues.clear();
            deletedKeys.clear();
            sql = context.prepare("SELECT attid, att FROM " + tableName + " WHERE id=? ");
            sql.setInt(1, ((Integer) owner.createMainPanel()).intValue());
            ResultReader reader = sql.executeQuery();
            if (sql.hasError()) return false;
            while (reader.next()) {
                String attid = reader.getString(1);
                String att = reader.getString(2);
                loadedValues.put(attid, att);
            }
        } finally {
            // Runs in finally, so the statement is released even when reading throws.
            context.release(sql);
        }
        return true;
    }

    /**
     * Returns false at the first failing statement. Keys handled before that point are already
     * moved to loadedValues, and the rest stay pending so a later save tries them again.
     */
    protected final boolean doSave() {
        DbStatement updateSQL = null;
        DbStatement insertSQL = null;
        DbStatement deleteSQL = null;
        // Iterates over a copy because the loop removes keys from pendingValues, which would break
        // a live iterator.
        HashSet toHandle = new HashSet();
        toHandle.addAll(pendingValues.keySet());
        try {
            Iterator i = toHandle.iterator();
            while (i.hasNext()) {
                String key = (String) i.next();
                String pendingValue = (String) pendingValues.get(key);
                String loadedValue = (String) loadedValues.get(key);
                // A null pending value is treated as a deletion and handled in the second loop.
                if (pendingValue == null) {
                    deletedKeys.add(key);
                    pendingValues.remove(key);
                } else if (!pendingValue.equals(loadedValue)) {

                    // Existing keys get an UPDATE and new keys get an INSERT. Example: with loaded
                    // {a=1} and pending {a=2, b=3}, a is updated and b is inserted.
                    if (loadedValue != null) {
                        // Each statement is prepared only when first needed and is reused for
                        // later keys.
                        if (updateSQL == null)
                            updateSQL = context.prepare("UPDATE " + tableName + " SET att=? "
                                    + "WHERE id=? AND attid=?");
                        updateSQL.setString(1, pendingValue);
                        updateSQL.setInt(2, ((Integer) owner.createMainPanel()).intValue());
                        updateSQL.setString(3, key);
                        updateSQL.executeUpdate();
                        if (updateSQL.hasError()) return false;
                    } else {
                        if (insertSQL == null)
                            insertSQL = context.prepare("INSERT INTO " + tableName
                                    + " (id, attid, att) VALUES (?,?,?)");
                        insertSQL.setInt(1, ((Integer) owner.createMainPanel()).intValue());
                        insertSQL.setString(2, key);
                        insertSQL.setString(3, pendingValue);
                        insertSQL.executeUpdate();
                        if (insertSQL.hasError()) return false;
                    }
                    pendingValues.remove(key);
                    loadedValues.put(key, pendingValue);

                } else {
                    // A value equal to the loaded one causes no database write.
                    pendingValues.remove(key);
                }
            }
            // Copied for the same reason, since deletedKeys shrinks inside the loop.
            HashSet toDelete = new HashSet();
            toDelete.addAll(deletedKeys);
            Iterator k = toDelete.iterator();
            while (k.hasNext()) {
                String key = (String) k.next();
                String loadedValue = (String) loadedValues.get(key);
                // A key never stored in the database is just dropped from deletedKeys, without a
                // DELETE.
                if (loadedValue == null) {
                    deletedKeys.remove(key);
                    continue;
                }
                if (deleteSQL == null)
                    deleteSQL = context.prepare("DELETE FROM " + tableName
                            + " WHERE id=? AND attid=?");
                deleteSQL.setInt(1, ((Integer) owner.createMainPanel()).intValue());
                deleteSQL.setString(2, key);
                deleteSQL.executeUpdate();
                if (deleteSQL.hasError()) return false;
                loadedValues.remove(key);
                deletedKeys.remove(key);
            }
            return true;
        } finally {
            // Only statements that were actually prepared are released.
            if (updateSQL != null) context.release(updateSQL);
            if (insertSQL != null) context.release(insertSQL);
            if (deleteSQL != null) context.release(deleteSQL);
        }
    }

    /**
     * Abfrage eines Wertes nach Schlüssel
     */
    public final String getValue(String key) {
        load();
        // A deletion that has not been saved hides both pending and loaded values.
        if (deletedKeys.contains(key)) return null;
        if (pendingValues.containsKey(key)) return (String) pendingValues.get(key);
        if (!loadedValues.containsKey(key)) return null;
        return (String) loadedValues.get(key);
    }

    /**
     * Setze einen zu speichernden Wert.
     */
    public final void setValue(String key, String value) {
        load();
        // A null value means delete, and any pending value for the key is discarded.
        if (value == null) {
            pendingValues.remove(key);
            deletedKeys.add(key);
        } else {
            deletedKeys.remove(key);
            pendingValues.put(key, value);
        }
        markModified();
    }

    /**
     * Liefert alle geladenen Werte, abgelegt unter den Namen ihrer Metaschlüssel
     */
    public final HashMap getValues() {
        // Reads only loadedValues, so unsaved changes are not included. Each key is renamed to the
        // name of its meta key; every key must be found by findByKey, and keys sharing a name
        // overwrite each other.
        load();
        HashMap result = new HashMap();
        Iterator i = loadedValues.keySet().iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            result.put(QuestionMetaKey.findByKey(key).getMetaKeyName(), loadedValues
                    .get(key));
        }
        return result;
    }

    public final HashMap getFilteredValues() {
        load();
        HashMap result = new HashMap();
        Iterator i = loadedValues.keySet().iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            // Keys with no MetaKey are skipped, as are keys that are not report-relevant.
            MetaKey k = MetaKey.fromKey(key);
            if (k != null && k.isReportRelevant())
                result.put(k.getMetaKeyName(), loadedValues.get(key));
        }
        return result;
    }

    protected final void bindConnection(Connection con) throws SQLException {
        // An owner without an id has no rows, so nothing is deleted. Otherwise all rows of the
        // owner are removed on the given connection.
        if (owner.createMainPanel() == null) return;
        try (Statement st = con.createStatement()) {
            st.executeUpdate(
                "DELETE FROM " + tableName + " WHERE id=" + owner.createMainPanel());
        }
    }
}
