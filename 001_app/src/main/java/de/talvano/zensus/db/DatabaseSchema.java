/*
 * Creates and migrates a relational schema through a pooled JDBC connection. createSchema runs the
 * SQL script resource creater.sql statement by statement and records the product type in the
 * properties table. updateSchema reads the stored dbschema.version number and, by reflection,
 * calls private methods named updateNToN+1 one after another until version 123. Each update method
 * changes tables on the shared transaction connection, writes its target version through
 * setSchemaVersion and commits, so every step is stored on its own. getNumericProperty and
 * isDatabaseEmpty read on separate pooled connections, and the static pool from Initializer serves
 * every method.
 */
package de.talvano.zensus.db;

import de.talvano.zensus.Initializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ImageIcon;

import lombok.SneakyThrows;

import app.survey.PostgresDialect;
import app.survey.PdfTextFormatter;
import app.survey.PlaceholderUtil;
import app.survey.QuestionType;
import app.survey.ConnectionPool;
import app.survey.DatabaseConnectionInfo;
import app.survey.IterationMode;
import app.survey.KlausException;
import app.survey.ResultReader;
import app.survey.StringComparator;
import app.survey.SqlDialect;
import app.survey.DatabaseException;
import app.survey.ProductType;
import app.survey.AppPreferences;
import app.survey.RandomUtil;

import org.apache.log4j.Logger;

public class DatabaseSchema {
	private final static Logger logger = Logger
			.getLogger(DatabaseSchema.class);
	/**
	 * Pool fetched from Initializer once, during class initialization; every method below borrows
	 * connections from it and hands them back, passing any SQLException so the pool can tell a
	 * failed use from a good one.
	 */
	private static ConnectionPool connections = Initializer.getDataModel();
	/**
	 * Table names that isDatabaseEmpty looks for; getNumericProperty reads a property only when
	 * every one of them exists.
	 */
	private static final String[] requiredTables = { "person", "frage" };

	/**
	 * Key of the properties row holding the schema version; getNumericProperty reads it and
	 * setSchemaVersion writes it. It is public and not final, but insertVersionSql has already
	 * copied its value at class initialization, so reassigning it would not change that insert.
	 */
	public static String versionKey = "dbschema.version";
	/**
	 * Insert for the very first version row, used only by setSchemaVersion when the target is 1;
	 * the version text is bound as the single parameter.
	 */
	private static final String insertVersionSql = "INSERT INTO properties (keyrep, value) "
			+ "VALUES ('"
			+ versionKey
			+ "'," + " ?)";

	@SuppressWarnings("unused")
	private static final String[] requiredTables2 = { "table" };

	/**
	 * Builds a new schema from the creater.sql resource next to this class, read as ISO-8859-1.
	 * Each statement from readStatement passes through the dialect's replacements before it runs,
	 * and a '-- COMMIT' marker commits the work so far instead of being executed. After the
	 * script, a distribution.type property for fachid 1 is inserted with the label of dist and a
	 * final commit follows. An SQLException is kept in tx so the pool learns of the failure when
	 * the connection goes back.
	 */
	@SneakyThrows
	public static void createSchema(ProductType dist) throws IOException, SQLException {
		Connection con = null;
		SQLException tx = null;
		BufferedReader is = null;
		try {
			try {
				// Transaction connection: statements stay uncommitted until commit is called, here
				// and at each marker.
				con = connections.getTransactionConnection();
				is = new BufferedReader(new InputStreamReader(
						DatabaseSchema.class.getResourceAsStream("creater.sql"),
						"ISO-8859-1"));
				SqlDialect dialect = connections.getConfig().dialect;
				// Priming read: the loop handles this statement first and reads the next one at
				// its end; the loop stops once the value is null, which readStatement returns at
				// end of input.
				String statement = dialect.applyReplacements(readStatement(is));
				while (statement != null) {
					// readStatement hands the marker line back unchanged, so a trimmed compare
					// detects it; the script itself decides where intermediate commits fall.
					if (statement.trim().equals("-- COMMIT")) {
						logger.debug("committing");
						con.commit();
					} else {
						if (logger.isDebugEnabled()) {
							logger.debug("Executing:" + statement);
						}
						con.createStatement().execute(statement);
					}
					statement = dialect.applyReplacements(readStatement(is));
				}
				// The reader is closed and nulled here so the finally block doesn't close it
				// again; if an exception comes earlier, finally closes it instead.
				is.close();
				is = null;
				// The label is placed into the SQL text between quotes; this row is the one
				// setDistributionType updates and getDistributionType reads.
				con.createStatement()
						.executeUpdate(
								"INSERT INTO PROPERTIES (keyrep,value,fachid) VALUES ('distribution.type','"
										+ dist.getLabel() + "',1)");
				con.commit();
			} catch (SQLException e) {
				// Remembered so returnTransactionConnection sees the failure, then rethrown
				// unchanged to the caller.
				tx = e;
				throw e;
			}
		} finally {
			// Nested finally: the reader is still closed when returning the connection throws.
			try {
				connections.returnTransactionConnection(con, tx);
			} finally {
				if (is != null) {
					is.close();
				}
			}
		}
	}

	/**
	 * Updates only the fachid 1 row inserted by createSchema; when that row is missing no row
	 * matches and nothing is inserted.
	 */
	public static void setDistributionType(ProductType dist) {
		String sql = "UPDATE PROPERTIES SET value='" + dist.getLabel()
				+ "' WHERE keyrep ='distribution.type' and fachid=1";
		connections.executeUpdate(sql);
	}

	/**
	 * Gets the ProductType of this zensus database
	 */
	public static ProductType getDistributionType() {
		// Reads the row written by createSchema; the first result row's text is mapped back
		// through ProductType.fromLabel.
		String sql = "SELECT value FROM PROPERTIES WHERE keyrep = 'distribution.type' and fachid=1";
		ResultReader rr = connections.executeQuery(sql);
		if (rr.next()) {
			return ProductType.fromLabel(rr.getString(1));
		} else {
			// Reached when no distribution.type row for fachid 1 exists.
			throw new IllegalStateException(
					"DB not knonw, no distribution type set.");
		}
	}

	/**
	 * Upgrades the schema step by step from the stored version to 123 on one transaction
	 * connection, refusing any database below version 40. For each version v the private method
	 * updatevTov+1(Connection) is looked up by name and invoked; each such method writes v+1 as
	 * the new version and commits. Example: stored version 120 runs update120To121, update121To122
	 * and update122To123, then the loop ends at 123. Any exception is logged, the uncommitted part
	 * is rolled back and a DatabaseException with the original message is thrown.
	 */
	@SneakyThrows
	public static void updateSchema() throws DatabaseException, KlausException, SQLException {
		Connection con = null;
		SQLException tx = null;
		try {
			try {
				con = connections.getTransactionConnection();
				// getNumericProperty yields 0 when the required tables are not all present, so
				// such a database also fails here; the SQLException is caught below and turned
				// into a DatabaseException.
				if (getNumericProperty(versionKey) < 40) {
					throw new SQLException(
							"Das Update kann nicht durchgeführt werden, da die Version kleiner als 40 ist.");
				}
				// The cast drops any fraction of the stored value, so 95.0 becomes 95.
				int version = (int) getNumericProperty(versionKey);
				// Highest version any update method reaches; raising it needs a matching
				// updateNToN+1 method, otherwise the NoSuchMethodException branch stops the run at
				// that step.
				int latestVersion = 123;
				while (version < latestVersion) {
					// The stored version is read afresh each round on a separate pooled
					// connection, so it reflects the commit the previous step made; a step runs
					// only when that value equals the counter, otherwise the counter advances
					// without calling anything.
					if (getNumericProperty(versionKey) == version) {
						// Example: version 87 gives the name update87To88.
						String methodName = "update" + version + "To"
								+ (version + 1);
						Method method = null;
						String errorMsgPart = "Error while executing update method ("
								+ version + "->" + (version + 1) + ").";
						try {
							// getDeclaredMethod also finds private methods of this class; because
							// the receiver passed to invoke is the Class object, the target has to
							// be a static method taking exactly one Connection.
							method = DatabaseSchema.class.getDeclaredMethod(
									methodName, new Class[] { Connection.class });
							method.invoke(DatabaseSchema.class, new Object[] { con });
						} catch (NoSuchMethodException e) {
							logger.error("while updating", e);
							throw new KlausException(
									"Could not find method to update the database schema ("
											+ version + "->" + (version + 1)
											+ ").", e);
						} catch (InvocationTargetException e) {
							// Reflection wraps whatever the update method threw; an SQLException
							// is unwrapped and rethrown as is, anything else becomes a
							// KlausException carrying the cause.
							Throwable cause = e.getCause();
							if (cause instanceof SQLException) {
								throw (SQLException) cause;
							} else {
								logger.error("while updating", e);
								throw new KlausException(errorMsgPart,
										e.getCause());
							}
						} catch (IllegalAccessException e) {
							logger.error("while updating", e);
							throw new KlausException(errorMsgPart, e);
						}
					}
					// The counter advances whether or not a step ran this round.
					version++;
				}
			} catch (Exception e) {
				// Every failure ends here, including the version check and KlausException. Earlier
				// steps have already committed, so the rollback reaches only statements of the
				// failing step not yet committed, and the stored version stays at the last
				// completed step.
				logger.error("while updating schema", e);
				if (con != null) {
					try {
						con.rollback();
					} catch (SQLException e2) {
						logger.error("error while rolling back", e2);
						// A failed rollback is reported to the pool through tx; the exception
						// thrown below still carries the original message.
						tx = e2;
					}
				}
				logger.error("while updating", e);
				// Only the message is carried over; the original exception and its stack trace are
				// logged above but not chained.
				throw new DatabaseException(e.getMessage());
			}
		} finally {
			// tx is non-null only when the rollback itself failed, since no other path sets it.
			connections.returnTransactionConnection(con, tx);
		}
	}

	/**
	 * Print dates per participant and veranstaltung, keyed by both ids so each pair has one row;
	 * participant is the table added by the 116-to-117 step.
	 */
	private static void update122To123(Connection con) throws SQLException {
		con.createStatement().executeUpdate(
				"CREATE TABLE participantquestionnaires ("
						+ "participantid INT NOT NULL,"
						+ "veranstaltungid INT NOT NULL,"
						+ "printdate TIMESTAMP NOT NULL,"
						+ "CONSTRAINT participantquestionnaires_participant_ref FOREIGN KEY(participantid) REFERENCES participant,"
						+ "CONSTRAINT participantquestionnaires_veranstaltung_ref FOREIGN KEY(veranstaltungid) REFERENCES veranstaltung,"
						+ "CONSTRAINT participantquestionnaires_pkey PRIMARY KEY(participantid,veranstaltungid)"
						+ ")");
		setSchemaVersion(con, 123);
		con.commit();
	}

	/**
	 * Moves filter definitions out of questionblock columns into a filterquestion table, so a
	 * block can carry several filter questions, each with its own answer list.
	 */
	private static void update121To122(Connection con) throws SQLException {
		HashMap<Integer, List<String>> filterAnswers = new HashMap<Integer, List<String>>();
		// Old answers go into memory first because filteranswer is dropped and recreated below
		// with a key that also includes the question; they are grouped by block id.
		ResultSet rs = con.createStatement().executeQuery("SELECT questionblockid,answer FROM filteranswer ORDER BY questionblockid");
		while (rs.next()) {
			int qb = rs.getInt(1);
			List<String> answers;
			// The first answer of a block creates its list and later ones append. Example: rows
			// (7,'a') and (7,'b') give 7 -> [a, b].
			if ( (answers = filterAnswers.get(qb)) == null) {
				answers = new ArrayList<String>();
				filterAnswers.put(qb, answers);
			}
			answers.add(rs.getString(2));
		}
		con.createStatement().executeUpdate("DROP TABLE filteranswer");
		// The check is removed from questionblock because its filtertype column leaves that table
		// at the end of this step and the same rule is set on filterquestion.
		con.createStatement().executeUpdate("ALTER TABLE questionblock DROP CONSTRAINT filtertype_check");
		// erstellen
		con.createStatement().executeUpdate("CREATE TABLE filterquestion "
				+ "(questionblockid INT NOT NULL," + "questionid INT NOT NULL,"
				+ "place SMALLINT NOT NULL,"
				+ "filtertype SMALLINT NOT NULL,"
				+ "relation2next SMALLINT NOT NULL,"
				+ "CONSTRAINT filterquestion_pkey PRIMARY KEY(questionblockid,questionid),"
				+ "CONSTRAINT filterquestion_questionblock_ref FOREIGN KEY(questionblockid) REFERENCES questionblock,"
				+ "CONSTRAINT filterquestion_frage_ref FOREIGN KEY(questionid) REFERENCES frage,"
				+ "CONSTRAINT filtertype_check CHECK ( filtertype IS NULL OR filtertype = 0 OR filtertype = 1 ),"
				+ "CONSTRAINT relation2next_check CHECK ( relation2next = 0 OR relation2next = 1 )"
				+ ")");
		con.createStatement().executeUpdate("CREATE TABLE filteranswer "
				+ "(questionblockid INT NOT NULL," + "questionid INT NOT NULL,"
				+ "answer VARCHAR NOT NULL,"
				+ "CONSTRAINT filteranswer_pkey PRIMARY KEY(questionblockid,questionid,answer),"
				+ "CONSTRAINT filteranswer_filterquestion_ref FOREIGN KEY(questionblockid,questionid) REFERENCES filterquestion"
				+ ")");
		// Each block that still names a filter question becomes one filterquestion row at place 0
		// with relation2next 0, keeping its filter type.
		ResultSet questionBlockQuestions = con
				.createStatement()
				.executeQuery(
						"SELECT id,filterquestionid,filtertype FROM questionblock WHERE filterquestionid IS NOT NULL");
		PreparedStatement stmtFq = con
				.prepareStatement("INSERT INTO filterquestion (questionblockid,questionid,place,filtertype,relation2next) VALUES (?,?,0,?,0)");
		PreparedStatement stmtFa = con
				.prepareStatement("INSERT INTO filteranswer (questionblockid,questionid,answer) VALUES (?,?,?)");
		while (questionBlockQuestions.next()) {
			int questionBlockId = questionBlockQuestions.getInt(1);
			int questionId = questionBlockQuestions.getInt(2);
			int filterType = questionBlockQuestions.getInt(3);
			stmtFq.setInt(1, questionBlockId);
			stmtFq.setInt(2, questionId);
			stmtFq.setInt(3, filterType);
			stmtFq.executeUpdate();
			List<String> answers;
			// The saved answers are attached to the block's single filter question; a block
			// without saved answers gets only the filterquestion row.
			if ((answers = filterAnswers.get(questionBlockId)) != null) {
				stmtFa.setInt(1, questionBlockId);
				stmtFa.setInt(2, questionId);
				for (String answer : answers) {
					stmtFa.setString(3, answer);
					stmtFa.executeUpdate();
				}
			}
		}
		// The foreign key on filterquestionid goes before the column itself; filtertype is dropped
		// too, its values now live in filterquestion.
		con.createStatement().executeUpdate("ALTER TABLE questionblock DROP CONSTRAINT questionblock_frage_ref");
		con.createStatement().executeUpdate("ALTER TABLE questionblock DROP COLUMN filterquestionid");
		con.createStatement().executeUpdate("ALTER TABLE questionblock DROP COLUMN filtertype");
		setSchemaVersion(con, 122);
		con.commit();
	}

