/*
 * Holds one lottery prize as a database object whose fields live in a KeyedRecord and are loaded
 * on first access. Instances come from a shared cache keyed by id, both when listing an
 * evaluation's prizes and after inserting a new one. populate fills the record from a row, and
 * createUpdate writes it back. The pickup code and pickup state are saved at once by their
 * setters, while copyFrom only marks changes until save is called.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

/**
 * A prize of the lottery of an evaluation, stored in the table "gewinn" (id, evalid, name,
 * beschreibung, gesperrtbis, beendet, code).
 */
public class Prize extends DatabaseObject {

    static ConnectionPool initializer = Initializer.getDataModel();

    /**
     * Inserts go through this store, and the cache below is built on it, so lookups by id and new
     * rows share one source.
     */
    private static AbstractEntityDao dao = new GewinnRecordStore();

    private static ValueSource cache = ViewFactory.create(dao);

    /** The default of the odds "one in N". */
    public static final Integer MAX_CACHE = Integer.valueOf(100);

    KeyedRecord data = new KeyedRecord();

    Prize() {
    }

    /** The prizes of the evaluation, ordered by name. */
    public static Vector findByEvaluation(Evaluation2 evaluation) {
        // Only ids are selected; each prize object is then taken from the cache.
        DbStatement st = initializer.getPreparedStatement("SELECT id FROM gewinn WHERE evalid=? ORDER BY name");
        try {
            st.setInt(1, evaluation.getId().intValue());
            ResultReader rs = st.executeQuery();
            Vector result = new Vector();
            while (rs.next()) {
                result.add(cache.lookup(Integer.valueOf(rs.getInt("id"))));
            }
            return result;
        } finally {
            // The statement goes back to the pool even when the query throws.
            initializer.returnPreparedStatement(st);
        }
    }

    /** Stores a new prize; null when that failed. */
    public static Prize create(KeyedRecord record) {
        int id = dao.insert(record);
        // An insert result of 0 gives null instead of a cache lookup.
        Prize result = id == 0 ? null : (Prize) cache.lookup(Integer.valueOf(id));
        // Listeners are notified whether or not the insert succeeded.
        DataChangeDispatcher.dispatch(FinishVisitor.getInstance());
        return result;
    }

    public final Integer getId() {
        return data.id;
    }

    public final String getName() {
        ensureLoaded();
        return data.title;
    }

    public final KeyedRecord getData() {
        ensureLoaded();
        return data;
    }

    public final String getPickupCode() {
        ensureLoaded();
        return data.note;
    }

    public final void setPickupCode(String code) {
        ensureLoaded();
        // Setting the code stores it in the record and writes the prize straight away through
        // finish().
        data.note = code;
        markModified();
        finish();
    }

    public final boolean isPickedUp() {
        ensureLoaded();
        // A missing state counts as not picked up and is written as 0 by createUpdate.
        return data.active != null && data.active.booleanValue();
    }

    public final void setPickedUp(boolean pickedUp) {
        ensureLoaded();
        data.active = Boolean.valueOf(pickedUp);
        markModified();
        finish();
    }

    /** Takes name, description, code, state and lock time of the record. */
    public final void copyFrom(KeyedRecord record) {
        ensureLoaded();
        data.title = record.title;
        data.subtitle = record.subtitle;
        data.note = record.note;
        data.active = record.active;
        data.timestamp = record.timestamp;
        // Nothing is written here; call save() to store the copied fields.
        markModified();
    }

    public final void save() {
        finish();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    final String getTableName() {
        return "gewinn";
    }

    @Override
    final void releaseResult() {
        data.id = null;
    }

    @Override
    final void populate(ResultReader rs) {
        // Each column is mapped to a record field: name to title, beschreibung to subtitle, code
        // to note.
        data.category = Evaluation2.findById(rs.getInt("evalid"));
        data.title = rs.getString("name");
        data.subtitle = rs.getString("beschreibung");
        Timestamp lockedUntil = rs.getTimestamp("gesperrtbis");
        // The lock time is kept as milliseconds, and a NULL column stays null.
        data.timestamp = lockedUntil == null ? null : Long.valueOf(lockedUntil.getTime());
        // Only the value 1 means picked up; any other number gives false.
        data.active = Boolean.valueOf(rs.getInt("beendet") == 1);
        data.note = rs.getString("code");
    }

    @Override
    final DbStatement createUpdate() {
        DbStatement st = initializer.getPreparedStatement("UPDATE gewinn SET name=?, beschreibung=?, gesperrtbis=?, beendet=?, code=? WHERE id=?");
        // Name and description are cut to 200 and 4000 characters before binding.
        st.setString(1, Stuff.truncate(data.title, 200));
        st.setString(2, Stuff.truncate(data.subtitle, 4000));
        if (data.timestamp != null) {
            st.setTimestamp(3, new Timestamp(data.timestamp.longValue()));
        } else {
            // A null lock time is written as SQL NULL, so it reads back as null.
            st.setNull(3, Types.TIMESTAMP);
        }
        st.setInt(4, isPickedUp() ? 1 : 0);
        st.setString(5, data.note);
        // The id is bound last to match the WHERE clause, after the five SET values.
        st.setInt(6, getId().intValue());
        return st;
    }

    @Override
    public Object createMainPanel() {
        return data.id;
    }
}
