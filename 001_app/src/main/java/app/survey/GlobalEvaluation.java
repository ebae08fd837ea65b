/*
 * Represents an evaluation period, a row of the globalevaluation table. Fields are loaded on
 * demand through ensureLoaded, and instances come from a shared cache keyed by id. The static
 * finders query ids and resolve each one through loadFromDatabase, which maps a null id to a
 * shared null object. Creating and deleting notify listeners with a change visitor. Deletion runs
 * only when no evaluation row still refers to the period. The two catalog rows named pubcatalogs
 * and unpubcatalogs are left out of period listings.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * Evaluationsperiode
 *
 */
public class GlobalEvaluation extends DatabaseObject implements Deletable {
	static ConnectionPool database = Initializer.getDataModel();

	/**
	 * Built once on first use in deleteCheckQueries, because the limit clause depends on the
	 * database dialect.
	 */
	private static String[] cachedDeleteQueries = null;

	public static GlobalEvaluationData emptyData = new NoneOption();

	/**
	 * Returned for a null id and when no preset period exists, so callers get an object instead of
	 * null.
	 */
	public static GlobalEvaluation nullEvaluation = new NullGlobalEvaluation();

	GlobalEvaluationData data = new GlobalEvaluationData();

	private static AbstractEntityDao store;

	/**
	 * The insert DAO is kept in store so that create can insert through it, while the cache
	 * resolves ids to shared instances.
	 */
	private static ValueSource instanceCache = ViewFactory.create(store = new GlobalEvaluationInsert());

	GlobalEvaluation() {
	}

	public static GlobalEvaluation loadFromDatabase(Integer loadId) {
		if (loadId == null) {
			return nullEvaluation;
		}

		return (GlobalEvaluation) instanceCache.lookup(loadId);
	}

	/**
	 * Requires a row with the given name; the id in the first row of the result is resolved
	 * through the cache.
	 */
	private static GlobalEvaluation byName(String name) {
		DbStatement st = database
				.getPreparedStatement("SELECT id FROM globalevaluation WHERE name=?");
		st.setString(1, name);
		ResultReader rs = st.executeQuery();
		rs.next();
		database.returnPreparedStatement(st);

		return loadFromDatabase(Integer.valueOf(rs.getInt(1)));
	}

	public static GlobalEvaluation unpublishedCatalog() {
		return byName("unpubcatalogs");
	}

	public static GlobalEvaluation publishedCatalog() {
		return byName("pubcatalogs");
	}

	public static GlobalEvaluation create(String name, Date fromDate, Date toDate,
	                                      String desc, boolean locked, boolean preset) {
		GlobalEvaluationData data = new GlobalEvaluationData(name, desc, fromDate, toDate, locked,
				preset);
		// Inserts the row, then resolves the new id through the cache, so the returned instance is
		// the cached one.
		GlobalEvaluation ge = loadFromDatabase(Integer.valueOf(store.insert(data)));
		// Listeners are notified only after the new instance is available.
		DataChangeDispatcher.dispatch(new GlobalEvaluationsChangedVisitor());

		return ge;
	}

	public final Integer getId() {
		return data.id;
	}

	public static GlobalEvaluation findPreset() {
		// Scans the periods whose locked value is not 1, ordered by start date and name, and
		// returns the first one flagged as preset.
		for (GlobalEvaluation e : listEvaluations(false)) {
			if (e.isPreset()) {
				return e;
			}
		}

		return nullEvaluation;
	}

	@Override
	final DbStatement createUpdate() {
		DbStatement st = database
				.getPreparedStatement("UPDATE globalevaluation SET name=?,description=?, fromdate=?, todate=?, locked=?, preset=? WHERE id=?");
		st.setString(1, getName());
		st.setString(2, getDescription());
		st.setDate(3, getFromDate());
		st.setDate(4, getToDate());
		// Booleans are stored as 1 and 0, matching the == 1 test in populate.
		st.setInt(5, isLocked() ? 1 : 0);
		st.setInt(6, isPreset() ? 1 : 0);
		st.setInt(7, loadId().intValue());

		return st;
	}

	/**
	 * Unlike getId, this ensures the data is loaded before returning the id.
	 */
	public final Integer loadId() {
		ensureLoaded();

		return data.id;
	}

	@Override
	final void populate(ResultReader rs) {
		data.name = rs.getString("name");
		data.fromDate = rs.getDate("fromdate");
		data.toDate = rs.getDate("todate");
		data.description = rs.getString("description");
		data.locked = rs.getInt("locked") == 1;
		data.preset = rs.getInt("preset") == 1;
	}

	@Override
	final void releaseResult() {
		data.id = null;
	}

	@Override
	final String getTableName() {
		return "globalevaluation";
	}

	public static Vector<GlobalEvaluation> listEvaluations(boolean onlyActive) {
		DbStatement st = database
				.getPreparedStatement("SELECT id FROM globalevaluation WHERE (name != 'pubcatalogs' AND name !='unpubcatalogs') AND locked!=? ORDER BY fromdate, name");
		// With onlyActive true, rows with locked 2 are excluded; with false, rows with locked 1
		// are excluded. The two catalog rows are always left out.
		st.setInt(1, onlyActive ? 2 : 1);
		ResultReader rs = st.executeQuery();

		Vector<GlobalEvaluation> items = new Vector<GlobalEvaluation>();
		while (rs.next()) {
			items.add(loadFromDatabase(Integer.valueOf(rs.getInt("id"))));
		}

		database.returnPreparedStatement(st);

		return items;
	}