	/**
	 * Widens the allowed antwortalt types to 0-1 and 3-12, leaving 2 out; the check is dropped
	 * first because its name is reused.
	 */
	private static void update120To121(Connection con) throws SQLException {
		con.createStatement().executeUpdate(
				"ALTER TABLE antwortalt DROP CONSTRAINT legal_typ");
		con.createStatement()
				.executeUpdate(
						"ALTER TABLE antwortalt ADD CONSTRAINT legal_typ CHECK (((type >= 0) AND (type <= 1)) OR ((type >= 3) AND (type <=12)))");
		setSchemaVersion(con, 121);
		con.commit();
	}

	/**
	 * Drops three indexes through the dialect and recreates them with plain CREATE INDEX on the
	 * same columns; the drop comes first since the names are reused.
	 */
	private static void update119To120(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		dialect.dropIndex(con, "vatokatalog_fragenkatalog_index");
		dialect.dropIndex(con, "veranstaltung_typ_index");
		dialect.dropIndex(con, "defaultcatalog_fragenkatalog_index");
		con.createStatement().executeUpdate("CREATE INDEX vatokatalog_fragenkatalog_index ON vatokatalog (fragenkatalog)");
		con.createStatement().executeUpdate("CREATE INDEX defaultcatalog_fragenkatalog_index ON defaultcatalog(fragenkatalog)");
		con.createStatement().executeUpdate("CREATE INDEX veranstaltung_typ_index ON veranstaltung(typ)");
		setSchemaVersion(con, 120);
		con.commit();
	}

	private static void update118To119(Connection con) throws SQLException {
		// Nullable link from raw data to participant, the table created in the 116-to-117 step;
		// existing rows keep null.
		con.createStatement().executeUpdate("ALTER TABLE rawdatavl ADD COLUMN participantid INT");
		con.createStatement().executeUpdate("ALTER TABLE rawdatavl ADD CONSTRAINT rawdatavl_participant_ref FOREIGN KEY(participantid) REFERENCES participant");
		setSchemaVersion(con, 119);
		con.commit();
	}

	/**
	 * Only advances the stored version; no table changes.
	 */
	private static void update117To118(Connection con) throws SQLException {
		setSchemaVersion(con, 118);
		con.commit();
	}

	/**
	 * Einführung der Teilnehmerdatenbank im schema
	 */
	private static void update116To117(Connection con) throws SQLException {

		// Each participant belongs to an evaluation through projectid; token may be null and, when
		// set, must match a row of token.
		con.createStatement().executeUpdate(
				"CREATE TABLE participant ("
						+ "id INT NOT NULL,"
						+ "title VARCHAR,"
						+ "lastname VARCHAR,"
						+ "firstname VARCHAR,"
						+ "co VARCHAR,"
						+ "street VARCHAR,"
						+ "zipcode VARCHAR,"
						+ "city VARCHAR,"
						+ "country VARCHAR,"
						+ "emailaddress VARCHAR,"
						+ "telephone1 VARCHAR,"
						+ "telephone2 VARCHAR,"
						+ "free1 VARCHAR,"
						+ "free2 VARCHAR,"
						+ "free3 VARCHAR,"
						+ "free4 VARCHAR,"
						+ "free5 VARCHAR,"
						+ "projectid INT NOT NULL,"
						+ "token VARCHAR,"
						+ "CONSTRAINT participant_pkey PRIMARY KEY(id),"
						+ "CONSTRAINT participant_evaluation_ref FOREIGN KEY(projectid) REFERENCES evaluation,"
						+ "CONSTRAINT participant_token_ref FOREIGN KEY(token) REFERENCES token"
						+ ")");

		setSchemaVersion(con, 117);
		con.commit();
	}

	private static void update115To116(Connection con) throws SQLException {
		// The zwang check is dropped and re-added under the same name, allowing only 0 or 1.
		con.createStatement().executeUpdate(
				"ALTER TABLE frage DROP CONSTRAINT zwang_bool");
		con.createStatement().executeUpdate(
				"ALTER TABLE frage ADD CONSTRAINT zwang_bool CHECK ( zwang = 0 OR zwang = 1 )");

		// target layers pro fragenblock einführen
		con.createStatement().executeUpdate(
				"ALTER TABLE questionblock ADD COLUMN targetlayer SMALLINT");
		// default auf IterationMode.VERANSTALTUNG setzen
		con.createStatement().executeUpdate("UPDATE questionblock SET targetlayer=" + IterationMode.VERANSTALTUNG.getCode());
		// The check is added after the UPDATE above, so that UPDATE must have written 0 or 1 into
		// every row, or adding the constraint fails.
		con.createStatement().executeUpdate(
				"ALTER TABLE questionblock ADD CONSTRAINT targetlayer_check CHECK ( targetlayer = 0 OR targetlayer = 1 )");

		setSchemaVersion(con, 116);
		con.commit();
	}

	private static void update114To115(Connection con) throws SQLException {
		// Removes allowed-answer rows of every question whose type is QuestionType.NUMBER, found
		// through the subselect on frage.
		con.createStatement()
				.executeUpdate(
						"DELETE FROM istmoeglich WHERE frageid IN ( SELECT id FROM frage WHERE typ="
								+ QuestionType.NUMBER.getCode() + ")");

		setSchemaVersion(con, 115);
		con.commit();
	}

	private static void update113To114(Connection con) throws SQLException {
		// Two optional text columns; existing questions get null in both.
		con.createStatement().executeUpdate(
				"ALTER TABLE frage ADD COLUMN notelabel VARCHAR");
		con.createStatement().executeUpdate(
				"ALTER TABLE frage ADD COLUMN note VARCHAR");

		setSchemaVersion(con, 114);
		con.commit();
	}

	private static void update112To113(Connection con) throws SQLException {
		// genericid lets a questionnare row point to another row of the same table; the type check
		// is then rebuilt to allow 0 to 3.
		con.createStatement().executeUpdate(
				"ALTER TABLE questionnare ADD COLUMN genericid INT");
		con.createStatement()
				.executeUpdate(
						"ALTER TABLE questionnare ADD CONSTRAINT questionnaire_questionnaire_ref FOREIGN KEY(genericid) REFERENCES questionnare");
		// Dropped under the name the 111-to-112 step gave it.
		con.createStatement().executeUpdate(
				"ALTER TABLE questionnare DROP CONSTRAINT questionnaire_type_valid");
		con.createStatement()
				.executeUpdate(
						"ALTER TABLE questionnare ADD CONSTRAINT questionnaire_type_valid CHECK ((type >= 0) AND (type <= 3))");

		setSchemaVersion(con, 113);
		con.commit();
	}

	private static void update111To112(Connection con) throws SQLException {
		// Drops the check under the name the 85-to-86 step used and adds it back as
		// questionnaire_type_valid with range 0 to 2; later steps refer to that new name.
		con.createStatement().executeUpdate(
				"ALTER TABLE questionnare DROP CONSTRAINT questionnare_type_valid");
		con.createStatement()
				.executeUpdate(
						"ALTER TABLE questionnare ADD CONSTRAINT questionnaire_type_valid CHECK ((type >= 0) AND (type <= 2))");

		setSchemaVersion(con, 112);
		con.commit();
	}

	private static void update110To111(Connection con) throws SQLException {
		// Null stays allowed; otherwise the status must lie between 0 and 3.
		con.createStatement().executeUpdate(
				"ALTER TABLE veranstaltung ADD COLUMN onlinerunstatus SMALLINT");
		con.createStatement()
				.executeUpdate(
						"ALTER TABLE veranstaltung ADD CONSTRAINT onlinerunstatus_check CHECK (onlinerunstatus IS NULL OR ((onlinerunstatus >= 0) AND (onlinerunstatus <= 3)))");
		setSchemaVersion(con, 111);
		con.commit();
	}

	/**
	 * Adds two flags to globalevaluation. Existing rows are set to locked=1 and preset=0 before
	 * each column becomes NOT NULL with default 0, then each flag is checked to 0 or 1 and their
	 * sum must stay below 2. Example: preset=1 with locked=1 sums to 2 and is rejected, while the
	 * rows migrated here sum to 1.
	 */
	private static void update109To110(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		con.createStatement().execute(
				"ALTER TABLE globalevaluation ADD COLUMN locked SMALLINT");
		con.createStatement().execute(
				"UPDATE globalevaluation SET locked=1");
		dialect.executeChangeColumnTypeNotNullDefaultZero(con, "globalevaluation", "locked", "SMALLINT");
		
		con.createStatement().execute(
				"ALTER TABLE globalevaluation ADD COLUMN preset SMALLINT");
		con.createStatement().execute(
				"UPDATE globalevaluation SET preset=0");
		dialect.executeChangeColumnTypeNotNullDefaultZero(con, "globalevaluation", "preset", "SMALLINT");
		
		con.createStatement()
				.execute(
						"ALTER TABLE globalevaluation ADD CONSTRAINT locked_check CHECK ((locked = 0) OR (locked = 1))");
		con.createStatement()
				.execute(
						"ALTER TABLE globalevaluation ADD CONSTRAINT preset_check CHECK ((preset = 0) OR (preset = 1))");
		con.createStatement().execute(
				"ALTER TABLE globalevaluation ADD CONSTRAINT notpresetandlocked_check CHECK (preset + locked < 2)");

		setSchemaVersion(con, 110);
		con.commit();
	}

	private static void update108To109(Connection con) throws SQLException {
		// Attribute rows per question block, keyed by block id and attid.
		con.createStatement()
				.execute(
						"CREATE TABLE questionblockatt (id INT NOT NULL,"
								+ "attid VARCHAR(20) NOT NULL,"
								+ "att VARCHAR NOT NULL,"
								+ "CONSTRAINT questionblockatt_pkey PRIMARY KEY(id,attid),"
								+ "CONSTRAINT questionblockatt_questionblock_ref FOREIGN KEY(id) REFERENCES questionblock"
								+ ")");
		setSchemaVersion(con, 109);
		con.commit();
	}

	private static void update107To108(Connection con) throws SQLException {
		// Converts stored 'ja'/'nein' values of these three properties to 'true'/'false'; any
		// other value is left as it is.
		String[] bools = { "reset_sesson_on_home_link",
				"home_link_to_logo_url", "quest.use.logo" };
		for (String key : bools) {
			con.createStatement().execute(
					"UPDATE properties SET value ='true' WHERE keyrep='" + key
							+ "' AND value ='ja'");
			con.createStatement().execute(
					"UPDATE properties SET value ='false' WHERE keyrep='" + key
							+ "' AND value ='nein'");
		}
		setSchemaVersion(con, 108);
		con.commit();
	}

	private static void update106To107(Connection con) throws SQLException {
		// Registers token type 7 under a fixed id.
		con.createStatement()
				.execute(
						"INSERT INTO tokentyp (id, typname, beschreibung) VALUES (7,'bu-Tokens','Tokens für die externe Authentifizierung der Beispiel-Universität')");
		setSchemaVersion(con, 107);
		con.commit();
	}

	/**
	 * Adds a primary key to access. All distinct pairs are read first, the table is emptied, the
	 * key added, and each (benutzerid, fachid) pair written back once, so duplicate rows can't
	 * block the new key.
	 */
	private static void update105To106(Connection con) throws SQLException {
		ResultSet rs = con
				.createStatement()
				.executeQuery(
						"SELECT DISTINCT benutzerid,fachid FROM access ORDER BY benutzerid");
		HashMap<Integer, HashSet<Integer>> accessData = new HashMap<Integer, HashSet<Integer>>();

		while (rs.next()) {
			int userId = rs.getInt("benutzerid");
			int fachId = rs.getInt("fachid");
			HashSet<Integer> faecher;
			// One set per user gathers its fach ids; put stores the set under the user whether it
			// is new or already there.
			if ((faecher = accessData.get(userId)) == null) {
				faecher = new HashSet<Integer>(5);
			}
			faecher.add(fachId);
			accessData.put(userId, faecher);
		}

		// Emptying comes before adding the key; from here until the reinsert the pairs exist only
		// in accessData.
		con.createStatement().executeUpdate("DELETE FROM access");
		con.createStatement()
				.executeUpdate(
						"ALTER TABLE access ADD CONSTRAINT access_pkey PRIMARY KEY(fachid,benutzerid)");

		PreparedStatement newStmt = con
				.prepareStatement("INSERT INTO access (benutzerid,fachid) VALUES (?,?)");
		for (Integer userId : accessData.keySet()) {
			newStmt.setInt(1, userId);
			for (Integer fachId : accessData.get(userId)) {
				newStmt.setInt(2, fachId);
				newStmt.executeUpdate();
			}
		}
		setSchemaVersion(con, 106);
		con.commit();
	}

	private static void update104To105(Connection con) throws SQLException {
		// pendingseq supplies pendingquestionnaire ids; pendingdata rows point to a pending
		// questionnaire and hold an answer string per question id.
		con.createStatement().executeUpdate("CREATE SEQUENCE pendingseq");
		con.createStatement()
				.executeUpdate(
						"CREATE TABLE pendingquestionnaire ("
								+ "   id INT NOT NULL,"
								+ "    token VARCHAR NOT NULL,"
								+ "    veranstaltungid INT NOT NULL,"
								+ "    lastupdate TIMESTAMP,"
								+ "    starttime TIMESTAMP,"
								+ "    CONSTRAINT pendingquestionnaire_pkey PRIMARY KEY(id),"
								+ "    CONSTRAINT pendingquestionnaire_veranstaltung_ref  FOREIGN KEY(veranstaltungid) REFERENCES veranstaltung"
								+ " )");
		con.createStatement()
				.executeUpdate(
						"CREATE TABLE pendingdata ("
								+ "    pendingid INT NOT NULL, "
								+ "    frageid VARCHAR NOT NULL, "
								+ "    antwort VARCHAR, "
								+ "    CONSTRAINT pendingdata_pendingquestionnaire_ref FOREIGN KEY(pendingid) REFERENCES pendingquestionnaire"
								+ " )");
		setSchemaVersion(con, 105);
		con.commit();
	}

