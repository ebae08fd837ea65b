/*
 * Reads and writes per-subject string properties in the properties table, keyed by key name and
 * subject id, with a static map of fallback values. getProperty hands out instances from a shared
 * cache. Accessors call reload, which runs only while the dirty flag is set; begin and delete set
 * it. reload selects the stored value or, when no row exists but a default is known, inserts that
 * default in the same transaction and uses it. setValue changes only the in-memory value, and
 * finish writes it back with an UPDATE. Static helpers insert, count, delete and delete by key
 * prefix; the prefix delete also clears the cache.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Eigenschaften je Fach aus der Tabelle properties. <br>
 * Fehlt ein Eintrag in der Datenbank, wird beim ersten Laden der Default-Wert
 * aus dem static-Block eingetragen.
 */
public class DefaultProperty implements StepListener {
	private static final Logger log = Logger.getLogger(DefaultProperty.class);
	/**
	 * Shared pool that supplies every prepared statement and transaction connection used below.
	 */
	private static ConnectionPool db = Initializer.getDataModel();
	/**
	 * Fallback value per key. reload uses it when the table has no row for a key and subject; a
	 * key missing from this map gets no row at all.
	 */
	private static HashMap defaults = new HashMap();
	static {
		// Boolean flags are stored as the strings String.valueOf produces, which isEnabled
		// compares case-insensitively.
		final String falseValue = String.valueOf(Boolean.FALSE);
		final String trueValue = String.valueOf(Boolean.TRUE);
		// Some defaults are read from AppPreferences or from constants of other classes while this
		// class initialises, so they hold the values present at that moment.
		defaults.put("portal.url", AppPreferences.getProperty("portal.url"));
		defaults.put("portal.home.redirect.url", "");
		defaults.put("portal.iconurl", AppPreferences.getProperty("portal.iconurl"));
		defaults.put("portal.left.logo.alt", "Portal Logo");
		defaults.put("portal.title", AppPreferences.getProperty("portal.title"));
		defaults.put("distribution.type", ProductType.UNIZENSUS.getLabel());
		defaults.put("css.cache.status", "clean");
		defaults.put("token.wertikgeit.urz.hagen", "60");
		defaults.put("hagen.session.timeout", "6");
		/**
		 * Flag zum Performen des Sitzungs-Resets bei Aufruf der Startseite des
		 * Web-Portals
		 */
		defaults.put("reset_sesson_on_home_link", trueValue);
		/**
		 * Flag zum Erkennen eines Redirect-Ziels. Das Website-Logo weist die
		 * Startseite der Website aus
		 */
		defaults.put("home_link_to_logo_url", trueValue);
		defaults.put("portal.show.navigation", trueValue);
		defaults.put("portal_eval_sorting", "Name");
		// The $$name$$ markers are kept literally in the stored strings; this class does no
		// substitution on them.
		defaults.put("cpq.kopfzeile.generic", "Fragebogen: $$fragebogenname$$");
		defaults.put("cpq.head.generic", "Fragebogen: $$fragebogenname$$");
		defaults.put("cpq.kopfzeile.indiv", "$$evaluation$$, $$veranstaltung$$ ($$dozenten$$)");
		defaults.put("cpq.head.indiv",
				"Fragebogen zur Veranstaltung \"$$veranstaltung$$\"");
		defaults.put("cpq.filename.pattern", "Fragebogen_$$nummer$$_$$nachname$$");
		defaults.put("cpq.filename.pattern.generic", "Generischer_Fragebogen_$$fragebogenname$$");
		defaults.put("cpq.filename.pattern.coversheet", "Deckblatt_$$nummer$$_$$nachname$$");
		defaults.put("cpq.participants.filename.pattern",
				ParticipantFileDialog.FILENAME_PATTERN);
		defaults.put("cpq.survey.filename.pattern",
				SurveyQuestionnaireOptionsDialog.FILE_NAME_PREFIX);
		defaults.put("cpq.survey.instruction",
				SurveyQuestionnaireOptionsDialog.FILL_OUT_INSTRUCTION);
		defaults.put("survey.pq.header", SurveyPqDialog.PLACEHOLDER);
		defaults.put("survey.pq.heading", "Fragebogen");
		defaults.put("pg.2on1", SheetSettingsPanel.FALSE_STRING);
		/**
		 * Textausrichtung der Kopfzeilen
		 */
		defaults.put("cpq.heading.align", TextAlignment.CENTER.getValue());
		defaults.put("cpq.generic.heading.align", TextAlignment.LEFT.getValue());
		defaults.put("mdest.file", "$$nummer$$_$$nachname$$");
		defaults.put("studip.useonline", "T");
		defaults.put("studip.source", "demo.studip.de");
		defaults.put("vaabo.prepend",
				"Liebe Studierende,\nhier die Auflistung der Kurse, die seit der letzten Benachrichtigung neue Bewertungen erhalten haben:");
		defaults.put("vaabo.append", "mit freundlichen Grüßen,\nDas Evaluationsteam");
		defaults.put("vaabo.cc", "");
		defaults.put("vaabo.subject", "Neue Evaluations-Bewertungen");
		defaults.put("vaabo.subscribemail",
				"Guten Tag,\nSie sind jetzt auf den Kurs $$veranstaltung$$ abonniert. In Zukunft werden Sie benachrichtigt, falls neue Bewertungen für den Kurs vorliegen.\n\nDiese Mail wurde automatisch generiert.\n\nMit freundlichen Grüßen,\n   Das Evaluationsteam");
		defaults.put("vaabo.from", "ungueltig");
		defaults.put("vaabo.fromname", "");
		defaults.put("vaabo.subj", "Kurs abonniert");
		defaults.put("onePDFperPersonPattern", "$$nachname$$_$$vorname$$");
		defaults.put("export.raw", falseValue);
		defaults.put("export.personcode", falseValue);
		defaults.put("export.include.alternative", falseValue);
		defaults.put("export.paperonline", falseValue);
		defaults.put("export.include.freetexts", falseValue);
		defaults.put("fillout.instruction", AbstractPaperCreator.fillOutInstruction);
		defaults.put("klaus.scoring_algorithm", "1");
		defaults.put("klaus.look", AnswerSheetType.INTEGRATED.getCode() + "");
		defaults.put("klaus.use.generic.quest", falseValue);
		defaults.put("klaus.anonymous", falseValue);
		defaults.put("quest.multiperpdf", falseValue);
		defaults.put("multi_quests_static_abs", "20");
		defaults.put("multi_quests_dynamic_perc", "0");
		defaults.put("multi_quests_dynamic_abs", "5");
		defaults.put("multi_quests_dynamic", falseValue);
		defaults.put("evalres.pdfpat",
				"$$evaluation$$_$$type$$_$$grouptype$$_$$group$$");
		defaults.put("groupingres.pdfpat.text", "$$bereich$$_$$type$$");
		defaults.put("groupingres.pdfpat.graph",
				"Grafik_$$bereich$$_$$type$$");
		defaults.put("cph.filename.pattern",
				"Personenhistorie_$$nachname$$_$$vorname$$_$$sekretariat$$");
		/**
		 * Defaults für die PaperToken-Templates
		 */
		final PaperTokenType[] paperTokenTypes = PaperTokenType.values();
		// Each PaperTokenType adds three entries under its own title, subtitle and footer keys, so
		// four types add twelve keys unless keys coincide, in which case a later put overwrites an
		// earlier one.
		for (int i = 0; i < paperTokenTypes.length; i++) {
			final PaperTokenType pt = paperTokenTypes[i];
			defaults.put(pt.getTitleKey(), pt.getTitle());
			defaults.put(pt.getSubtitleKey(), pt.getSubtitle());
			defaults.put(pt.getFooterKey(), pt.getFooter());
		}
		defaults.put("paperAlignmentStrategy", AbstractPaperCreator.justification);
		defaults.put("cover.sheet.text",
				"Deckblatt zur Veranstaltung „$$veranstaltung$$“\n\nFragebogen: $$fragebogenname$$");
		defaults.put("print.question.numbers", trueValue);
		defaults.put("print.question.points", trueValue);
		defaults.put("user.klo.dividerlocation", "50");
		defaults.put("exam.participant.data", PrintOption.SHEET_HEADER_TEXT);
		defaults.put("exam.sheet.topright.anon", PrintOption.defaultText);
		defaults.put("exam.sheet.topright.generic", PrintOption.defaultCaption);
		defaults.put(PrintOption.TOP_RIGHT_KEY, PrintOption.headerTextNamed);
		defaults.put("exam.questionsheet.topright.anon", PrintOption.printedLabel);
		defaults.put("exam.questionsheet.topright.generic", PrintOption.emptyCaption);
		defaults.put("exam.questionsheet.topright", PrintOption.emptyHint);
		defaults.put("user.can.change.exam", trueValue);
		defaults.put("klaus.personal.result.partdata", PersonalResultGroup.defaultHeader);
		/**
		 * Flags, ob ein Logo angezeigt werden soll
		 */
		defaults.put("quest.use.logo", String.valueOf(Initializer.isPropertyTrue("user.uselogo")));
		defaults.put("klaus.scheinliste.use.logo", trueValue);
		defaults.put("klaus.aushang.use.logo", trueValue);
		defaults.put("klaus.presult.use.logo", trueValue);
		defaults.put("answersheet.filepattern", KlausApplication.PARTICIPANT_PLACEHOLDER);
		defaults.put("questsheet.filename", KlausApplication.QUESTIONNAIRE_FILENAME);
		defaults.put("exam.print.onepdf", trueValue);
		defaults.put("user.klo.printpagenumbers", trueValue);
		defaults.put("cpq.return.sheet", "");
		defaults.put("qp.pdftoken.title", PdfTokenOptionsPanel.defaultTitle);
		defaults.put("qp.pdftoken.subtitle", PdfTokenOptionsPanel.defaultSubtitle);
		defaults.put("qp.pdftoken.footer", PdfTokenOptionsPanel.defaultFooter);
		defaults.put("qp_token_practice", "");
		/** WEB-Template-Eigenschaften für Token */
		defaults.put("qp.web_header", "<img src=\"img?f=1&amp;n=defaultlogo\" "
				+ "alt=\"Logo\" style=\"margin-right:20px;\"><b>$$portaltitle$$</b><p></p>");
		// The footer is assembled once from the customer.name preference; $$version$$ and
		// $$impressurl$$ stay as markers in the stored string.
		defaults.put(
				"qp.web_footer",
				"<br><p><a class=\"footer\" href=\"http://www.vendor.example/\">Example Vendor</a>" + " | $$version$$ |\n"
						+ "      " + AppPreferences.getProperty("customer.name") + " |\n"
						+ "      <a class=\"footer\" href=\"$$" + "impressurl" + "$$\">Impressum</a></p>");
	}
	/**
	 * Instance cache keyed by CacheKey, which combines label and subject. getProperty reads
	 * through it and deleteByPrefix empties it.
	 */
	private static ValueSource cache = ViewFactory.create(new ResultRowFactory());
	/**
	 * In-memory value, filled by reload; changes reach the table only through finish.
	 */
	private String value = "";
	/**
	 * Key label plus owning subject. reload sets it to null when the key has neither a row nor a
	 * default, and later reloads then only log an error.
	 */
	CacheKey key;
	/**
	 * Set while the value must be read again; only a successful reload clears it.
	 */
	boolean dirty;
	DefaultProperty() {}
	@Override
	public final void begin() {
		dirty = true;
	}
	/**
	 * Only a cache lookup; the table is not touched until an accessor triggers reload.
	 */
	public static DefaultProperty getProperty(String key, Subject fach) {
		return (DefaultProperty) cache.lookup(new CacheKey(key, fach));
	}
	/**
	 * Inserts without checking for an existing row; createIfMissing does that check first. The
	 * statement goes back to the pool even when the insert throws.
	 */
	public static DefaultProperty create(String key, Subject fach, String value) {
		DbStatement statement = null;
		try {
			(statement = db.getPreparedStatement("INSERT INTO properties (fachid,keyrep,value) VALUES (?,?,?)"))
					.setInt(1, fach.getId().intValue());
			statement.setString(2, key);
			statement.setString(3, value);
			statement.executeUpdate();
		} finally {
			db.returnPreparedStatement(statement);
		}
		return getProperty(key, fach);
	}
	@Override
	public final void finish() {
		DbStatement statement = null;
		try {
			(statement = db.getPreparedStatement("UPDATE properties SET value=? WHERE keyrep=? AND fachid=?"))
					.setString(1, value);
			statement.setString(2, key.label);
			statement.setInt(3, key.owner.getId().intValue());
			statement.executeUpdate();
		} finally {
			db.returnPreparedStatement(statement);
		}
	}
	/**
	 * Counts matching rows, so duplicates also count as existing. count(*) always yields one row,
	 * which is why next() is called without a check.
	 */
	public static boolean exists(String key, int fachId) {
		DbStatement statement = null;
		try {
			(statement = db.getPreparedStatement("SELECT count(*) FROM properties WHERE keyrep=? AND fachid=?"))
					.setString(1, key);
			statement.setInt(2, fachId);
			ResultReader result;
			(result = statement.executeQuery()).next();
			return result.getInt(1) > 0;
		} finally {
			db.returnPreparedStatement(statement);
		}
	}
	public static boolean existsForOwner(String key, Subject fach) {
		return exists(key, fach.getId().intValue());
	}
	/**
	 * Synchronized, so two threads using the same instance cannot both see dirty and both insert
	 * the default.
	 */
	private synchronized void reload() {
		if (!dirty) return;
		if (key == null) {
			log.error("attempt to reload null");
			return;
		}
		if (log.isDebugEnabled()) log.debug(key.label + "," + key.owner + "/" + super.toString()
				+ ": (re)loading");
		Connection connection = null;
		SQLException error = null;
		PreparedStatement statement = null;
		PreparedStatement insertStatement = null;
		// The select and the possible insert share one transaction connection and are committed
		// together below.
		try {
			(statement = (connection = db.getTransactionConnection())
					.prepareStatement("SELECT value FROM properties WHERE keyrep=? AND fachid=?"))
					.setString(1, key.label);
			statement.setInt(2, key.owner.getId().intValue());
			final ResultSet resultSet;
			final String string;
			// If several rows match, only the first is read.
			if ((resultSet = statement.executeQuery()).next()) string = resultSet.getString("value");
			else {
				if (!defaults.containsKey(key.label)) {
					log.info("not in db: " + key.label);
					key = null;
					return;
				}
				(insertStatement = connection.prepareStatement("INSERT INTO properties (fachid,keyrep,value) VALUES (?,?,?)"))
						.setInt(1, key.owner.getId().intValue());
				insertStatement.setString(2, key.label);
				insertStatement.setString(3, (String) defaults.get(key.label));
				insertStatement.executeUpdate();
				string = (String) defaults.get(key.label);
			}
			connection.commit();
			// dirty must be cleared before setValue, because setValue calls reload first;
			// otherwise reload would re-enter itself without end.
			dirty = false;
			setValue(string);
		} catch (SQLException e) {
			log.error("while reloading DefaultProperty", e);
			error = e;
		} finally {
			// Each close is guarded separately, so a failing close neither skips the other close
			// nor the connection return.
			if (insertStatement != null) try {
				insertStatement.close();
			} catch (SQLException closeError) {
				log.warn("while closing statement", closeError);
			}
			if (statement != null) try {
				statement.close();
			} catch (SQLException closeError) {
				log.warn("while closing statement", closeError);
			}
			// Receives the caught exception, or null after a successful commit.
			db.returnTransactionConnection(connection, error);
		}
	}
	/**
	 * Every accessor reloads first, so a stale value is refreshed before use.
	 */
	public final String getKey() {
		reload();
		return key.label;
	}
	public final String getValue() {
		reload();
		return value;
	}
	/**
	 * reload runs before the assignment, so a pending load cannot overwrite the new value on a
	 * later access.
	 */
	public final void setValue(String value) {
		reload();
		this.value = value;
	}
	public final Subject getOwner() {
		reload();
		return key.owner;
	}
	/**
	 * Inserts only when no row is counted for this key and subject.
	 */
	public static void createIfMissing(String key, Subject subject, String value) {
		if (!existsForOwner(key, subject)) create(key, subject, value);
	}
	/**
	 * Only "true" in any letter case gives true; for example "TRUE" gives true, while "T" or "1"
	 * give false.
	 */
	public final boolean isEnabled() {
		String string;
		return (string = getValue()).equalsIgnoreCase(String.valueOf(Boolean.TRUE));
	}
	public final void setEnabled(boolean flag) {
		setValue(flag ? String.valueOf(Boolean.TRUE) : String.valueOf(Boolean.FALSE));
	}
	/**
	 * getOwner and getKey reload first. Setting dirty afterwards makes the next access read the
	 * table again, which re-inserts the default if one exists.
	 */
	public final void delete() {
		DbStatement statement = null;
		try {
			(statement = db.getPreparedStatement("DELETE FROM properties WHERE fachid=? AND keyrep=?")).setInt(1,
					getOwner().getId().intValue());
			statement.setString(2, getKey());
			statement.executeUpdate();
			dirty = true;
		} finally {
			db.returnPreparedStatement(statement);
		}
	}
	/**
	 * Unparsable values such as "abc" or "" are logged and read as 0.
	 */
	public final int getInt() {
		try {
			return Integer.parseInt(getValue());
		} catch (NumberFormatException e) {
			log.error("Illegal value for default property key " + getKey() + " :" + getValue(), e);
			return 0;
		}
	}
	/**
	 * The prefix must be non-blank, and a null prefix fails on trim. A blank or null extra prefix
	 * falls back to prefix, so both LIKE patterns match the same keys. % and _ inside a prefix act
	 * as LIKE wildcards.
	 */
	public static void deleteByPrefix(Subject subject, String prefix, String extraPrefix) {
		if (prefix.trim().length() == 0) throw new IllegalArgumentException(
				"Can not delete properties without prefix");
		if (extraPrefix == null || extraPrefix.trim().length() == 0) {
			log.warn("Ignoring second arguemnt because it is null or empty");
			extraPrefix = prefix;
		}
		String prefixPattern = prefix + "%";
		String extraPrefixPattern = extraPrefix + "%";
		DbStatement statement = null;
		try {
			(statement = db.getPreparedStatement("DELETE FROM properties WHERE fachid=? AND (keyrep like ? OR keyrep like ?)"))
					.setInt(1, subject.getId().intValue());
			statement.setString(2, prefixPattern);
			statement.setString(3, extraPrefixPattern);
			statement.executeUpdate();
		} finally {
			db.returnPreparedStatement(statement);
		}
		// Runs only after the delete succeeded; if the delete throws, the cache is left as it was.
		cache.clear();
	}
	@Override
	public final Object createMainPanel() {
		return key;
	}
}
