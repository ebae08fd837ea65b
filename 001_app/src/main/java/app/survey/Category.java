/*
 * Represents one row of the category table, a named and ordered group belonging to an evaluation.
 * Instances come from a shared cache keyed by id: loadFromDatabase looks them up, findById wraps
 * an int, and the static finders run a query and map each id through findById. Getters and setters
 * call ensureLoaded before touching data; setters then mark the object modified, and createUpdate
 * writes name and order back by id. fromRecord inserts a new record and notifies listeners;
 * deletion is checked and run by a DeleteTransaction around a CategoryDeleter.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.Vector;

public class Category extends DatabaseObject implements Deletable {

    /** Der Datenbank-Zugriff */
    static ConnectionPool database = Initializer.getDataModel();
    /**
     * Holds name, order (groupIndex), evaluation and id; populate fills the first three.
     */
    ReportKey data = new ReportKey();
    private static AbstractEntityDao categoryFactory = new CategoryInserter();
    /**
     * Static fields initialize in textual order, so categoryFactory must stay above this line or
     * the cache would be built with null.
     */
    private static ValueSource categoryCache = ViewFactory.create(Category.categoryFactory);
    /**
     * Per-category attribute values stored under the key categoryatt, indexed by a ContactType
     * value.
     */
    private ValueStore nameAttribute = new ValueStore(this, "categoryatt");
    private LazyLoadable[] attributes = new LazyLoadable[] { nameAttribute };
    private DeleteTransaction lazyEvents =
            new DeleteTransaction(new CategoryDeleter(this));

    public static Category loadFromDatabase(Integer id) {
        // Every finder ends here, so all instances come from categoryCache.
        Category cat = (Category) categoryCache.lookup(id);
        return cat;
    }

    /**
	 * Factory-method
	 @param data	 the data record
	 */
    public static Category fromRecord(ReportKey data) {
        // The record is inserted first and then loaded by the returned id. Every listener is then
        // told through a CategoriesChangedVisitor.
        Category r = Category.loadFromDatabase(categoryFactory.insert(data));

        DataChangeDispatcher.dispatch(new CategoriesChangedVisitor());

        return r;
    }

    /**
     *    find the category with a given id
     @param    id
     @return     the category
     */
    public static Category findById(int id) {
        return Category.loadFromDatabase(new Integer(id));
    }

    @Override
    final LazyLoadable[] getChildren() {
        return attributes;
    }

    public final String getName() {
        ensureLoaded();

        return data.name;
    }

    public final int getOrder() {
        ensureLoaded();

        return data.groupIndex;
    }

    /**
     * Reads the attribute without ensureLoaded, unlike the getters for name and order.
     */
    public final String getAttribute(ContactType key) {
        return nameAttribute.getValue(key.getValue());
    }

    public final void setAttribute(ContactType key, String value) {
        // An empty string is stored as null, so "" and null are stored the same way.
        if ("".equals(value)) {
            value = null;
        }

        nameAttribute.setValue(key.getValue(), value);
    }

    public final void setName(String name) {
        ensureLoaded();
        data.name = name;
        markModified();
    }

    public final void setOrder(int order) {
        ensureLoaded();
        data.groupIndex = order;
        markModified();
    }

    public final ReportKey getRecord() {
        ensureLoaded();

        return data;
    }

    /**
     * Liefert die Datenbank-ID der Tabellenzeile.
     *
     @return the id
     */
    public final Integer getId() {
        ensureLoaded();

        return data.rawId;
    }

    @Override
    final DbStatement createUpdate() {
        // Binds name, order into reihenfolge and the id for the WHERE clause; the statement is
        // returned without being executed.
        DbStatement stmt =
                database.getPreparedStatement(
                        "UPDATE category SET name=?, reihenfolge=? WHERE id=?");
        stmt.setString(1, getName());
        stmt.setInt(2, getOrder());
        stmt.setInt(3, getId().intValue());

        return stmt;
    }

    @Override
    final String getTableName() {
        return "category";
    }

    /**
     * @see DatabaseObject#releaseResult()
     */
    @Override
    final void releaseResult() {
        // Only the id is reset; name and order stay in data.
        data.rawId = null;
    }

    @Override
    final void populate(ResultReader result) {
        // The id is not read here; evalid is resolved to an Evaluation2 through its own finder.
        data.name = result.getString("name");
        data.evaluation = Evaluation2.findById(result.getInt("evalid"));
        data.groupIndex = result.getInt("reihenfolge");
    }

    /**
     *    checks if category can be removed
     @return    true if can be deleted
     */
    @Override
    public final boolean canDelete() {
        return lazyEvents.tryDelete();
    }

    @Override
    public final void delete() {
        lazyEvents.run();
    }

    /**
     *    Find all categories of an evaluation
     @param v the evaluation
     @return the categories
     */
    public static Vector findIdsByEvaluation(Evaluation2 v) {
        DbStatement pstmt = null;

        try {
            pstmt =
                    database.getPreparedStatement(
                            "SELECT id FROM category WHERE evalid=? "
                                    + "ORDER BY reihenfolge");
            // v must have an id; the result holds Category objects, not ids, ordered by
            // reihenfolge.
            pstmt.setInt(1, v.getId().intValue());

            ResultReader result = pstmt.executeQuery();

            return collectIds(result, "id");
        } finally {
            // Returns the statement to the pool even when the query throws.
            database.returnPreparedStatement(pstmt);
        }
    }

    /**
     *    find the categories of an evaluation that have events
     @param v the evaluation
     @return the categories
     */
    public static Vector findIdsWithEvents(Evaluation2 v) {
        DbStatement pstmt = null;

        try {
            // DISTINCT collapses categories with several veranstaltung rows; reihenfolge is
            // selected because ORDER BY columns must appear in a DISTINCT select list, and ties
            // are ordered by id.
            pstmt =
                    database.getPreparedStatement(
                            "SELECT distinct(category.id), category"
                                    + ".reihenfolge FROM category, "
                                    + "veranstaltung WHERE category.evalid=?  "
                                    + "AND veranstaltung.categoryid=category.id "
                                    + "ORDER BY category.reihenfolge,category.id");
            pstmt.setInt(1, v.getId().intValue());

            ResultReader result = pstmt.executeQuery();

            return collectIds(result, "id");
        } finally {
            database.returnPreparedStatement(pstmt);
        }
    }

    private static Vector collectIds(
            ResultReader result, String idFieldName) {
        // An empty result gives an empty Vector; each id becomes its cached Category.
        Vector ids = new Vector();

        while (result.next()) {
            ids.add(Category.findById(result.getInt(idFieldName)));
        }

        return ids;
    }

    /**
     * Kopiert die werte aus einem record in dieses objekt.
     *
     @param d_source der quell-record
     */
    public final void copyFrom(ReportKey d_source) {
        // Copies only name and order, through the setters so the object is marked modified; id and
        // evaluation stay.
        setName(d_source.name);
        setOrder(d_source.groupIndex);
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * verwendet findByName(name, evalId)
     * @param name
     * @param evalId
     * @return findByName(name,evalid) != null
     * @see Category#findByName(String, Evaluation2)
     */
    public static boolean existsByName(String name, Evaluation2 evalId) {
        if (findByName(name, evalId) != null) {
            return true;
        }

        return false;
    }

    /**
     * gibt eine kategorie anhand des namens zurück
     * @param name
     * @param evalId
     * @return die kategorie
     */
    public static Category findByName(String name, Evaluation2 evalId) {
        // Only the first matching row is used; null when no category of that evaluation has the
        // name.
        DbStatement statement =
                database.getPreparedStatement(
                        "SELECT id FROM category WHERE name=? AND evalid=?");

        try {
            statement.setString(1, name);
            statement.setInt(2, evalId.getId().intValue());

            ResultReader result = statement.executeQuery();

            if (result.next()) {
                int id = result.getInt(1);

                return Category.findById(id);
            }

            return null;
        } finally {
            database.returnPreparedStatement(statement);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Category)) {
            return false;
        }

        final Category other = (Category) o;

        // equals and hashCode both depend only on data, so instances with equal records compare
        // equal.
        if (data != null ? !data.equals(other.data) : other.data != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result;

        result = (data != null ? data.hashCode() : 0);
        return result;
    }

    /**
     * Zählt die Anzahl der Veranstaltungen
     * dieser Kategorie in der Datenbank.
     *
     * @return die Anzahl der Veranstaltungen
     */
    public final int countEvents() {
        DbStatement pstmt =
                database.getPreparedStatement(
                        "SELECT COUNT(id) FROM veranstaltung "
                                + "WHERE categoryid=?");

        try {
            pstmt.setInt(1, getId().intValue());

            ResultReader res = pstmt.executeQuery();
            // COUNT always yields one row, so next() is not checked.
            res.next();

            int result = res.getInt(1);

            return result;
        } finally {
            database.returnPreparedStatement(pstmt);
        }
    }

    @Override
    public final Object createMainPanel() {
        // Returns the raw id without ensureLoaded, unlike getId.
        return data.rawId;
    }
}
