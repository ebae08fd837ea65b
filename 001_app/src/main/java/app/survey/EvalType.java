/*
 * Persistent course type stored in table vatyp and loaded lazily through DatabaseObject. populate
 * fills the CatalogKey participants with the name and evaluation, and createUpdate writes the name
 * back. byId gets instances from a cache built over VATypeDao. byKey inserts through the DAO and
 * then announces the change. The class also keeps the ordered default catalogs in defaultcatalog,
 * supports delete and merge, and holds three lazy children for usage count, existing answers and
 * raw-data status.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class EvalType extends DatabaseObject implements Deletable {
    private static final Logger LOG = Logger.getLogger(EvalType.class);
    /**
     * Shared pool behind every SQL statement in this class.
     */
    static ConnectionPool db = Initializer.getDataModel();
    private EventTypeUsageCount scheduleTable = new EventTypeUsageCount(this);
    private ExistingAnswerQuery checkTable = new ExistingAnswerQuery(this);
    private RawDataCheck statusTable = new RawDataCheck(this);
    /**
     * Holds key, name and evaluation type. equals and hashCode rely on it alone.
     */
    CatalogKey participants = new CatalogKey();
    private LazyLoadable[] lazyItems = new LazyLoadable[]{this.scheduleTable, this.checkTable, this.statusTable};
    /**
     * NONE is returned for a null id and, in findByName, for a blank name.
     */
    static final CatalogKey NONE_KEY = new NoneType();
    public static final EvalType NONE = new NoneChoice();
    private static AbstractEntityDao dao = new VATypeDao();
    /**
     * Cache over the DAO, whose lookup by Integer id returns the EvalType that byId casts.
     */
    private static ValueSource cache = ViewFactory.create(dao);
    /**
     * Delete logic for this type, used by both canDelete and delete.
     */
    private DeleteTransaction deleter = new DeleteTransaction(new DeleteVATypeOperation(this));

    private static EvalType byId(int id) {
        return byId(new Integer(id));
    }

    public static EvalType byId(Integer id) {
        if (id == null) {
            return NONE;
        }
        return (EvalType) cache.lookup(id);
    }

    public static EvalType byKey(String title, Evaluation2 type) {
        return byKey(new CatalogKey(title, type));
    }

    public static EvalType byKey(CatalogKey key) {
        // The row is inserted first and its returned id resolved through the cache. Listeners are
        // told only afterwards.
        Integer newId = dao.insert(key);
        EvalType ret = byId(newId);
        DataChangeDispatcher.dispatch(CourseTypesChangedVisitor.getInstance());
        return ret;
    }

    public static Vector listFor(Evaluation2 type) {
        DbStatement sql;
        // Ids come back ordered by name, and each one is resolved through byId, so the cached
        // instances are reused.
        sql = db.getPreparedStatement("SELECT id FROM vatyp WHERE evalid=? ORDER BY name");
        sql.setInt(1, type.getId().intValue());
        ResultReader results = sql.executeQuery();
        String columnName = "id";
        ResultReader results2 = results;
        Vector ret = new Vector();
        while (results2.next()) {
            ret.add(byId(results2.getInt(columnName)));
        }
        db.returnPreparedStatement(sql);
        return ret;
    }

    @Override
    final LazyLoadable[] getChildren() {
        return this.lazyItems;
    }

    @Override
    final String getTableName() {
        return "vatyp";
    }

    /**
     * Reads the key without ensureLoaded, unlike getKey.
     */
    public final Integer peekKey() {
        return this.participants.key;
    }

    @Override
    final void releaseResult() {
        this.participants.key = null;
    }

    /**
     * Sets only name and evaluation type. The key is not read from the row here.
     */
    @Override
    final void populate(ResultReader results) {
        String vaType;
        vaType = results.getString("name");
        int typeId = results.getInt("evalid");
        this.participants.name = vaType;
        this.participants.type = Evaluation2.findById(typeId);
    }

    @Override
    final DbStatement createUpdate() {
        DbStatement sql;
        // The statement goes to the caller. getName and getKey load this object first if needed.
        sql = db.getPreparedStatement("UPDATE VATyp SET name=? WHERE id=?");
        sql.setString(1, getName());
        sql.setInt(2, getKey().intValue());
        return sql;
    }

    public String getName() {
        // Each accessor calls ensureLoaded first so the participants fields are filled from the
        // row.
        ensureLoaded();
        return this.participants.getName();
    }

    public final void setName(String name) {
        ensureLoaded();
        this.participants.name = name;
        // markModified flags the change so the new name can be written through createUpdate.
        markModified();
    }

    public final Integer getKey() {
        ensureLoaded();
        return this.participants.key;
    }

    public final Evaluation2 getType() {
        ensureLoaded();
        return this.participants.type;
    }

    public CatalogKey getCatalogKey() {
        ensureLoaded();
        return this.participants;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EvalType)) {
            return false;
        }
        EvalType eventType = (EvalType) o;
        if (this.participants != null) {
            if (!this.participants.equals(eventType.participants)) {
                return false;
            }
        } else if (eventType.participants != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (this.participants != null) {
            return this.participants.hashCode();
        }
        return 0;
    }

    /**
     * Copies only the name from the key. The evaluation type stays unchanged.
     */
    public final void setFromKey(CatalogKey node) {
        setName(node.getName());
    }

    @Override
    public final boolean canDelete() {
        return this.deleter.tryDelete();
    }

    @Override
    public final void delete() {
        this.deleter.run();
    }

    public Vector getDefaultCatalogs() {
        DbStatement sql;
        // Catalogs come back in reihenfolge order and are built from the fragenkatalog column.
        sql = db.getPreparedStatement("SELECT fragenkatalog FROM defaultcatalog " + "WHERE vatyp=? ORDER BY reihenfolge");
        sql.setInt(1, getKey().intValue());
        ResultReader results = sql.executeQuery();
        Vector ret = QuestionCatalog.loadAll(results, "fragenkatalog");
        db.returnPreparedStatement(sql);
        return ret;
    }

    /**
     * Replaces every default catalog row for this type. For example, [A, B] is stored as (A, 0)
     * and (B, 1), and an empty list leaves no rows.
     */
    public final void setCatalogs(List catalogs) {
        DbStatement sql;
        sql = db.getPreparedStatement("DELETE FROM defaultcatalog WHERE vatyp=?");
        sql.setInt(1, getKey().intValue());
        sql.executeUpdate();
        db.returnPreparedStatement(sql);
        sql = db.getPreparedStatement("INSERT INTO defaultcatalog (vatyp,fragenkatalog,reihenfolge) VALUES (?,?,?)");
        sql.setInt(1, getKey().intValue());
        Iterator catalog = catalogs.iterator();
        int sortIndex = 0;
        while (catalog.hasNext()) {
            sql.setInt(2, ((QuestionCatalog) catalog.next()).getId().intValue());
            // Post-increment: the current index is written, and the next catalog gets one more.
            int sortIndex2 = sortIndex + 1;
            sql.setInt(3, sortIndex);
            sortIndex = sortIndex2;
            sql.executeUpdate();
        }
        db.returnPreparedStatement(sql);
    }

    /**
     * Comma-separated catalog names, or an empty string when there are none.
     */
    public final String getCatalogNames() {
        Vector catalogs = getDefaultCatalogs();
        StringBuffer ret = new StringBuffer();
        boolean first = true;
        Iterator iterator = catalogs.iterator();
        while (iterator.hasNext()) {
            QuestionCatalog catalog = (QuestionCatalog) iterator.next();
            if (first) {
                first = false;
            } else {
                ret.append(", ");
            }
            ret.append(catalog.getName());
        }
        return ret.toString();
    }

    public static EvalType findByName(String name, Evaluation2 evaluation2) {
        // A null or blank name gives NONE, a name with no row gives null, and a match gives the
        // cached instance.
        if (name == null || name.trim().isEmpty()) {
            return NONE;
        }
        DbStatement sql = null;
        try {
            sql = db.getPreparedStatement("SELECT id FROM vatyp WHERE evalid=? AND name=?");
            sql.setInt(1, evaluation2.getId().intValue());
            sql.setString(2, name);
            ResultReader results = sql.executeQuery();
            if (results.next()) {
                return byId(results.getInt(1));
            }
            return null;
        } finally {
            db.returnPreparedStatement(sql);
        }
    }

    public final int countSchedules() {
        return this.scheduleTable.getCount();
    }

    public final void refreshChecks() {
        this.checkTable.reset();
    }

    public final boolean hasChecks() {
        return this.checkTable.hasQuestionnaires();
    }

    public final void refreshStatus() {
        this.statusTable.refresh();
    }

    public final boolean hasStatus() {
        return this.statusTable.checkRawData();
    }

    public static boolean existsByName(String name, Evaluation2 type) {
        // Blank names count as existing, because findByName returns NONE for them rather than
        // null.
        if (findByName(name, type) != null) {
            return true;
        }
        return false;
    }

    public static void clearCache() {
        cache.clear();
    }

    /**
     * In one transaction, moves courses and default catalogs from this type to other, deletes this
     * vatyp row and commits. Returns null on success, or the localized SQL error message.
     */
    public final String mergeInto(EvalType other) {
        Connection con = db.getTransactionConnection();
        SQLException error = null;
        try {
            String[] sql = new String[]{"UPDATE veranstaltung SET typ=? WHERE typ=?", "UPDATE defaultcatalog SET vatyp=? WHERE vatyp=?"};
            int typeId = getKey().intValue();
            int newTypeId = other.getKey().intValue();
            // Referencing rows are moved before the vatyp row is deleted.
            for (String aSql : sql) {
                PreparedStatement statement = con.prepareStatement(aSql);
                try {
                    statement.setInt(1, newTypeId);
                    statement.setInt(2, typeId);
                    statement.executeUpdate();
                } finally {
                    statement.close();
                }
            }
            PreparedStatement deleteStatement = con.prepareStatement("DELETE FROM vatyp WHERE id=?");
            try {
                deleteStatement.setInt(1, typeId);
                deleteStatement.executeUpdate();
            } finally {
                deleteStatement.close();
            }
            con.commit();
            // After the commit, course-type listeners are told first, then the Evaluation cache is
            // cleared, then course listeners are told.
            DataChangeDispatcher.dispatch(CourseTypesChangedVisitor.getInstance());
            Evaluation.clearCache();
            DataChangeDispatcher.dispatch(CoursesChangedVisitor.getInstance());
            return null;
        } catch (SQLException ex) {
            LOG.error("while merging", ex);
            error = ex;
            String localizedMessage = ex.getLocalizedMessage();
            return localizedMessage;
        } finally {
            // The caught exception, or null, goes back with the connection so the pool knows how
            // the transaction ended.
            db.returnTransactionConnection(con, error);
        }
    }

    @Override
    public Object createMainPanel() {
        return this.participants.key;
    }

    EvalType() {
    }
}