	/**
	 * Both place columns are added nullable, then switched to NOT NULL with default 0 through the
	 * dialect.
	 */
	private static void update103To104(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		con.createStatement().executeUpdate(
				"ALTER TABLE fragenkatalog ADD COLUMN place INT");
		con.createStatement().executeUpdate(
				"ALTER TABLE linkedcatalogs ADD COLUMN place INT");
		dialect.executeChangeColumnTypeNotNullDefaultZero(con, "fragenkatalog", "place", "INT");
		dialect.executeChangeColumnTypeNotNullDefaultZero(con, "linkedcatalogs", "place", "INT");
		setSchemaVersion(con, 104);
		con.commit();
	}

	/**
	 * Same pattern for indikator.place: add nullable, then NOT NULL with default 0 through the
	 * dialect.
	 */
	private static void update102To103(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		con.createStatement().executeUpdate(
				"ALTER TABLE indikator ADD COLUMN place INT");
		dialect.executeChangeColumnTypeNotNullDefaultZero(con, "indikator", "place", "INT");
		setSchemaVersion(con, 103);
		con.commit();
	}

	private static void update101To102(Connection con) throws SQLException {
		con.createStatement().executeUpdate(
				"ALTER TABLE mailtemplate ADD COLUMN subject VARCHAR");
		setSchemaVersion(con, 102);
		con.commit();
	}

	private static void update100To101(Connection con) throws SQLException {
		con.createStatement().executeUpdate(
				"ALTER TABLE benutzer ADD COLUMN lastLogin TIMESTAMP");
		setSchemaVersion(con, 101);
		con.commit();
	}

	private static void update99To100(Connection con) throws SQLException {
		// extid may be null but must be unique, so two persons can't share one external id;
		// personatt holds key/value attributes per person.
		con.createStatement().executeUpdate(
				"ALTER TABLE person ADD COLUMN extid VARCHAR");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE person ADD CONSTRAINT person_extid_unique UNIQUE(extid)");
		con.createStatement().executeUpdate(
				"CREATE TABLE personatt ("
						+ "    id INT NOT NULL,"
						+ "    attid VARCHAR(20) NOT NULL,"
						+ "    att VARCHAR NOT NULL,"
						+ "    CONSTRAINT personatt_pkey PRIMARY KEY(id,attid),"
						+ "    CONSTRAINT personatt_person_ref FOREIGN KEY(id) REFERENCES person"
						+ ")");
		setSchemaVersion(con, 100);
		con.commit();
	}

	private static void update98To99(Connection con) throws SQLException {
		// Attribute table for evaluations, plus a nullable grouping column.
		con.createStatement()
				.executeUpdate(
						"CREATE TABLE evaluationatt (id INT NOT NULL,"
								+ "attid VARCHAR(20) NOT NULL,"
								+ "att VARCHAR NOT NULL,"
								+ "CONSTRAINT evaluationatt_pkey PRIMARY KEY(id,attid),"
								+ "CONSTRAINT evaluationatt_frage_ref FOREIGN KEY(id) REFERENCES evaluation"
								+ ")");
		con.createStatement().executeUpdate(
				"ALTER TABLE evaluation ADD COLUMN grouping VARCHAR");
		setSchemaVersion(con, 99);
		con.commit();
	}

	private static void update97To98(Connection con) throws SQLException {
		// Changes vaatt.attid to VARCHAR(20) by way of a temp column: the key is dropped first
		// because it covers attid, the values are copied, the old column dropped, temp renamed
		// through the dialect's SQL, and the key re-added on the new column.
		con.createStatement().executeUpdate(
				"ALTER TABLE vaatt DROP CONSTRAINT vaatt_pkey");
		con.createStatement().executeUpdate(
				"ALTER TABLE vaatt ADD COLUMN temp VARCHAR(20)");
		con.createStatement().executeUpdate("UPDATE vaatt set temp = attid");
		con.createStatement()
				.executeUpdate("ALTER TABLE vaatt DROP COLUMN attid");

		DatabaseConnectionInfo info = connections.getConfig();
		con.createStatement().executeUpdate(
				info.dialect.getRenameColumnSql("vaatt", "temp", "attid"));

		con.createStatement().executeUpdate(
				"ALTER TABLE vaatt ADD CONSTRAINT vaatt_pkey "
						+ "PRIMARY KEY(id,attid)");
		// categoryatt has the same layout as vaatt, keyed by category id and attid.
		con.createStatement().executeUpdate(
				"CREATE TABLE categoryatt (id INT NOT NULL,"
						+ "attid VARCHAR(20) NOT NULL,"
						+ "att VARCHAR NOT NULL,"
						+ "CONSTRAINT categoryatt_pkey PRIMARY KEY(id,attid),"
						+ "CONSTRAINT categoryatt_veranstaltung_ref FOREIGN KEY(id) REFERENCES category"
						+ ")");
		setSchemaVersion(con, 98);
		con.commit();
	}

	/**
	 * Placed before update96To97 in this file; reflection finds methods by name, so file order has
	 * no effect. Every existing row gets type 2, then the column becomes NOT NULL with default 0
	 * and is checked to the range 0 to 2.
	 */
	private static void update95To96(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		con.createStatement().executeUpdate(
				"ALTER TABLE istmoeglich ADD COLUMN type SMALLINT");
		con.createStatement().executeUpdate(
				"UPDATE istmoeglich SET type = 2");
		dialect.executeChangeColumnTypeNotNullDefaultZero(con, "istmoeglich", "type", "SMALLINT");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE istmoeglich ADD CONSTRAINT istmoeglich_type_valid CHECK ((type >= 0) AND (type <= 2))");
		setSchemaVersion(con, 96);
		con.commit();
	}

	private static void update96To97(Connection con) throws SQLException {
		con.createStatement().executeUpdate(
				"ALTER TABLE evaluation ADD COLUMN globalevalnameaddon VARCHAR");
		setSchemaVersion(con, 97);
		con.commit();
	}

	private static void update94To95(Connection con) throws SQLException {
		// One alternative text per answer range and type; type is limited to 0 and 1 here and
		// widened later by the 120-to-121 step.
		con.createStatement().executeUpdate(
				"CREATE TABLE antwortalt (" + "    antwortrangeid INT NOT NULL,"
						+ "    text VARCHAR NOT NULL,"
						+ "    type SMALLINT NOT NULL,"
						+ "    CONSTRAINT antwortalt_pkey PRIMARY KEY(antwortrangeid,type),"
						+ "    CONSTRAINT antwortalt_type_ref FOREIGN KEY (antwortrangeid)"
						+ " REFERENCES antwortrange,"
						+ "    CONSTRAINT legal_typ CHECK ((type >= 0) AND (type <= 1))"
						+ ")");
		setSchemaVersion(con, 95);
		con.commit();
	}

	/**
	 * Removes the antwort table. Every foreign key pointing at it is dropped first, since a
	 * referenced table can't be dropped; displaytext on istmoeglich is renamed to externalid in
	 * the same step.
	 */
	private static void update93To94(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;

		con.createStatement().executeUpdate(
				"ALTER TABLE istmoeglich DROP CONSTRAINT istmoeglich_antwort_ref");
		con.createStatement().executeUpdate(
				dialect.getRenameColumnSql("istmoeglich", "displaytext",
						"externalid"));

		con.createStatement().executeUpdate(
				"ALTER TABLE filteranswer DROP CONSTRAINT filteranswer_antwort_ref");

		con.createStatement().executeUpdate(
				"ALTER TABLE bewertung DROP CONSTRAINT bewertung_antwort_ref");
		con.createStatement().executeUpdate(
				"ALTER TABLE rawdata DROP CONSTRAINT rawdata_antwort_ref");

		con.createStatement().executeUpdate("DROP TABLE antwort");

		setSchemaVersion(con, 94);
		con.commit();
	}

	private static void update92To93(Connection con) throws SQLException {
		// Drops and re-adds filtertype_check under the same name with the same accepted values.
		con.createStatement().executeUpdate(
				"ALTER TABLE questionblock DROP CONSTRAINT filtertype_check");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE questionblock ADD CONSTRAINT filtertype_check CHECK ( filtertype IS NULL OR filtertype = 0 OR filtertype = 1 )");
		setSchemaVersion(con, 93);
		con.commit();
	}

	/**
	 * Introduces question blocks: every catalog gets a top block, and each question moves from the
	 * catalog to a block with a new position. groupByZJN is true only when both
	 * Initializer.isKlaus() and Initializer.isQuestor() return false; then each SUB_HEADING
	 * question opens a sub block of the top block and the following questions join it. Example
	 * with grouping and questions Q1, H, Q2: Q1 goes to the top block at 0, H opens a sub block at
	 * place 1 and takes 0 in it, Q2 takes 1. Without grouping all three sit in the top block at 0,
	 * 1, 2.
	 */
	@SneakyThrows
	private static void update91To92(Connection con) {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;

		boolean groupByZJN = !Initializer.isKlaus()
				&& !Initializer.isQuestor();

		// Block ids come from this sequence, read through the dialect's next-value query once per
		// new block.
		con.createStatement().executeUpdate(
				"CREATE SEQUENCE questionblockseq");
		con
				.createStatement()
				.executeUpdate(
						"CREATE TABLE questionblock (\n"
								+ "            id INT NOT NULL,\n"
								+ "            parentid INT,\n"
								+ "            place INT NOT NULL,\n"
								+ "            name VARCHAR,\n"
								+ "            randomized BOOLEAN NOT NULL,\n"
								+ "            filterquestionid INT,\n"
								+ "            filtertype SMALLINT,\n"
								+ "            CONSTRAINT questionblock_pkey PRIMARY KEY(id),\n"
								+ "            CONSTRAINT questionblock_frage_ref FOREIGN KEY(filterquestionid) REFERENCES frage,\n"
								+ "            CONSTRAINT questionblock_questionblock_ref FOREIGN KEY(parentid) REFERENCES questionblock,\n"
								+ "            CONSTRAINT filtertype_check CHECK ( filtertype = 0 OR filtertype = 1 OR filtertype IS NULL)       )");

		// Filter answers reference antwort rows at this point; later steps drop that reference and
		// rebuild the table.
		con
				.createStatement()
				.executeUpdate(
						"CREATE TABLE filteranswer (\n"
								+ "            questionblockid INT NOT NULL,\n"
								+ "            answer VARCHAR NOT NULL,\n"
								+ "            CONSTRAINT filteranswer_pkey PRIMARY KEY(questionblockid, answer),\n"
								+ "            CONSTRAINT filteranswer_questionblock_ref FOREIGN KEY(questionblockid) REFERENCES questionblock,\n"
								+ "            CONSTRAINT filteranswer_antwort_ref FOREIGN KEY(answer) REFERENCES antwort\n"
								+ "        )");

		con.createStatement().executeUpdate(
				"ALTER TABLE fragenkatalog ADD COLUMN topblockid INT");
		con.createStatement().executeUpdate(
				"ALTER TABLE frage ADD COLUMN questionblockid INT");

		// migriere daten
		ResultSet rs = con.createStatement().executeQuery(
				"SELECT id FROM fragenkatalog ORDER BY id");

		// Parameters 1 to 4 are id, parent, place and name; new blocks are not randomized and
		// carry no filter.
		PreparedStatement insStmt = con
				.prepareStatement("INSERT INTO questionblock "
						+ "       (id,parentid,place,name,randomized,filterquestionid,filtertype) "
						// blocks sind standard nicht random und ohne filter
						+ "VALUES (?,?,?,?,FALSE,NULL,NULL)");
		PreparedStatement getQuestionsStmt = con
				.prepareStatement("SELECT id, typ FROM frage WHERE catalogid=? ORDER BY reihenfolge");
		PreparedStatement updateQuestionStmt = con
				.prepareStatement("UPDATE frage SET questionblockid=?,reihenfolge=? WHERE id=?");
		PreparedStatement updateCatalogStmt = con
				.prepareStatement("UPDATE fragenkatalog SET topblockid=? WHERE id=?");

		while (rs.next()) {
			int catalogId = rs.getInt(1);
			if (logger.isDebugEnabled()) {
				logger.debug("Updating catalog #" + catalogId);
			}
			// top block setzen
			String nextQuery = dialect.getNextValueQuery("questionblockseq");
			// One sequence value per top block; the result row has to be advanced with next before
			// column 1 is read.
			ResultSet rs2 = con.createStatement().executeQuery(nextQuery);
			rs2.next();
			int topBlockId = rs2.getInt(1);
			insStmt.setInt(1, topBlockId);
			// A null parent marks the top block, which sits at place 0.
			insStmt.setNull(2, java.sql.Types.INTEGER);
			insStmt.setInt(3, 0);
			insStmt.setNull(4, java.sql.Types.VARCHAR);
			insStmt.executeUpdate();
			int currentBlockId = topBlockId;

			// iterieren all questions of catalog
			getQuestionsStmt.setInt(1, catalogId);
			ResultSet rs3 = getQuestionsStmt.executeQuery();
			// Once a heading is met, subblock stays true for the rest of the catalog, so every
			// later question is numbered by subCounter within the newest sub block; counter
			// numbers both top-level questions and sub block places.
			boolean subblock = false;
			int subCounter = 0;
			int counter = 0;
			while (rs3.next()) {
				int questionId = rs3.getInt(1);
				if (logger.isDebugEnabled()) {
					logger.debug("Updating question #" + questionId);
				}
				int typ = rs3.getInt(2);
				if (typ == QuestionType.SUB_HEADING.getCode()
						&& groupByZJN) {
					// sub heading opens a new sub block
					ResultSet inrs2 = con.createStatement().executeQuery(
							nextQuery);
					inrs2.next();
					int subBlockId = inrs2.getInt(1);
					insStmt.setInt(1, subBlockId);
					insStmt.setInt(2, topBlockId);
					insStmt.setInt(3, counter++);
					insStmt.setNull(4, java.sql.Types.VARCHAR);
					insStmt.executeUpdate();
					currentBlockId = subBlockId;
					subCounter = 0;
					subblock = true;
				}
				updateQuestionStmt.setInt(1, currentBlockId);
				if (subblock) {
					updateQuestionStmt.setInt(2, subCounter++);
				} else {
					updateQuestionStmt.setInt(2, counter++);
				}
				updateQuestionStmt.setInt(3, questionId);
				updateQuestionStmt.executeUpdate();

			}

			// The catalog now points to its top block; the column is made NOT NULL further down.
			updateCatalogStmt.setInt(1, topBlockId);
			updateCatalogStmt.setInt(2, catalogId);
			updateCatalogStmt.executeUpdate();
		}// while catalog
		// account for orphans
		ResultSet rs3 = con.createStatement().executeQuery(
				"SELECT id,questionblockid FROM frage");
		while (rs3.next()) {
			int id = rs3.getInt(1);
			if (rs3.getObject(2) == null) {
				logger.error("question #" + id + " without questionblock.");
			}
		}
		// catalogid goes only after every question has been assigned a block; its constraint is
		// dropped before the column.
		con.createStatement().executeUpdate(
				"ALTER TABLE frage DROP CONSTRAINT frage_catalog_ref");
		con.createStatement().executeUpdate(
				"ALTER TABLE frage DROP COLUMN catalogid");
		dialect.executeChangeColumnTypeNotNullDefaultZero(con, "frage", "questionblockid", "INT");
		dialect.executeChangeColumnTypeNotNullDefaultZero(con, "fragenkatalog", "topblockid", "INT");
		// Foreign keys are added once both columns are NOT NULL and filled.
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE frage ADD CONSTRAINT frage_questionblock_ref FOREIGN KEY(questionblockid) REFERENCES questionblock");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE fragenkatalog ADD CONSTRAINT fragenkatalog_questionblock_ref FOREIGN KEY(topblockid) REFERENCES questionblock");

