package app.survey;

import de.talvano.zensus.Initializer;

import java.util.Vector;

/**
 * A secretariat of a fach, stored in the table "sekretariat" (id, ort, fachid). Persons name their
 * secretariat; NULL_INSTANCE stands for none.
 */
public class Secretariat extends DatabaseObject implements Comparable {

	static ConnectionPool db = Initializer.getDataModel();

	private static AbstractEntityDao dao = new SecretariatSeqDao();

	private static ValueSource cache = ViewFactory.create(dao);

	/** The values shown for "no secretariat". */
	static final NamedEntry EMPTY_DATA = new NoSecretariatData();

	/** Stands for "no secretariat". */
	public static final Secretariat NULL_INSTANCE = new SentinelRecord();

	NamedEntry data = new NamedEntry();

	Secretariat() {
	}

	/** The secretariat with the id; NULL_INSTANCE for a null id. */
	public static Secretariat loadFromDatabase(Integer id) {
		return id == null ? NULL_INSTANCE : (Secretariat) cache.lookup(id);
	}

	/** Stores a new secretariat; null when that failed. */
	public static Secretariat register(NamedEntry entry) {
		int id = dao.insert(entry);
		// the lists of secretariats (SelectableListModel) fill themselves anew
		DataChangeDispatcher.dispatch(new SecretariatsChangedVisitor());
		return id == 0 ? null : loadFromDatabase(Integer.valueOf(id));
	}

	/** The secretariats of the fach, ordered by location. */
	public static Vector listBySubject(Subject fach) {
		return dao.loadAll(fach);
	}

	/** The secretariat of the fach with the location, or null. */
	public static Secretariat findByOrtAndSubject(String ort, Subject fach) {
		DbStatement st = db.getPreparedStatement("SELECT id FROM sekretariat WHERE ort=? AND fachid=?");
		try {
			st.setString(1, ort);
			st.setInt(2, fach.getId().intValue());
			ResultReader rs = st.executeQuery();
			return rs.next() ? loadFromDatabase(Integer.valueOf(rs.getInt(1))) : null;
		} finally {
			db.returnPreparedStatement(st);
		}
	}

	/** The secretariat of the fach with the location, stored first if there is none. */
	public static Secretariat getOrCreate(String ort, Subject fach) {
		Secretariat found = findByOrtAndSubject(ort, fach);
		return found != null ? found : register(new NamedEntry(ort, fach));
	}

	public Integer getId() {
		return data.position;
	}

	final Integer getCachedId() {
		return data.position;
	}

	public String getOrt() {
		ensureLoaded();
		return data.name;
	}

	public NamedEntry getData() {
		ensureLoaded();
		return data;
	}

	/** Takes the location of the entry. */
	public final void setData(NamedEntry entry) {
		ensureLoaded();
		data.name = entry.getName();
		markModified();
	}

	/** Renames the secretariat and stores the name. */
	public final void setOrt(String ort) {
		ensureLoaded();
		data.name = ort;
		markModified();
		finish();
	}

	/** Reads the values again on next use. */
	public void load() {
		begin();
	}

	public final void save() {
		finish();
	}

	final int compareSecretariat(Secretariat other) {
		return Messages.compareIgnoreCase(getOrt(), other.getOrt());
	}

	public int compareTo(Object other) {
		return compareSecretariat((Secretariat) other);
	}

	@Override
	public String toString() {
		return getOrt();
	}

	@Override
	final String getTableName() {
		return "sekretariat";
	}

	@Override
	final void releaseResult() {
		data.position = null;
	}

	@Override
	final void populate(ResultReader rs) {
		data.name = rs.getString("ort");
	}

	@Override
	final DbStatement createUpdate() {
		DbStatement st = db.getPreparedStatement("UPDATE sekretariat SET ort=? WHERE id=?");
		st.setString(1, data.name);
		st.setInt(2, getId().intValue());
		return st;
	}

	@Override
	public Object createMainPanel() {
		return data.position;
	}
}
