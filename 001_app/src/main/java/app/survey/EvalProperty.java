package app.survey;

import de.talvano.zensus.Initializer;

import org.apache.log4j.Logger;

/**
 * Eigenschaften je Evaluation aus der Tabelle evalproperties. <br>
 * Fehlt ein Eintrag fuer die Evaluation, gilt der Wert des Fachs der Evaluation (DefaultProperty);
 * erst finish() legt einen eigenen Eintrag an.
 */
public class EvalProperty implements StepListener {
	private static final Logger log = Logger.getLogger(EvalProperty.class);
	private static ConnectionPool db = Initializer.getDataModel();
	private static ValueSource cache = ViewFactory.create(new ResultRendererFactory());
	private String value = "";
	EvalPropertyKey key;
	private boolean dirty;
	/**
	 * Whether the evaluation has its own row, so finish() updates instead of inserting.
	 */
	private boolean stored;

	EvalProperty() {
	}

	public static EvalProperty get(String key, Evaluation2 evaluation) {
		return (EvalProperty) cache.lookup(new EvalPropertyKey(key, evaluation));
	}

	/**
	 * Null when the evaluation has no row of its own for the key.
	 */
	public static EvalProperty findExisting(String key, Evaluation2 evaluation) {
		if (!exists(key, evaluation)) {
			return null;
		}
		return get(key, evaluation);
	}

	public static void set(String key, Evaluation2 evaluation, String value) {
		EvalProperty property = get(key, evaluation);
		property.setValue(value);
		property.finish();
	}

	private static boolean exists(String key, Evaluation2 evaluation) {
		DbStatement statement = null;
		try {
			(statement = db.getPreparedStatement("SELECT count(*) FROM evalproperties WHERE keyrep=? AND evalid=?"))
					.setString(1, key);
			statement.setInt(2, evaluation.getId().intValue());
			ResultReader result;
			(result = statement.executeQuery()).next();
			return result.getInt(1) > 0;
		} finally {
			db.returnPreparedStatement(statement);
		}
	}

	/**
	 * With true, the next getter reads the value again.
	 */
	final void initSpacing(boolean reload) {
		dirty = reload;
	}

	@Override
	public final void begin() {
		dirty = true;
	}

	private synchronized void reload() {
		if (!dirty) return;
		DbStatement statement = null;
		try {
			(statement = db.getPreparedStatement("SELECT value FROM evalproperties WHERE keyrep=? AND evalid=?"))
					.setString(1, key.label);
			statement.setInt(2, key.owner.getId().intValue());
			ResultReader result = statement.executeQuery();
			if (statement.hasError()) {
				return;
			}
			if (result.next()) {
				stored = true;
				value = result.getString("value");
			} else {
				stored = false;
				value = DefaultProperty.getProperty(key.label, key.owner.getFaculty()).getValue();
			}
			dirty = false;
		} finally {
			db.returnPreparedStatement(statement);
		}
	}

	/**
	 * Writes the value as the evaluation's own row.
	 */
	@Override
	public final void finish() {
		reload();
		DbStatement statement = null;
		try {
			if (stored) {
				statement = db.getPreparedStatement("UPDATE evalproperties SET value=? WHERE keyrep=? AND evalid=?");
			} else {
				statement = db.getPreparedStatement("INSERT INTO evalproperties (value,keyrep,evalid) VALUES (?,?,?)");
			}
			statement.setString(1, value);
			statement.setString(2, key.label);
			statement.setInt(3, key.owner.getId().intValue());
			statement.executeUpdate();
			if (!statement.hasError()) {
				stored = true;
			}
		} finally {
			db.returnPreparedStatement(statement);
		}
	}

	public final String getValue() {
		reload();
		return value;
	}

	/**
	 * Changes memory only; finish() stores the value.
	 */
	public final void setValue(String value) {
		reload();
		this.value = value;
	}

	/**
	 * "true" in any case is true, every other value false.
	 */
	public final boolean getBoolean() {
		return getValue().equalsIgnoreCase(String.valueOf(Boolean.TRUE));
	}

	public final void setBoolean(Boolean flag) {
		setValue(String.valueOf(flag.booleanValue()));
	}

	/**
	 * A non-numeric value is logged and read as 0.
	 */
	public final int getInt() {
		try {
			return Integer.parseInt(getValue().trim());
		} catch (NumberFormatException e) {
			log.error("Illegal value for evaluation property key " + key.label + " :" + getValue(), e);
			return 0;
		}
	}

	@Override
	public final Object createMainPanel() {
		return key;
	}
}