	public final Vector<Evaluation2> listEvaluationsForSubject(Subject faculty) {
		DbStatement st = null;
		// With a subject, only that faculty's evaluations of this period are selected; with null,
		// all evaluations of this period are selected.
		if (faculty != null) {
			st = database.getPreparedStatement("SELECT id FROM evaluation WHERE globalevalid=? AND fachid=?");
		} else {
			st = database.getPreparedStatement("SELECT id FROM evaluation WHERE globalevalid=?");
		}

		st.setInt(1, loadId().intValue());
		if (faculty != null) {
			st.setInt(2, faculty.getId().intValue());
		}
		ResultReader rs = st.executeQuery();

		Vector<Evaluation2> evaluations = Evaluation2.collectIds(rs, "id");
		database.returnPreparedStatement(st);

		return evaluations;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}

		GlobalEvaluation other = (GlobalEvaluation) obj;
		// Two instances are equal when their data objects are equal; hashCode uses the same field,
		// so the two stay consistent.
		if (data != null ? !data.equals(other.data) : other.data != null) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		int result = 0;
		result = data != null ? data.hashCode() : 0;

		return result;
	}

	public String getName() {
		ensureLoaded();

		return data.name;
	}

	public String getDescription() {
		ensureLoaded();

		return data.description;
	}

	public final Date getFromDate() {
		ensureLoaded();

		return data.fromDate;
	}

	public final Date getToDate() {
		ensureLoaded();

		return data.toDate;
	}

	/**
	 * Returns the evaluations of this period that belong to any other faculty; unlike
	 * listEvaluationsForSubject, faculty must not be null here.
	 */
	public final Vector<Evaluation2> listOtherEvaluations(Subject faculty) {
		DbStatement st = database
				.getPreparedStatement("SELECT id FROM evaluation WHERE globalevalid=? AND fachid!=?");
		st.setInt(1, loadId().intValue());
		st.setInt(2, faculty.getId().intValue());
		ResultReader rs = st.executeQuery();

		Vector<Evaluation2> evaluations = Evaluation2.collectIds(rs, "id");
		database.returnPreparedStatement(st);

		return evaluations;
	}

	public final boolean isActive() {
		long now = System.currentTimeMillis();
		// Both bounds are inclusive, so a period whose toDate equals the current time counts as
		// active and also as expired.
		if ((getFromDate().getTime() <= now) && (getToDate().getTime() >= now)) {
			return true;
		}

		return false;
	}

	public final boolean isExpired() {
		long now = System.currentTimeMillis();
		if (getToDate().getTime() <= now) {
			return true;
		}

		return false;
	}

	public final boolean isUpcoming() {
		long now = System.currentTimeMillis();
		// When fromDate equals the current time, the period counts as both upcoming and active.
		if (getFromDate().getTime() >= now) {
			return true;
		}

		return false;
	}

	public boolean isLocked() {
		ensureLoaded();

		return data.locked;
	}

	public boolean isPreset() {
		ensureLoaded();

		return data.preset;
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public final boolean canDelete() {
		// Deletable only when the reference query finds no evaluation of this period.
		return hasNoReferences(deleteCheckQueries());
	}

	private static synchronized String[] deleteCheckQueries() {
		if (cachedDeleteQueries == null) {
			// The limit clause makes the check fetch at most one row, which is enough to prove a
			// reference exists.
			String q1 = "SELECT * FROM evaluation WHERE globalevalid=? "
					+ Initializer.getDialect().getLimitOneClause();
			cachedDeleteQueries = new String[] {
			        q1
			};
		}

		return cachedDeleteQueries;
	}

	@Override
	public final void delete() {
		// Returns without doing anything while references remain, so callers must check canDelete
		// to know whether the row was removed.
		if (!canDelete()) {
			return;
		}

		DbStatement st = null;
		try {
			st = database.getPreparedStatement("DELETE FROM globalevaluation WHERE id=?");
			st.setInt(1, loadId().intValue());
			st.executeUpdate();
			// After this the id is null, so getId on this instance no longer returns the deleted
			// row's id.
			releaseResult();
			begin();
			DataChangeDispatcher.dispatch(new GlobalEvaluationsChangedVisitor());
		} finally {
			database.returnPreparedStatement(st);
		}
	}

	/**
	 * Returns the first evaluation of the same faculty in this period that is not equal to ev, or
	 * null when ev is the only one or there are none.
	 */
	public final Evaluation2 findDifferentEvaluation(Evaluation2 ev) {
		Vector<Evaluation2> evaluations = listEvaluationsForSubject(ev.getFaculty());
		Iterator<Evaluation2> it = evaluations.iterator();
		while (it.hasNext()) {
			Evaluation2 x = it.next();
			if (!x.equals(ev)) {
				return x;
			}
		}

		return null;
	}

    @Override
    public Object createMainPanel() {
        return data.id;
    }
}