		setSchemaVersion(con, 92);
		con.commit();
	}

	/**
	 * Three free text columns each on evaluation, veranstaltung and person.
	 */
	private static void update90To91(Connection con) throws SQLException {
		con.createStatement().executeUpdate(
				"ALTER TABLE evaluation ADD COLUMN free1 VARCHAR");
		con.createStatement().executeUpdate(
				"ALTER TABLE evaluation ADD COLUMN free2 VARCHAR");
		con.createStatement().executeUpdate(
				"ALTER TABLE evaluation ADD COLUMN free3 VARCHAR");
		con.createStatement().executeUpdate(
				"ALTER TABLE veranstaltung ADD COLUMN free1 VARCHAR");
		con.createStatement().executeUpdate(
				"ALTER TABLE veranstaltung ADD COLUMN free2 VARCHAR");
		con.createStatement().executeUpdate(
				"ALTER TABLE veranstaltung ADD COLUMN free3 VARCHAR");
		con.createStatement().executeUpdate(
				"ALTER TABLE person ADD COLUMN free1 VARCHAR");
		con.createStatement().executeUpdate(
				"ALTER TABLE person ADD COLUMN free2 VARCHAR");
		con.createStatement().executeUpdate(
				"ALTER TABLE person ADD COLUMN free3 VARCHAR");
		setSchemaVersion(con, 91);
		con.commit();
	}

	private static void update89To90(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;

		// person.title becomes NOT NULL VARCHAR(30) through the dialect.
		dialect
				.executeChangeColumnTypeNotNull(con, "person", "title", "VARCHAR(30)");

		setSchemaVersion(con, 90);
		con.commit();
	}

	/**
	 * Gathers portal.url under fachid 1 for two distribution types. distribution.type is matched
	 * ignoring case: 'zensus' gives type 1, 'unizensus' type 2, anything else 0. For type 1 a
	 * fachid 3 value is copied to fachid 1 when no fachid 1 row exists; for types 1 and 2 every
	 * portal.url row with fachid above 1 is then deleted. Example: zensus with only a fachid 3 row
	 * ends with a single fachid 1 row holding that value.
	 */
	private static void update88To89(Connection con) throws SQLException {

		ResultSet rs = con.createStatement().executeQuery(
				"SELECT value FROM properties WHERE keyrep='distribution.type'");
		int type = 0;
		if (rs.next()) {
			String dist = rs.getString(1);
			if (dist.equalsIgnoreCase("zensus")) {
				type = 1;
			}
			if (dist.equalsIgnoreCase("unizensus")) {
				type = 2;
			}
		}

		if (type == 1) {
			rs = con
					.createStatement()
					.executeQuery(
							"SELECT value FROM properties WHERE keyrep='portal.url' AND fachid=3");
			if (rs.next()) {
				String val = rs.getString(1);
				rs = con
						.createStatement()
						.executeQuery(
								"SELECT value FROM properties WHERE keyrep='portal.url' AND fachid=1");
				if (!rs.next()) {
					con.createStatement().executeUpdate(
							"INSERT INTO properties (keyrep, value, fachid) "
									+ " values ('portal.url','" + val + "',1)");
				}
			}
		}

		if ((type == 1) || (type == 2)) {
			con
					.createStatement()
					.executeUpdate(
							"DELETE FROM properties WHERE keyrep='portal.url' "
									+ " AND fachid > 1");
		}

		setSchemaVersion(con, 89);
		con.commit();
	}

	/**
	 * Creates rawdataperson, linking each raw data set id to one person in a tutor and a non-tutor
	 * role, and fills it from rawdata and kommentar. For each id and role the first person seen
	 * wins because containsKey skips later rows; rawdata is read before kommentar, so rawdata
	 * answers take precedence.
	 */
	private static void update87To88(Connection con) throws SQLException {
		con.createStatement()
				.executeUpdate(
						"CREATE TABLE rawdataperson (id INT NOT NULL, personid INT NOT NULL, "
								+ "istutor smallint NOT NULL,"
								+ "CONSTRAINT rawdataperson_rawdatavl_ref FOREIGN KEY(id) REFERENCES rawdatavl,"
								+ "CONSTRAINT rawdataperson_person_ref FOREIGN KEY(personid) REFERENCES person)");

		HashMap<Integer, Integer> nonTutors = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> tutors = new HashMap<Integer, Integer>();

		ResultSet rs = con
				.createStatement()
				.executeQuery(
						"SELECT rawdata.id, rawdata.personid, rawdata.frageid from "
								+ "rawdata, frage WHERE rawdata.frageid=frage.id AND frage.tutor=0");
		while (rs.next()) {
			Integer raw = rs.getInt(1);
			Integer person = rs.getInt(2);
			if (!nonTutors.containsKey(raw)) {
				nonTutors.put(raw, person);
			}
		}

		rs = con
				.createStatement()
				.executeQuery(
						"SELECT rawdata.id, rawdata.personid, rawdata.frageid from "
								+ "rawdata, frage WHERE rawdata.frageid=frage.id AND frage.tutor=1");
		while (rs.next()) {
			Integer raw = rs.getInt(1);
			Integer person = rs.getInt(2);
			if (!tutors.containsKey(raw)) {
				tutors.put(raw, person);
			}
		}

		rs = con
				.createStatement()
				.executeQuery(
						"SELECT kommentar.rawdataid, kommentar.person, kommentar.frageid from "
								+ "kommentar, frage WHERE kommentar.frageid=frage.id AND frage.tutor=1");
		while (rs.next()) {
			Integer raw = rs.getInt(1);
			Integer person = rs.getInt(2);
			// Comments with rawdataid 0 or below are skipped and so never produce a rawdataperson
			// row.
			if (!tutors.containsKey(raw) && (raw.intValue() > 0)) {
				tutors.put(raw, person);
			}
		}

		rs = con
				.createStatement()
				.executeQuery(
						"SELECT kommentar.rawdataid, kommentar.person, kommentar.frageid from "
								+ "kommentar, frage WHERE kommentar.frageid=frage.id AND frage.tutor=0");
		while (rs.next()) {
			Integer raw = rs.getInt(1);
			Integer person = rs.getInt(2);
			if (!nonTutors.containsKey(raw) && (raw.intValue() > 0)) {
				nonTutors.put(raw, person);
			}
		}

		PreparedStatement ins = con
				.prepareStatement("INSERT INTO rawdataperson "
						+ "(id,personid,istutor) VALUES (?,?,?)");
		// The role is bound once per loop; JDBC keeps parameter values across executions, so only
		// id and person change per row.
		ins.setInt(3, 0);
		for (Integer raw : nonTutors.keySet()) {
			Integer person = nonTutors.get(raw);
			ins.setInt(1, raw);
			ins.setInt(2, person);
			ins.execute();
		}
		ins.setInt(3, 1);
		for (Integer raw : tutors.keySet()) {
			Integer person = tutors.get(raw);
			ins.setInt(1, raw);
			ins.setInt(2, person);
			ins.execute();
		}

		setSchemaVersion(con, 88);
		con.commit();
	}

	/**
	 * Adds archived flags to fach and evaluation (nulls set to 0, then NOT NULL default 0, checked
	 * to 0 or 1) and renames person.veraltet to archived; the old check is dropped before the
	 * rename and re-added under a new name.
	 */
	private static void update86To87(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;

		con.createStatement().executeUpdate(
				"ALTER TABLE fach ADD COLUMN archived SMALLINT");
		con.createStatement().executeUpdate(
				"UPDATE fach SET archived=0 WHERE archived IS NULL");
		dialect.executeChangeColumnTypeNotNullDefaultZero(con, "fach", "archived", "SMALLINT");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE fach ADD CONSTRAINT fach_archived CHECK "
								+ "((archived = 0) OR (archived = 1))");

		con.createStatement().executeUpdate(
				"ALTER TABLE evaluation ADD COLUMN archived SMALLINT");
		con.createStatement().executeUpdate(
				"UPDATE evaluation SET archived=0 WHERE archived IS NULL");
		dialect.executeChangeColumnTypeNotNullDefaultZero(con, "evaluation", "archived", "SMALLINT");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE evaluation ADD CONSTRAINT eval_archived "
								+ "CHECK ((archived = 0) OR (archived = 1))");

		con.createStatement().executeUpdate(
				"ALTER TABLE person DROP CONSTRAINT person_veraltet");
		con.createStatement().executeUpdate(
				dialect.getRenameColumnSql("person", "veraltet",
						"archived"));
		con.createStatement()
				.executeUpdate(
						"ALTER TABLE person ADD CONSTRAINT person_archived CHECK "
								+ "((archived = 0) OR (archived = 1))");
		setSchemaVersion(con, 87);
		con.commit();
	}

	/**
	 * Adds a pdf column using the dialect's binary type and a type column checked to 0 or 1;
	 * person.festangestellt becomes resultspublic with the same drop, rename and re-add order.
	 */
	private static void update85To86(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;

		con.createStatement().executeUpdate(
				"ALTER TABLE questionnare ADD COLUMN pdf "
						+ dialect.getBinaryType());
		con.createStatement().executeUpdate(
				"ALTER TABLE questionnare ADD COLUMN type SMALLINT");
		con.createStatement().executeUpdate(
				"UPDATE questionnare SET type=0 WHERE type IS NULL");
		dialect.executeChangeColumnTypeNotNullDefaultZero(con, "questionnare", "type", "SMALLINT");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE questionnare ADD CONSTRAINT questionnare_type_valid "
								+ "CHECK ((type = 0) OR (type = 1))");

		con.createStatement().executeUpdate(
				"ALTER TABLE person DROP CONSTRAINT person_festangestellt");
		con.createStatement().executeUpdate(
				dialect.getRenameColumnSql("person", "festangestellt",
						"resultspublic"));
		con.createStatement()
				.executeUpdate(
						"ALTER TABLE person ADD CONSTRAINT person_resultspublic_valid CHECK "
								+ "((resultspublic = 0) OR (resultspublic = 1))");

		setSchemaVersion(con, 86);
		con.commit();
	}

	private static void update84To85(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		// Column defaults are set only when the dialect is a PostgresDialect. Any other
		// dialect only advances the version.
		if (dialect instanceof PostgresDialect) {
			PostgresDialect.setDefaultAndNotNull(con, "serverclosed", "performed", "true");
			
			PostgresDialect.setDefaultAndNotNull(con, "indikator", "type", "meanmean");
			PostgresDialect.setDefaultAndNotNull(con, "indikator", "importance", "0");
			
		}
		setSchemaVersion(con, 85);
		con.commit();
	}

	/**
	 * min and max are passed in double quotes, so the generated SQL uses them as quoted
	 * identifiers. va2domain then gets a key on both ids, so each pair may appear once.
	 */
	private static void update83To84(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		dialect
				.executeChangeColumnType(con, "antwortrange", "\"min\"", "VARCHAR(25)");
		dialect
				.executeChangeColumnType(con, "antwortrange", "\"max\"", "VARCHAR(25)");

		con.createStatement().executeUpdate(
				"ALTER TABLE va2domain ADD CONSTRAINT va2domain_pkey "
						+ "PRIMARY KEY(veranstaltungid, authdomainid)");
		setSchemaVersion(con, 84);
		con.commit();
	}

	private static void update82To83(Connection con) throws SQLException {

		con.createStatement().executeUpdate(
				"ALTER TABLE veranstaltung ADD COLUMN participants INT");

		setSchemaVersion(con, 83);
		con.commit();
	}

	private static void update81To82(Connection con) throws SQLException {
		// One scan per raw data set and page; file name and both timestamps are required.
		con.createStatement()
				.executeUpdate(
						"CREATE TABLE scans ("
								+ "    rawid INT NOT NULL,"
								+ "    pageno INT NOT NULL,"
								+ "    filename VARCHAR NOT NULL,"
								+ "    filedate TIMESTAMP NOT NULL,"
								+ "    uploadtime TIMESTAMP NOT NULL,"
								+ "    CONSTRAINT scans_pkey PRIMARY KEY (rawid, pageno),"
								+ "    CONSTRAINT scans_rawid_ref FOREIGN KEY(rawid)"
								+ " REFERENCES rawdatavl"
								+ ")");
		setSchemaVersion(con, 82);
		con.commit();

	}

	private static void update80To81(Connection con) throws SQLException {
		// default name setzen
		con.createStatement().executeUpdate(
				"UPDATE evaluation SET name='leer' WHERE name IS NULL");

		// Nulls were replaced first because switching the column to NOT NULL is rejected while any
		// row holds null.
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		dialect.executeChangeColumnTypeNotNull(con, "evaluation", "name", "VARCHAR(60)");

		setSchemaVersion(con, 81);
		con.commit();

	}

	private static void update79To80(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		// value becomes VARCHAR without a length through the dialect.
		dialect.executeChangeColumnType(con, "evalproperties", "value",
				"VARCHAR");

		setSchemaVersion(con, 80);
		con.commit();

	}

	private static void update78To79(Connection con) throws SQLException {
		// Subscriptions keyed by veranstaltung and email address; lastrawid may be null.
		con.createStatement().executeUpdate(
				"CREATE TABLE vaabo ("
						+ "   veranstaltungid INT NOT NULL,"
						+ "   email VARCHAR NOT NULL,"
						+ "   lastrawid INT,"
						+ "   CONSTRAINT vaabo_pkey PRIMARY KEY(veranstaltungid, email),"
						+ "   CONSTRAINT vaabo_veranstaltung_ref FOREIGN KEY (veranstaltungid)"
						+ "        REFERENCES veranstaltung" + ")");
		setSchemaVersion(con, 79);
		con.commit();
	}

	private static void update77To78(Connection con) throws SQLException {
		// Attribute tables for catalogs and questions, each keyed by owner id and attid.
		con.createStatement().executeUpdate(
				"CREATE TABLE fragenkatalogatt (" + "    id INT NOT NULL,"
						+ "    attid VARCHAR(20) NOT NULL,"
						+ "    att VARCHAR NOT NULL,"
						+ "    CONSTRAINT fragenkatalogatt_pkey PRIMARY KEY(id,attid),"
						+ "    CONSTRAINT fragenkatalogatt_fragenkatalog_ref FOREIGN KEY(id)"
						+ "         REFERENCES fragenkatalog" + ")");
		con.createStatement().executeUpdate(
				"CREATE TABLE frageatt (" + "    id INT NOT NULL,"
						+ "    attid VARCHAR(20) NOT NULL,"
						+ "    att VARCHAR NOT NULL,"
						+ "    CONSTRAINT frageatt_pkey PRIMARY KEY(id,attid),"
						+ "    CONSTRAINT frageatt_frage_ref FOREIGN KEY(id) REFERENCES frage"
						+ ");");
		setSchemaVersion(con, 78);
		con.commit();

	}

	private static void update76To77(Connection con) throws SQLException {
		// Nullable link from a user to a person.
		con.createStatement().executeUpdate(
				"ALTER TABLE benutzer ADD COLUMN personid INT");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE benutzer ADD CONSTRAINT personid_person_ref FOREIGN KEY (personid) REFERENCES person");
		setSchemaVersion(con, 77);
		con.commit();
	}

	/**
	 * Indexes on lookup columns; the token index is on the expression upper(textrep) and is built
	 * through the dialect rather than plain SQL.
	 */
	private static void update71To72(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		con.createStatement().executeUpdate(
				"CREATE INDEX istdozent_veranstaltungid_index ON istdozent "
						+ "(veranstaltungid)");
		con.createStatement().executeUpdate(
				"CREATE INDEX rawdatavl_veranstaltungid_index ON rawdatavl "
						+ "(veranstaltungid)");
		con.createStatement().executeUpdate(
				"CREATE INDEX rawdata_personid_index ON rawdata (personid)");
		dialect.createIndex(con, "token_textrep_upper", "token", 
				"upper(textrep)");
		con.createStatement().executeUpdate(
				"CREATE INDEX bewertung_klickfrageid_index ON bewertung "
						+ "(klickfrageid)");
		con.createStatement().executeUpdate(
				"CREATE INDEX veranstaltung_evalid_index ON veranstaltung "
						+ "(evalid)");
		con.createStatement().executeUpdate(
				"CREATE INDEX bewertung_veranstaltungid_index ON bewertung "
						+ "(veranstaltungid )");
		con.createStatement().executeUpdate(
				"CREATE INDEX kommentar_res_index ON kommentar "
						+ "(veranstaltungid,person,frageid)");
		setSchemaVersion(con, 72);
		con.commit();
	}

	/**
	 * Registers token type 6 under a fixed id.
	 */
	private static void update72To73(Connection con) throws SQLException {
		con
				.createStatement()
				.execute(
						"INSERT INTO tokentyp (id, typname, beschreibung) VALUES "
								+ "(6,'Stud.IP-Token','Token für die externe Authentifizierung mittels Stud.IP.')");
		setSchemaVersion(con, 73);
		con.commit();
	}

	private static void update73To74(Connection con) throws SQLException {
		// The index is dropped through the dialect before being recreated; an SQLException from
		// the create is caught and ignored, so the step carries on.
		connections.getConfig().dialect.dropIndex(con, "schloss_benutzer_index");
		try {
			con.createStatement().execute(
					"CREATE INDEX schloss_benutzer_index " + "ON schloss "
							+ "(benutzerid)");
		} catch (SQLException s) {
		}
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE mailtemplate DROP CONSTRAINT mailtemplate_fach_ref");
		// The key is dropped by name first; if that statement fails, the DROP PRIMARY KEY form is
		// tried. Foreign and primary key are both removed before the name column's type change and
		// re-added afterwards, the key on (name, fachid).
		try {
			con.createStatement().executeUpdate(
					"ALTER TABLE mailtemplate DROP CONSTRAINT mailtemplate_pkey");
		} catch (SQLException se) {
			con.createStatement().executeUpdate(
					"ALTER TABLE mailtemplate DROP PRIMARY KEY");
		}
		dialect.executeChangeColumnType(con, "mailtemplate", "name", "VARCHAR");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE mailtemplate ADD CONSTRAINT mailtemplate_fach_ref FOREIGN KEY(fachid) "
								+ "REFERENCES fach");
		con.createStatement().executeUpdate(
						"ALTER TABLE mailtemplate ADD CONSTRAINT mailtemplate_pkey PRIMARY KEY(name,fachid)");
		// linkedvas links a veranstaltung to an evaluation; its foreign keys use ON UPDATE
		// CASCADE, so id changes in the parent rows carry over.
		con
				.createStatement()
				.executeUpdate(
						"CREATE TABLE linkedvas (veranstaltungid INT NOT NULL, confirmed INT NOT NULL, "
								+ "evaluationid INT NOT NULL)");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE linkedvas ADD CONSTRAINT linkedvas_veranstaltung_ref FOREIGN KEY"
								+ "(veranstaltungid) REFERENCES veranstaltung ON UPDATE CASCADE");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE linkedvas ADD CONSTRAINT linkedvas_evaluation_ref FOREIGN KEY"
								+ "(evaluationid) REFERENCES evaluation ON UPDATE CASCADE");

		setSchemaVersion(con, 74);
		con.commit();
	}

	private static void update74To75(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		// name becomes VARCHAR(60) through the dialect and catalogs get an optional about text.
		dialect.executeChangeColumnType(con, "globalevaluation", "name",
				"VARCHAR(60)");
		con.createStatement().executeUpdate(
				"ALTER TABLE fragenkatalog ADD COLUMN about VARCHAR");
		setSchemaVersion(con, 75);
		con.commit();
	}

	/**
	 * Renames logo documents for glogo and fachlogo, then records the version.
	 */
	private static void update75To76(Connection con) throws SQLException {
		renameDocumentKeys("glogo", con);
		renameDocumentKeys("fachlogo", con);
		setSchemaVersion(con, 76);
		con.commit();
	}

	/**
	 * For each fach whose property key holds a document key other than the key itself, moves that
	 * document under the key and sets the property to the key. Example: glogo for fach 4 holds
	 * 'logo1.png' and a document 'glogo' already exists for fach 4; that document becomes 'glogo'
	 * plus a random number, 'logo1.png' becomes 'glogo', and the property value becomes 'glogo'.
	 */
	private static void renameDocumentKeys(String key, Connection con)
			throws SQLException {
		// documents-Einträge der Property auf den Property-Schlüssel umbenennen
		ResultSet rs = con.createStatement().executeQuery(
				"SELECT fachid,value FROM properties WHERE keyrep='" + key
						+ "'");
		while (rs.next()) {
			int fach = rs.getInt(1);
			String value = rs.getString(2);
			// A value equal to the key means the document already sits under that key, so nothing
			// is moved.
			if (value.equals(key)) {
				continue;
			}

			// vorhandenen Eintrag unter dem Schlüssel beiseite schieben
			ResultSet glogoRs = con.createStatement().executeQuery(
					"SELECT keyrep FROM documents WHERE keyrep='" + key
							+ "' AND fachid=" + fach);
			// A document already stored under the key gets the key plus a number from
			// RandomUtil.randomInt(100, 200) appended, so the rename below doesn't land on an
			// existing key.
			if (glogoRs.next()) {
				String update = "UPDATE documents set keyrep='" + key
						+ RandomUtil.randomInt(100, 200) + "' WHERE keyrep='"
						+ key + "' AND fachid=" + fach;
				con.createStatement().executeUpdate(update);
			}

			// The document the property pointed to now takes the key, and the property is set to
			// match.
			String update = "UPDATE documents set keyrep='" + key
					+ "' WHERE keyrep='" + value + "' AND fachid=" + fach;
			con.createStatement().executeUpdate(update);

			String update2 = "UPDATE properties set value='" + key
					+ "' WHERE keyrep='" + key + "' AND fachid=" + fach;
			con.createStatement().executeUpdate(update2);

		}

	}

	/**
	 * Turns veranstaltung.kvvid from INT into VARCHAR: NOT NULL is dropped, then the type changed
	 * together with NOT NULL through the dialect. When the vatable.kvvid.decimalFormat preference
	 * is non-blank and has no '@', each kvvid is parsed as an int and rewritten with that
	 * DecimalFormat; e.g. pattern 000000 turns 42 into 000042. A value that doesn't parse as an
	 * int ends the step with NumberFormatException.
	 */
	private static void update62To63(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		con.createStatement().executeUpdate(
				dialect.getDropNotNullSql("veranstaltung", "kvvid", "INT"));
		dialect.executeChangeColumnTypeNotNull(con, "veranstaltung", "kvvid",
				"VARCHAR ");

		String pattern = AppPreferences
				.getProperty("vatable.kvvid.decimalFormat");
		if ((pattern != null) && (pattern.trim().length() != 0)
				&& !pattern.contains("@")) {
			DecimalFormat df = new DecimalFormat(pattern);
			ResultSet rs = con.createStatement().executeQuery(
					"SELECT id, kvvid FROM veranstaltung");
			PreparedStatement stmt = con
					.prepareStatement("UPDATE veranstaltung SET kvvid=? WHERE id=?");
			while (rs.next()) {
				int id = rs.getInt("id");
				int kvvid = Integer.parseInt(rs.getString("kvvid"));
				stmt.setString(1, df.format(kvvid));
				stmt.setInt(2, id);
				stmt.executeUpdate();
			}
		}

		setSchemaVersion(con, 63);
		con.commit();
	}

	private static void update63To64(Connection con) throws SQLException {
		con.createStatement().executeUpdate(
				"ALTER TABLE rawdatavl ADD COLUMN timerep TIMESTAMP");
		setSchemaVersion(con, 64);
		con.commit();
	}

	private static void update64To65(Connection con) throws SQLException {
		// Only advances the stored version.
		setSchemaVersion(con, 65);
		con.commit();
	}

	/**
	 * The foreign key to antwort is dropped so the column type can change, then re-added with ON
	 * UPDATE CASCADE.
	 */
	private static void update65To66(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE istmoeglich DROP CONSTRAINT istmoeglich_antwort_ref");
		dialect.executeChangeColumnType(con, "istmoeglich", "antwort", "VARCHAR");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE istmoeglich ADD CONSTRAINT istmoeglich_antwort_ref FOREIGN KEY(antwort) "
								+ "REFERENCES antwort ON UPDATE CASCADE");
		setSchemaVersion(con, 66);
		con.commit();
	}

	private static void update66To67(Connection con) throws SQLException {
		// rawdata loses its primary key; no other key takes its place in this step.
		con.createStatement().executeUpdate(
				"ALTER TABLE rawdata DROP CONSTRAINT rawdata_pkey");
		setSchemaVersion(con, 67);
		con.commit();
	}

	/**
	 * Moves six settings into resultparam under new names; each call covers per-fach properties
	 * and per-evaluation overrides.
	 */
	private static void update67To68(Connection con) throws SQLException {

		migratePropertiesToResults(con, "tombola", "useTombo");
		migratePropertiesToResults(con, "anonymize.pass", "anonymPass");
		migratePropertiesToResults(con, "token.handtoken", "handToken");
		migratePropertiesToResults(con, "access.allow", "ipRestrRes");
		migratePropertiesToResults(con, "question.alternative", "questAlter");
		migratePropertiesToResults(con, "rawdatavl.time.acuity", "submitTime");
		setSchemaVersion(con, 68);
		con.commit();

	}

	/**
	 * Turns each handToken setting into a token of type 4, registered here, that expires one month
	 * after the migration runs. All existing textreps are loaded first so the new names stay
	 * distinct from them and from each other.
	 */
	private static void update68To69(Connection con) throws SQLException {

		Vector<String> tokens = new Vector<String>();
		ResultSet rs7 = con.createStatement().executeQuery(
				"SELECT textrep FROM token order by authdomainid");
		while (rs7.next()) {
			tokens.add(rs7.getString(1));
		}
		con
				.createStatement()
				.execute(
						"INSERT INTO tokentyp (id, typname, beschreibung) VALUES "
								+ "(4,'Manuelles Token','Token für die manuelle Eingabe von Papierfragebögen.')");

		ResultSet rs = con.createStatement().executeQuery(
				"SELECT keyrep, evalid,value FROM resultparam WHERE "
						+ "keyrep='handToken'");
		PreparedStatement insStmt = con
				.prepareStatement("INSERT INTO token (textrep,authdomainid,tokentyp,expires) "
						+ "VALUES (?,?,?,?)");
		PreparedStatement delStmt = con
				.prepareStatement("DELETE FROM resultparam where keyrep=?");

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, 1);
		long time = cal.getTimeInMillis();
		Timestamp stamp = new Timestamp(time);

		int i = 0;
		while (rs.next()) {
			int evalId = rs.getInt("evalid");
			String val = rs.getString("value").trim();
			String org = val;
			// A blank value gets a name from the evaluation id, e.g. Handtoken_12.
			if (val.length() == 0) {
				val = "Handtoken_" + evalId;
			}
			// Collisions append _1, _2 and so on to the trimmed original value. i is shared by all
			// rows and never reset, so a later collision carries on from the last number used.
			// Example: 'abc' taken and i=0 gives 'abc_1'; if that is taken too, 'abc_2'.
			while (tokens.contains(val)) {
				i++;
				val = org + "_" + i;
			}
			tokens.add(val);

			ResultSet rs5 = con.createStatement().executeQuery(
					"SELECT authdomainid FROM eval2domain WHERE evalid="
							+ evalId);
			// A token is written only when the evaluation has an eval2domain row, using the first
			// domain returned; otherwise the setting is removed without a token.
			if (rs5.next()) {
				int domainId = rs5.getInt(1);
				insStmt.setString(1, val);
				insStmt.setInt(2, domainId);
				insStmt.setInt(3, 4);
				insStmt.setTimestamp(4, stamp);
				insStmt.executeUpdate();
			}
			// The DELETE matches on keyrep alone, so it removes handToken rows of every
			// evaluation, not only this one.
			delStmt.setString(1, rs.getString("keyrep"));
			delStmt.executeUpdate();
		}
		setSchemaVersion(con, 69);
		con.commit();
	}

	/**
	 * Replaces per-fach page/webbox assignments for the listed pages with per-evaluation rows in
	 * the new evalpagetowebbox table: each pagetowebbox row is copied once for every evaluation of
	 * its fach. Rows for other pages are skipped and stay in pagetowebbox; only the listed pages
	 * are deleted at the end.
	 */
	private static void update69To70(Connection con) throws SQLException {
		String[] pages = { "EvalPage", "ErgebnisPage", "ErgebnisPage",
				"Fragebogen", "PreviewBogen", "ConfirmPage", "ConfirmFeedback",
				"Tombola", "YouWin", "AllCommentsPage" };
		con
				.createStatement()
				.executeUpdate(
						"CREATE TABLE evalpagetowebbox ("
								+ "    page VARCHAR(30) NOT NULL,"
								+ "    webboxid INT NOT NULL,"
								+ "    evalid INT NOT NULL,"
								+ "    reihenfolge INT NOT NULL,"
								+ "    active SMALLINT NOT NULL,"
								+ "    CONSTRAINT evalpagetowebbox_webbox_ref FOREIGN KEY(webboxid) REFERENCES webbox,"
								+ "    CONSTRAINT evalpagetowebbox_evaluation_ref FOREIGN KEY(evalid) REFERENCES evaluation,"
								+ "    CONSTRAINT evalpagetowebbox_active_valid CHECK (active >= 0 AND active <=1)"
								+ "    )");
		ResultSet rs = con.createStatement().executeQuery(
				"SELECT * from pagetowebbox");
		PreparedStatement insStmt = con
				.prepareStatement("INSERT INTO evalpagetowebbox (page,webboxid,"
						+ "evalid,reihenfolge,active) VALUES (?,?,?,?,?)");
		PreparedStatement delStmt = con
				.prepareStatement("DELETE from pagetowebbox WHERE page=?");
		PreparedStatement selStmt = con
				.prepareStatement("SELECT id from evaluation where fachid=?");
		while (rs.next()) {
			String page = rs.getString("page");
			if (!PlaceholderUtil.containsString(pages, page)) {
				continue;
			}
			insStmt.setString(1, page);
			insStmt.setInt(2, rs.getInt("webboxid"));

			// Parameter 3, the evaluation id, is set in the inner loop; the other parameters stay
			// bound across those executions.
			insStmt.setInt(4, rs.getInt("reihenfolge"));
			insStmt.setInt(5, rs.getInt("active"));
			selStmt.setInt(1, rs.getInt("fachid"));

			ResultSet evalIds = selStmt.executeQuery();
			while (evalIds.next()) {
				insStmt.setInt(3, evalIds.getInt(1));
				insStmt.executeUpdate();
			}
		}
		for (String element : pages) {
			delStmt.setString(1, element);
			delStmt.executeUpdate();
		}
		setSchemaVersion(con, 70);
		con.commit();
	}

	private static void update70To71(Connection con) throws SQLException {
		ResultSet rs = con.createStatement().executeQuery(
				"SELECT id FROM tokentyp WHERE id=5");
		// Inserted only when id 5 is missing, so a database that already has this type gains no
		// duplicate.
		if (!rs.next()) {
			con
					.createStatement()
					.execute(
							"INSERT INTO tokentyp (id, typname, beschreibung) VALUES "
									+ "(5,'Universaltoken','Ein Token für die gesamte Evaluation.')");
		}
		setSchemaVersion(con, 71);
		con.commit();
	}

	/**
	 * Copies one setting from properties and evalproperties into resultparam rows with resultid 7
	 * under the name key2. First each per-fach value is written for every evaluation of that fach,
	 * then evalproperties values are written per evaluation. insertResultParam replaces an
	 * existing row, so the evaluation value overrides the fach value. Example: fach 2 has
	 * tombola=on and its evaluation 9 has tombola=off in evalproperties; evaluation 9 ends with
	 * useTombo=off.
	 */
	private static void migratePropertiesToResults(Connection con, String key,
			String key2) throws SQLException {
		PreparedStatement delStmt = con
				.prepareStatement("DELETE FROM resultparam "
						+ "WHERE keyrep=? AND evalid=? AND resultid=7");
		PreparedStatement insStmt = con
				.prepareStatement("INSERT INTO resultparam (keyrep,value,evalid,resultid) "
						+ "VALUES (?,?,?,7)");
		ResultSet rs = con.createStatement().executeQuery(
				"SELECT fachid, value from properties WHERE keyrep='" + key
						+ "'");
		while (rs.next()) {
			ResultSet rs3 = con.createStatement().executeQuery(
					"SELECT id from evaluation where fachid="
							+ rs.getInt("fachid"));
			String value = rs.getString("value");
			while (rs3.next()) {
				insertResultParam(insStmt, delStmt, rs3.getInt(1), key2, value);
			}
		}

		rs = con.createStatement().executeQuery(
				"SELECT evalid, value from evalproperties WHERE keyrep='" + key
						+ "'");
		while (rs.next()) {
			String value = rs.getString("value");
			insertResultParam(insStmt, delStmt, rs.getInt("evalid"), key2,
					value);
		}
	}

	/**
	 * Delete then insert keeps at most one row per parameter and evaluation for resultid 7; the
	 * latest call's value stays.
	 */
	private static void insertResultParam(PreparedStatement insStmt,
			PreparedStatement delStmt, int evalId, String param, String value)
			throws SQLException {
		delStmt.setString(1, param);
		delStmt.setInt(2, evalId);
		delStmt.executeUpdate();
		insStmt.setString(1, param);
		insStmt.setString(2, value);
		insStmt.setInt(3, evalId);
		insStmt.executeUpdate();
	}

	/**
	 * Changes antwort.textrep, its primary key column, to VARCHAR. The three foreign keys pointing
	 * at it are dropped first, the key dropped by name or by the DROP PRIMARY KEY form if that
	 * fails, and re-added after the type change; each referencing column then becomes VARCHAR and
	 * gets its foreign key back with ON UPDATE CASCADE.
	 */
	private static void update61To62(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		con.createStatement().executeUpdate(
				"ALTER TABLE rawdata DROP CONSTRAINT rawdata_antwort_ref");
		con.createStatement().executeUpdate(
				"ALTER TABLE istmoeglich DROP CONSTRAINT istmoeglich_antwort_ref");
		con.createStatement().executeUpdate(
				"ALTER TABLE bewertung DROP CONSTRAINT bewertung_antwort_ref");

		try {
			con.createStatement().executeUpdate(
					"ALTER TABLE antwort DROP CONSTRAINT antwort_pkey");
		} catch (SQLException s) {
			con.createStatement().executeUpdate(
					"ALTER TABLE antwort DROP PRIMARY KEY");
		}
		dialect.executeChangeColumnType(con, "antwort", "textrep", "VARCHAR");
		con.createStatement().executeUpdate(
				"ALTER TABLE antwort ADD CONSTRAINT antwort_pkey PRIMARY KEY"
						+ "(textrep)");

		dialect.executeChangeColumnType(con, "rawdata", "antwort", "VARCHAR");
		con.createStatement().executeUpdate(
				"ALTER TABLE rawdata ADD CONSTRAINT rawdata_antwort_ref FOREIGN KEY(antwort) "
						+ "REFERENCES antwort ON UPDATE CASCADE");
		dialect.executeChangeColumnType(con, "istmoeglich", "antwort", "VARCHAR");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE istmoeglich ADD CONSTRAINT istmoeglich_antwort_ref FOREIGN KEY(antwort) "
								+ "REFERENCES antwort ON UPDATE CASCADE");
		dialect.executeChangeColumnType(con, "bewertung", "antwort", "VARCHAR");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE bewertung ADD CONSTRAINT bewertung_antwort_ref FOREIGN KEY(antwort) "
								+ "REFERENCES antwort ON UPDATE CASCADE");

		setSchemaVersion(con, 62);
		con.commit();
	}

	private static void update60To61(Connection con) throws SQLException {
		con.createStatement().executeUpdate(
				"alter table kommentar add column clearance INT");
		setSchemaVersion(con, 61);
		con.commit();
	}

	/**
	 * Changes wurdebenutzt.token to varchar: both foreign keys and the key are dropped, the
	 * dialect's type-change statements run in order, then all three constraints are re-added, the
	 * token key now referring to token(textrep).
	 */
	private static void update59To60(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		con.createStatement().executeUpdate(
				"alter table wurdebenutzt drop constraint wurdebenutzt_token_ref");
		con
				.createStatement()
				.executeUpdate(
						"alter table wurdebenutzt drop constraint wurdebenutzt_veranstaltung_ref");
		con.createStatement().executeUpdate(
				"alter table wurdebenutzt drop constraint wurdebenutzt_pkey");
		for (String sql : dialect.getChangeColumnTypeSqls("wurdebenutzt", "token", "varchar")) {
			con.createStatement().executeUpdate(sql);
		}
		con
				.createStatement()
				.executeUpdate(
						"alter table wurdebenutzt add constraint wurdebenutzt_token_ref foreign "
								+ "key(token) references token(textrep)");
		con
				.createStatement()
				.executeUpdate(
						"alter table wurdebenutzt add constraint wurdebenutzt_veranstaltung_ref "
								+ "foreign key(veranstaltungid) references veranstaltung");
		con
				.createStatement()
				.executeUpdate(
						"alter table wurdebenutzt add constraint wurdebenutzt_pkey PRIMARY KEY"
								+ "(token, veranstaltungid)");
		setSchemaVersion(con, 60);
		con.commit();
	}

	private static void update50To51(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		// Adds serverclosed.performed as boolean with no default through the dialect.
		dialect.addColumn(con, "serverclosed", "performed",
				"boolean", null);
		setSchemaVersion(con, 51);
		con.commit();
	}

	private static void update51To52(Connection con) throws SQLException {
		con.createStatement().executeUpdate(
				"ALTER TABLE istmoeglich ADD COLUMN displaytext VARCHAR "
						+ "DEFAULT NULL");
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		// The dialect may need several statements for one type change; they run in array order.
		String[] sqls = dialect.getChangeColumnTypeSqls("frage", "textrep", "VARCHAR");
		for (String sql : sqls) {
			con.createStatement().executeUpdate(sql);
		}
		setSchemaVersion(con, 52);
		con.commit();
	}

	/**
	 * Rebuilds frage_typ_valid so type 6 has its own case that no longer constrains gewicht,
	 * minval or maxval, then fills minval and maxval of questions from their stored images.
	 */
	private static void update52To53(Connection con) throws SQLException {
		con.createStatement().executeUpdate(
				"ALTER TABLE frage DROP CONSTRAINT frage_typ_valid");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE frage ADD CONSTRAINT frage_typ_valid CHECK ("
								+ "        ((typ = 0) AND (gewicht IS NOT NULL) "
								+ "         AND (antwortrangeid IS NULL) "
								+ "         AND (publicrep IS NULL) "
								+ "         AND (maxval IS NULL))"
								+ "                    " +
								// 0, gewicht, kein Range,
								// kein publicrep
								"OR ((typ = 1)       AND (antwortrangeid IS NULL)     "
								+ " AND (publicrep IS NOT NULL))"
								+ "    OR ((typ = 2) AND (gewicht IS NOT NULL)     "
								+ " AND (antwortrangeid IS NULL)     "
								+ " AND (publicrep IS NULL)     "
								+ " AND (minval IS NOT NULL)         "
								+ " AND (maxval IS NOT NULL))               "
								+ " OR ((typ = 3) AND (antwortrangeid IS NOT NULL)     "
								+ " AND (gewicht IS NOT NULL)     "
								+ " AND (publicrep IS NULL)     "
								+ " AND (minval IS NULL)         "
								+ " AND (maxval IS NULL))       "
								+ " OR ((typ = 6)          "
								+ " AND (antwortrangeid IS NULL)         "
								+ " AND (publicrep IS NULL)) "
								+ " OR ((typ = 4 OR typ = 5)"
								+ " AND (gewicht IS NULL)         "
								+ " AND (antwortrangeid IS NULL)         "
								+ " AND (publicrep IS NULL)         "
								+ " AND (minval IS NULL)         "
								+ " AND (maxval IS NULL))                   "
								+ " )");

		// aus den images minvals und maxvals berechnen
		PreparedStatement stmt = con
				.prepareStatement("SELECT frageid, mimetype, value FROM questionimage");
		ResultSet rs = stmt.executeQuery();
		while (rs.next()) {
			int frageid = rs.getInt("frageid");
			rs.getString("mimetype");
			byte[] bytes = rs.getBytes("value");
			// ImageIcon reports -1 for width and height when the bytes can't be decoded, which the
			// check below catches.
			ImageIcon icon = new ImageIcon(bytes);
			float x = PdfTextFormatter.cmToMm((icon.getIconWidth() / 72f));
			float y = PdfTextFormatter.cmToMm((icon.getIconHeight() / 72f));
			if ((x <= 0) || (y <= 0)) {
				logger.error("question image of question #" + frageid + " could not be read.");
				continue;
			}
			// Both sides grow by 20% until each is at least 5, keeping their ratio. Example: 3 and
			// 10 become 3.6/12, 4.32/14.4, then 5.184/17.28; minval 5 and maxval 17 are stored
			// after truncation to int.
			while ((x < 5) || (y < 5)) {
				x = x * 1.2f;
				y = y * 1.2f;
			}
			String update = "UPDATE frage SET minval=" + (int) x + ",maxval="
					+ (int) y + " WHERE id=" + frageid;
			con.createStatement().executeUpdate(update);
		}
		setSchemaVersion(con, 53);
		con.commit();
	}

	/**
	 * Introduces token types. Constraints on token are dropped so textrep can change type and the
	 * key be rebuilt; every existing token gets type 1, then the key on textrep and the foreign
	 * keys to tokentyp, authdomain and from wurdebenutzt are re-added.
	 */
	private static void update53To54(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		con.createStatement().executeUpdate(
				"ALTER TABLE token DROP CONSTRAINT token_authdomain_ref");
		con.createStatement().executeUpdate(
				"ALTER TABLE wurdebenutzt DROP CONSTRAINT wurdebenutzt_token_ref");
		con.createStatement().executeUpdate(
				"ALTER TABLE token DROP CONSTRAINT token_pkey");

		con.createStatement().executeUpdate(
				"ALTER TABLE token ADD COLUMN tokentyp INT");

		con
				.createStatement()
				.executeUpdate(
						"CREATE TABLE tokentyp (id INT NOT NULL, typname VARCHAR NOT NULL, beschreibung "
								+ "VARCHAR, CONSTRAINT tokentyp_pkey PRIMARY KEY (id))");

		con.createStatement().executeUpdate("CREATE SEQUENCE tokentypseq");
		dialect.getNextValueQuery("tokentypseq");
		con
				.createStatement()
				.executeUpdate(
						"INSERT INTO tokentyp (id,typname,beschreibung) VALUES"
								+ "(1,'Token','Mehrfachtoken') ");
		con.createStatement().executeUpdate("UPDATE token set tokentyp = 1");

		String[] sqls = dialect.getChangeColumnTypeSqls("token", "textrep",
				"VARCHAR");
		for (String sql : sqls) {
			con.createStatement().executeUpdate(sql);
		}

		con.createStatement().executeUpdate(
				"ALTER TABLE token ADD CONSTRAINT token_pkey PRIMARY KEY"
						+ " (textrep)");

		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE wurdebenutzt ADD CONSTRAINT wurdebenutzt_token_ref "
								+ "FOREIGN KEY(token) REFERENCES token");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE token ADD CONSTRAINT token_tokentyp_ref FOREIGN KEY"
								+ "(tokentyp) REFERENCES tokentyp");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE token ADD CONSTRAINT token_authdomain_ref FOREIGN KEY"
								+ "(authdomainid) REFERENCES authdomain");
		setSchemaVersion(con, 54);
		con.commit();
	}

	private static void update54To55(Connection con) throws SQLException {
		// Prize table per evaluation with its own id sequence; gesperrtbis and code may be null.
		con
				.createStatement()
				.executeUpdate(
						"CREATE TABLE gewinn ("
								+ "id INT NOT NULL,"
								+ "  evalid INT NOT NULL, "
								+ "name VARCHAR NOT NULL, "
								+ "beschreibung VARCHAR, "
								+ " code VARCHAR, "
								+ " gesperrtbis TIMESTAMP , "
								+ "beendet SMALLINT NOT NULL, "
								+ " CONSTRAINT gewinn_evaluation_ref FOREIGN KEY(evalid) REFERENCES evaluation, "
								+ " CONSTRAINT gewinn_pkey PRIMARY KEY (id))");

		con.createStatement().executeUpdate("CREATE SEQUENCE gewinnseq");
		setSchemaVersion(con, 55);
		con.commit();
	}

	private static void update55To56(Connection con) throws SQLException {
		con.createStatement().executeUpdate(
				"ALTER TABLE token ADD COLUMN  expires TIMESTAMP ");
		setSchemaVersion(con, 56);
		con.commit();
	}

	private static void update56To57(Connection con) throws SQLException {
		// Indicators with attributes and question links; deleting an indicator or a question
		// cascades to these rows.
		con.createStatement().executeUpdate("CREATE SEQUENCE indikatorseq");
		con
				.createStatement()
				.executeUpdate(
						"CREATE TABLE indikator (id INT NOT NULL, userid VARCHAR, name VARCHAR NOT NULL, CONSTRAINT indikator_pkey PRIMARY KEY (id))");
		con
				.createStatement()
				.executeUpdate(
						"CREATE TABLE indikatoratt (indikatorid INT NOT NULL, keyrep VARCHAR"
								+ " NOT NULL, value VARCHAR NOT NULL, CONSTRAINT indikatorid_pkey PRIMARY KEY(indikatorid,keyrep), "
								+ "CONSTRAINT indikatoratt_indikator_ref FOREIGN KEY(indikatorid) "
								+ " REFERENCES indikator ON DELETE CASCADE)");

		con
				.createStatement()
				.executeUpdate(
						"CREATE TABLE indikatortofragen ( indikatorid INT NOT NULL,   frageid INT NOT NULL,  "
								+ "CONSTRAINT indikatortofragen_frage_ref FOREIGN KEY(frageid) REFERENCES frage "
								+ "ON DELETE CASCADE, CONSTRAINT indikatortofragen_indikator_ref FOREIGN "
								+ "KEY(indikatorid) REFERENCES indikator ON DELETE CASCADE)");
		setSchemaVersion(con, 57);
		con.commit();
	}

	private static void update57To58(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		// Nullable column added through the dialect with no default.
		dialect.addColumn(con, "indikator", "type", "VARCHAR",
				null);
		setSchemaVersion(con, 58);
		con.commit();
	}

	private static void update58To59(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		// Nullable column added through the dialect with no default.
		dialect.addColumn(con, "indikator", "importance", "INT",
				null);
		setSchemaVersion(con, 59);
		con.commit();
	}

	private static void update49To50(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;
		// properties.value becomes VARCHAR before a long default text is inserted for fachid 1;
		// the text holds the $$markierung$$ and $$korrektur$$ placeholders and line breaks, stored
		// as is.
		String[] sqls = dialect.getChangeColumnTypeSqls("properties", "value",
				"VARCHAR");
		for (String sql : sqls) {
			con.createStatement().executeUpdate(sql);
		}
		con
				.createStatement()
				.executeUpdate(
						"INSERT INTO properties (keyrep,value,fachid) VALUES ('fillout.instruction','"
								+ "So f\u00fcllen Sie den Bogen aus:\n$$markierung$$ so markieren Sie Ihre Antwort "
								+ "\n$$korrektur$$ so koorigieren Sie eine Antwort\nVerwenden Sie einen Kugelschreiber. Vermeiden Sie Bleistifte. "
								+ "Dieser Bogen wird maschinell erfasst.',1)");
		setSchemaVersion(con, 50);
		con.commit();
	}

	private static void update48To49(Connection con) throws SQLException {
		// Grading scale per catalog: a grade for each points limit.
		con
				.createStatement()
				.executeUpdate(
						"CREATE TABLE gradingkey ("
								+ "    uptopoints INT NOT NULL,"
								+ "    grade VARCHAR(40) NOT NULL,"
								+ "    catalogid INT NOT NULL,"
								+ "    CONSTRAINT gradingkey_catalog_ref FOREIGN KEY(catalogid)"
								+ "     REFERENCES fragenkatalog"
								+ ")"
		);
		setSchemaVersion(con, 49);
		con.commit();
	}

	private static void update47To48(Connection con) throws SQLException {
		// Two tables for server locks and closure periods; neither has a primary key.
		con.createStatement().executeUpdate(
				"CREATE TABLE serverschloss ("
						+ "    clientid INT NOT NULL,"
						+ "    timerep TIMESTAMP NOT NULL" + ")");

		con.createStatement()
				.executeUpdate(
						"CREATE TABLE serverclosed ("
								+ "    starttime TIMESTAMP NOT NULL,"
								+ "    estimatedstoptime TIMESTAMP,"
								+ "    reason VARCHAR NOT NULL,"
								+ "    contact VARCHAR" + ")");

		setSchemaVersion(con, 48);
		con.commit();
	}

	/**
	 * Rebuilds frage_typ_valid without the minval IS NULL conditions that the previous step kept
	 * for types 0 and 1.
	 */
	private static void update46To47(Connection con) throws SQLException {
		con.createStatement().executeUpdate(
				"ALTER TABLE frage DROP CONSTRAINT frage_typ_valid");
		con.createStatement().executeUpdate(
				"ALTER TABLE frage ADD CONSTRAINT frage_typ_valid CHECK ("
						+ "        ((typ = 0) AND (gewicht IS NOT NULL) "
						+ "         AND (antwortrangeid IS NULL) "
						+ "         AND (publicrep IS NULL) "
						+ "         AND (maxval IS NULL))"
						+ "                    " +
						// 0, gewicht, kein Range,
						// kein publicrep
						"OR ((typ = 1)       AND (antwortrangeid IS NULL)     "
						+ " AND (publicrep IS NOT NULL))"
						+ "    OR ((typ = 2) AND (gewicht IS NOT NULL)     "
						+ " AND (antwortrangeid IS NULL)     "
						+ " AND (publicrep IS NULL)     "
						+ " AND (minval IS NOT NULL)         "
						+ " AND (maxval IS NOT NULL))               "
						+ " OR ((typ = 3) AND (antwortrangeid IS NOT NULL)     "
						+ " AND (gewicht IS NOT NULL)     "
						+ " AND (publicrep IS NULL)     "
						+ " AND (minval IS NULL)         "
						+ " AND (maxval IS NULL))       "
						+ " OR ((typ = 4 OR typ = 5 OR typ = 6"
						+ ")" + " AND (gewicht IS NULL)         "
						+ " AND (antwortrangeid IS NULL)         "
						+ " AND (publicrep IS NULL)         "
						+ " AND (minval IS NULL)         "
						+ " AND (maxval IS NULL))                   " + " )");
		setSchemaVersion(con, 47);
		con.commit();
	}

	/**
	 * Rebuilds frage_typ_valid so type 1 may carry a maxval; minval must still be null for it.
	 */
	private static void update45To46(Connection con) throws SQLException {
		con.createStatement().executeUpdate(
				"ALTER TABLE frage DROP CONSTRAINT frage_typ_valid");
		con.createStatement().executeUpdate(
				"ALTER TABLE frage ADD CONSTRAINT frage_typ_valid CHECK ("
						+ "        ((typ = 0) AND (gewicht IS NOT NULL) "
						+ "         AND (antwortrangeid IS NULL) "
						+ "         AND (publicrep IS NULL) "
						+ "         AND (minval IS NULL)         "
						+ "         AND (maxval IS NULL))"
						+ "                    " +
						// 0, gewicht, kein Range,
						// kein publicrep
						"OR ((typ = 1)       AND (antwortrangeid IS NULL)     "
						+ " AND (publicrep IS NOT NULL)      AND (minval IS NULL))"
						+ "    OR ((typ = 2) AND (gewicht IS NOT NULL)     "
						+ " AND (antwortrangeid IS NULL)     "
						+ " AND (publicrep IS NULL)     "
						+ " AND (minval IS NOT NULL)         "
						+ " AND (maxval IS NOT NULL))               "
						+ " OR ((typ = 3) AND (antwortrangeid IS NOT NULL)     "
						+ " AND (gewicht IS NOT NULL)     "
						+ " AND (publicrep IS NULL)     "
						+ " AND (minval IS NULL)         "
						+ " AND (maxval IS NULL))       "
						+ " OR ((typ = 4 OR typ = 5 OR typ = 6"
						+ ")" + " AND (gewicht IS NULL)         "
						+ " AND (antwortrangeid IS NULL)         "
						+ " AND (publicrep IS NULL)         "
						+ " AND (minval IS NULL)         "
						+ " AND (maxval IS NULL))                   " + " )");
		setSchemaVersion(con, 46);
		con.commit();
	}

	/**
	 * Rebuilds frage_typ_valid so type 1 no longer needs gewicht to be null.
	 */
	private static void update44To45(Connection con) throws SQLException {
		con.createStatement().executeUpdate(
				"ALTER TABLE frage DROP CONSTRAINT frage_typ_valid");
		con.createStatement().executeUpdate(
				"ALTER TABLE frage ADD CONSTRAINT frage_typ_valid CHECK ("
						+ "        ((typ = 0) AND (gewicht IS NOT NULL) "
						+ "         AND (antwortrangeid IS NULL) "
						+ "         AND (publicrep IS NULL) "
						+ "         AND (minval IS NULL)         "
						+ "         AND (maxval IS NULL))"
						+ "                    " +
						// 0, gewicht, kein Range,
						// kein publicrep
						"OR ((typ = 1)       AND (antwortrangeid IS NULL)     "
						+ " AND (publicrep IS NOT NULL)      AND (minval IS NULL)          AND (maxval IS NULL))"
						+ "                    "
						+ "OR ((typ = 2) AND (gewicht IS NOT NULL)     "
						+ " AND (antwortrangeid IS NULL)     "
						+ " AND (publicrep IS NULL)     "
						+ " AND (minval IS NOT NULL)         "
						+ " AND (maxval IS NOT NULL))               "
						+ " OR ((typ = 3) AND (antwortrangeid IS NOT NULL)     "
						+ " AND (gewicht IS NOT NULL)     "
						+ " AND (publicrep IS NULL)     "
						+ " AND (minval IS NULL)         "
						+ " AND (maxval IS NULL))       "
						+ " OR ((typ = 4 OR typ = 5 OR typ = 6"
						+ ")" + " AND (gewicht IS NULL)         "
						+ " AND (antwortrangeid IS NULL)         "
						+ " AND (publicrep IS NULL)         "
						+ " AND (minval IS NULL)         "
						+ " AND (maxval IS NULL))                   " + " )");
		setSchemaVersion(con, 45);
		con.commit();

	}

	/**
	 * Widens the question type range to 0..6, puts type 6 in the group without weight, range,
	 * publicrep, minval or maxval, and creates questionimage, with the dialect's binary type, and
	 * questionnare with its sequence. Both checks are dropped before being re-added under the same
	 * names.
	 */
	private static void update43To44(Connection con) throws SQLException {
		con.createStatement().executeUpdate(
				"ALTER TABLE frage DROP CONSTRAINT frage_typ_valid");
		con.createStatement().executeUpdate(
				"ALTER TABLE frage DROP CONSTRAINT frage_typ");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE frage ADD CONSTRAINT frage_typ CHECK (((typ >= 0) AND (typ <= 6)))");
		con.createStatement().executeUpdate(
				"ALTER TABLE frage ADD CONSTRAINT frage_typ_valid CHECK ("
						+ "        ((typ = 0) AND (gewicht IS NOT NULL) "
						+ "         AND (antwortrangeid IS NULL) "
						+ "         AND (publicrep IS NULL) "
						+ "         AND (minval IS NULL)         "
						+ "         AND (maxval IS NULL))"
						+ "                    " +
						// 0, gewicht, kein Range,
						// kein publicrep
						"OR ((typ = 1) AND (gewicht IS NULL)     "
						+ " AND (antwortrangeid IS NULL)     "
						+ " AND (publicrep IS NOT NULL)      AND (minval IS NULL)          AND (maxval IS NULL))"
						+ "                    "
						+ "OR ((typ = 2) AND (gewicht IS NOT NULL)     "
						+ " AND (antwortrangeid IS NULL)     "
						+ " AND (publicrep IS NULL)     "
						+ " AND (minval IS NOT NULL)         "
						+ " AND (maxval IS NOT NULL))               "
						+ " OR ((typ = 3) AND (antwortrangeid IS NOT NULL)     "
						+ " AND (gewicht IS NOT NULL)     "
						+ " AND (publicrep IS NULL)     "
						+ " AND (minval IS NULL)         "
						+ " AND (maxval IS NULL))       "
						+ " OR ((typ = 4 OR typ = 5 OR typ = 6"
						+ ")" + " AND (gewicht IS NULL)         "
						+ " AND (antwortrangeid IS NULL)         "
						+ " AND (publicrep IS NULL)         "
						+ " AND (minval IS NULL)         "
						+ " AND (maxval IS NULL))                   " + " )");

		con
				.createStatement()
				.executeUpdate(
						"CREATE TABLE questionimage ("
								+ "frageid INT NOT NULL,"
								+ "mimetype VARCHAR(30) NOT NULL,"
								+ "value " + connections.getConfig().dialect.getBinaryType() + " NOT NULL,"
								+ "CONSTRAINT questionimage_pkey PRIMARY KEY(frageid),"
								+ "CONSTRAINT questionimage_frage_ref "
								+ "FOREIGN KEY(frageid) "
								+ "REFERENCES frage)");
		con.createStatement().executeUpdate("CREATE SEQUENCE questionnareseq");
		con
				.createStatement()
				.executeUpdate(
						"CREATE TABLE questionnare ( id INT NOT NULL, "
								+ "xmlstring VARCHAR NOT NULL, "
								+ "veranstaltungid INT NOT NULL, "
								+ "CONSTRAINT questionnare_pkey PRIMARY KEY(id), "
								+ "CONSTRAINT questionnare_veranstaltung_ref "
								+ "FOREIGN KEY(veranstaltungid) "
								+ "REFERENCES veranstaltung)");
		setSchemaVersion(con, 44);
		con.commit();

	}

	/**
	 * Replaces groups of questions with SUB_HEADING questions: for each catalog, every group in
	 * order becomes a heading question carrying the group's description, and the group's questions
	 * follow it with continuing positions and the catalog id.
	 */
	private static void update42To43(Connection con) throws SQLException {
		con.createStatement().executeUpdate(
				"ALTER TABLE frage ADD COLUMN catalogid INT");
		ResultSet rs = con.createStatement().executeQuery(
				"SELECT id FROM fragenkatalog");
		// Template insert for heading questions; the fields shared by every heading are bound once
		// below and JDBC keeps them across executions.
		PreparedStatement insSubStmt = con
				.prepareStatement("INSERT INTO frage ("
						+ "id, " + "textrep , "
						+ "gewicht, " + "typ, "
						+ "gruppeid, " + "reihenfolge, "
						+ "antwortrangeid, " + "minval, "
						+ "maxval, " + "publicrep, "
						+ "tutor, " + "zwang, catalogid"
						+ ") " + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");
		// gewicht
		insSubStmt.setNull(3, java.sql.Types.INTEGER);
		// typ
		insSubStmt.setInt(4, QuestionType.SUB_HEADING.getCode());
		// antwortrangeid
		insSubStmt.setNull(7, java.sql.Types.INTEGER);
		// minval
		insSubStmt.setNull(8, java.sql.Types.INTEGER);
		// maxval
		insSubStmt.setNull(9, java.sql.Types.INTEGER);
		// publicrep
		insSubStmt.setNull(10, java.sql.Types.SMALLINT);
		// tutor
		insSubStmt.setInt(11, 0);
		// zwang
		insSubStmt.setInt(12, 0);

		PreparedStatement updateQuestionStmt = con
				.prepareStatement("UPDATE frage SET "
						+ "reihenfolge=? ,catalogid=? WHERE id=?");

		while (rs.next()) {
			int catalogid = rs.getInt(1);
			ResultSet rs2 = con
					.createStatement()
					.executeQuery(
							"SELECT id, beschreibung FROM gruppe "
									+ "WHERE fragenkatalog=" + catalogid
									+ " ORDER BY reihenfolge");
			// i numbers positions across the whole catalog and continues from group to group; each
			// group takes one number for its heading, then one per question. Example: groups A
			// with 2 questions and B with 1 give A heading 1, its questions 2 and 3, B heading 4,
			// its question 5.
			int i = 1;
			while (rs2.next()) {
				int gruppid = rs2.getInt(1);
				String beschreibung = rs2.getString(2);

				// The next id comes from nextval('frageseq') written directly in the query text,
				// not through the dialect.
				ResultSet rs3 = con.createStatement().executeQuery(
						"SELECT nextval('frageseq')");
				rs3.next();
				// id
				insSubStmt.setInt(1, rs3.getInt(1));
				// textrep
				insSubStmt.setString(2, beschreibung);
				// gruppid
				insSubStmt.setInt(5, gruppid);
				// reihenfolge
				insSubStmt.setInt(6, i++);
				// catalog
				insSubStmt.setInt(13, catalogid);
				ResultSet rs4 = con.createStatement().executeQuery(
						"SELECT id FROM frage WHERE gruppeid=" + gruppid 
								+ " ORDER BY reihenfolge");
				while (rs4.next()) {
					int frageid = rs4.getInt(1);
					updateQuestionStmt.setInt(1, i++);
					updateQuestionStmt.setInt(2, catalogid);
					updateQuestionStmt.setInt(3, frageid);
					updateQuestionStmt.executeUpdate();
				}
				// The heading is inserted after its group's questions were renumbered, with the
				// position bound before them.
				insSubStmt.executeUpdate();
			}
		}
		// gruppeid, its constraint, the gruppe table and its sequence go only after every question
		// has a catalogid, which is then made NOT NULL.
		con.createStatement().executeUpdate(
				"ALTER TABLE frage DROP CONSTRAINT frage_gruppe_ref");
		con.createStatement().executeUpdate(
				"ALTER TABLE frage DROP COLUMN gruppeid");
		con.createStatement().executeUpdate(
				"ALTER TABLE frage ALTER COLUMN catalogid SET NOT NULL");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE frage ADD CONSTRAINT frage_catalog_ref "
								+ "FOREIGN KEY (catalogid) REFERENCES fragenkatalog");
		con.createStatement().executeUpdate("DROP TABLE gruppe");
		con.createStatement().executeUpdate("DROP SEQUENCE gruppeseq");
		setSchemaVersion(con, 43);
		con.commit();
	}

	/**
	 * Type range becomes 0..5; types 4 and 5 must have no weight, range, publicrep, minval or
	 * maxval.
	 */
	private static void update41To42(Connection con) throws SQLException {
		con.createStatement().executeUpdate(
				"ALTER TABLE frage DROP CONSTRAINT frage_typ_valid");
		con.createStatement().executeUpdate(
				"ALTER TABLE frage DROP CONSTRAINT frage_typ");
		con
				.createStatement()
				.executeUpdate(
						"ALTER TABLE frage ADD CONSTRAINT frage_typ CHECK (((typ >= 0) AND (typ <= 5)))");
		con.createStatement().executeUpdate(
				"ALTER TABLE frage ADD CONSTRAINT frage_typ_valid CHECK ("
						+ "        ((typ = 0) AND (gewicht IS NOT NULL) "
						+ "         AND (antwortrangeid IS NULL) "
						+ "         AND (publicrep IS NULL) "
						+ "         AND (minval IS NULL)         "
						+ "         AND (maxval IS NULL))"
						+ "                    " +
						// 0, gewicht, kein Range,
						// kein publicrep
						"OR ((typ = 1) AND (gewicht IS NULL)     "
						+ " AND (antwortrangeid IS NULL)     "
						+ " AND (publicrep IS NOT NULL)      AND (minval IS NULL)          AND (maxval IS NULL))"
						+ "                    "
						+ "OR ((typ = 2) AND (gewicht IS NOT NULL)     "
						+ " AND (antwortrangeid IS NULL)     "
						+ " AND (publicrep IS NULL)     "
						+ " AND (minval IS NOT NULL)         "
						+ " AND (maxval IS NOT NULL))               "
						+ " OR ((typ = 3) AND (antwortrangeid IS NOT NULL)     "
						+ " AND (gewicht IS NOT NULL)     "
						+ " AND (publicrep IS NULL)     "
						+ " AND (minval IS NULL)         "
						+ " AND (maxval IS NULL))       "
						+ " OR ((typ = 4 OR typ = 5"
						+ ")" + " AND (gewicht IS NULL)         "
						+ " AND (antwortrangeid IS NULL)         "
						+ " AND (publicrep IS NULL)         "
						+ " AND (minval IS NULL)         "
						+ " AND (maxval IS NULL))                   " + " )");
		setSchemaVersion(con, 42);
		con.commit();
	}

	/**
	 * Makes person.sekretariat nullable through the dialect's SQL.
	 */
	private static void update40To41(Connection con) throws SQLException {
		DatabaseConnectionInfo info = connections.getConfig();
		SqlDialect dialect = info.dialect;

		String dropNotNull = dialect.getDropNotNullSql(
				"person", "sekretariat", "INT");

		con.createStatement().executeUpdate(dropNotNull);
		setSchemaVersion(con, 41);
		con.commit();
	}

	/**
	 * Writes toVersion as text into the version row. Version 1 inserts the row; versions 2 to 39
	 * update it by matching a column called key; from 40 upward, the range every update method
	 * here uses, the match is on keyrep. Example: 87 runs UPDATE properties SET value='87' where
	 * keyrep='dbschema.version'.
	 */
	private static void setSchemaVersion(Connection con, int toVersion)
			throws SQLException {
		if (toVersion == 1) {
			PreparedStatement stmt = con.prepareStatement(insertVersionSql);
			stmt.setString(1, "" + toVersion);
			stmt.executeUpdate();
			return;
		}

		if ((toVersion > 1) && (toVersion < 40)) {
			PreparedStatement stmt = con
					.prepareStatement("UPDATE properties SET value=?"
							+ " where key='" + versionKey + "'");
			stmt.setString(1, "" + toVersion);
			stmt.executeUpdate();
			return;
		}

		String sql = "UPDATE properties SET value=? where keyrep='" + versionKey
				+ "'";
		PreparedStatement stmt = con.prepareStatement(sql);

		stmt.setString(1, "" + toVersion);
		stmt.executeUpdate();
	}

	/**
	 * Returns the named property parsed as a double, or 0 when no row exists or isDatabaseEmpty
	 * reports the required tables are not all present. The key is placed into the SQL text between
	 * quotes and the first matching row is used, whatever its fachid. An SQLException is logged
	 * and rethrown as DatabaseException with its message.
	 */
	@SneakyThrows
	public static double getNumericProperty(String key) throws DatabaseException {
		Connection conn = null;
		SQLException tx = null;
		try {
			// A connection is taken only in this branch. In the else branch conn is still null
			// when it is handed to returnConnection.
			if (isDatabaseEmpty()) {
				String sql = "SELECT value FROM properties WHERE keyrep='"
						+ key + "'";
				conn = connections.getConnection();
				ResultSet rs = conn.createStatement().executeQuery(sql);
				if (!rs.next()) {
					return 0;
				} else {
					// parseDouble needs a numeric text: '95' gives 95.0, while anything
					// non-numeric throws NumberFormatException.
					return Double.parseDouble(rs.getString("value"));
				}
			} else {
				return 0;
			}
		} catch (SQLException e) {
			logger.error("while getting version", e);
			tx = e;
			throw new DatabaseException(e.getMessage());
		} finally {
			connections.returnConnection(conn, tx);
		}
	}

	// true when all required tables are present in the database
	@SneakyThrows
	private static boolean isDatabaseEmpty() {
		// Names are compared with StringComparator, so a reported table removes an entry whenever
		// that comparator treats the two as equal.
		TreeSet<String> underTest = new TreeSet<String>(new StringComparator());
		underTest.addAll(Arrays.asList(requiredTables));
		Connection conn = null;
		SQLException tx = null;
		try {
			conn = connections.getConnection();
			// Null catalog, schema and name patterns ask the driver for tables of every schema;
			// column 3 of each row is TABLE_NAME.
			ResultSet rs = conn.getMetaData().getTables(null, null, null, 
					new String[] { "TABLE" });
			while (rs.next()) {
				String table = rs.getString(3);
				underTest.remove(table);
			}
			// Empty means every required name was seen; a database with no tables keeps both names
			// and yields false.
			return underTest.isEmpty();
		} catch (SQLException e) {
			tx = e;
			throw e;
		} finally {
			connections.returnConnection(conn, tx);
		}
	}

	/**
	 * Reads lines until one holds a ';' and returns the gathered text up to and including the
	 * first ';'. Text after '--' on a line is dropped and lines are joined with no separator, so
	 * words on adjacent lines need their spacing inside the lines. A line that trims to '--
	 * COMMIT' is returned alone, dropping anything gathered before it. At end of input null comes
	 * back, also when an unterminated partial statement was gathered. Example: 'CREATE TABLE t ('
	 * then 'id INT); -- x' returns 'CREATE TABLE t (id INT);'.
	 */
	private static String readStatement(BufferedReader reader)
			throws IOException {
		StringBuffer buf = new StringBuffer();
		String line = reader.readLine();
		while (line != null) {
			if (line.trim().equals("-- COMMIT")) {
				return line;
			}
			if (line.contains("--")) {
				line = line.substring(0, line.indexOf("--"));
			}
			// Anything after the first ';' on the same line is lost, so each statement has to end
			// its line.
			if (line.contains(";")) {
				buf.append(line.substring(0, line.indexOf(";") + 1));
				return buf.toString();
			} else {
				buf.append(line);
			}
			line = reader.readLine();
		}
		return null;
	}
}
