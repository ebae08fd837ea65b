/*
 * Startup class for the Klaus exam program, built on FileDbMain, which opens the exam database
 * from a single data file. It supplies the file suffix, database name, start dialog and file
 * filter, and after the start dialog it extracts klausur.xml so that initDatabase can import the
 * exam catalog from it. Before the main window opens, it repairs duplicate external question ids
 * and, where needed, rebuilds permutations. Static helpers create student sessions and check
 * licence-based participant limits, which MainFrame.requireOpenEvaluation() needs an open
 * evaluation to answer.
 */
package de.talvano.zensus.gui;

import de.talvano.common.Stuff;
import de.talvano.common.actions.ActionRunner;
import de.talvano.common.images.Images;
import de.talvano.zensus.Initializer;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import app.survey.Evaluation;
import app.survey.CatalogKey;
import app.survey.ExamData;
import app.survey.Person;
import app.survey.Questionnaire;
import app.survey.KlausApplication;
import app.survey.QuestionnaireFileFilter;
import app.survey.PermutationBuilder;
import app.survey.StartupDialog;
import app.survey.EventRecord;
import app.survey.ScoreCalculator;
import app.survey.DatabaseConnectionInfo;
import app.survey.CourseRecord;
import app.survey.SupervisorMain;
import app.survey.EvaluationKey;
import app.survey.QuestionCatalogImport;
import app.survey.StoredDocument;
import app.survey.User;
import app.survey.Question;
import app.survey.MainFrame;
import app.survey.Evaluation2;
import app.survey.StoredQuestionBlock;
import app.survey.AnswerSheetType;
import app.survey.Messages;
import app.survey.ImportBundle;
import app.survey.EvalType;
import app.survey.SystemPaths;
import app.survey.QuestionCatalog;
import app.survey.UiFactory;
import app.survey.StartupScreen;
import app.survey.GlobalEvaluation;
import app.survey.Subject;
import app.survey.EvalProperty;
import app.survey.DefaultProperty;
import app.survey.ProductType;
import app.survey.AppPreferences;
import app.survey.Secretariat;
import app.survey.LicenseKey;

import org.apache.log4j.Logger;

/**
 * Hauptklasse für die Anwendung Klaus.
 */
public class KlausMain extends FileDbMain {
	private static final Logger log = Logger.getLogger(KlausMain.class);

	/**
	 * Update paths
	 */
	public static final String[] updateUrls = new String[] {"http://www.update-server.example/material/update/klaus/", "http://www.update-mirror.example/material/update/klaus/"};	

	/**
	 * Tool for formatting ids. Ids are formatted with six digits.
	 */
	private static DecimalFormat idFormat = new DecimalFormat("000000");

	/**
	 * Die aus der Datendatei entpackte Klausur-XML-Datei.
	 */
	private File klausurFile = null;

	/* (non-Javadoc)
	 * @see de.talvano.zensus.gui.FileDbMain#updateLocations()
	 */
	@Override
	String[] updateLocations() {
		// Returns the shared static array itself, so any change a caller makes to it also changes
		// updateUrls.
		return updateUrls;
	}

	/**
	 * Hier wird der eingestellte Update Schlüssel ermittelt. Damit wird dann
	 * das richtige Update ermittelt.
	 *
	 * @return den String zum ermitteln der richtigen Stufe für ein Update.
	 */
	@Override
	public final String getUpdateKey() {
		return AppPreferences.getProperty("download.update.append");
	}

	/* (non-Javadoc)
	 * @see de.talvano.zensus.gui.FileDbMain#showSplash()
	 */
	@Override
	public final String showSplash() {
		// FileDbMain uses this as the data file suffix, both to look for a backup in openFile and
		// to name the temporary database directory in startLogin.
		return Messages.getMessage("klaus.xx.filesuffix", new Object[0]);
	}

	/* (non-Javadoc)
	 * @see de.talvano.zensus.gui.FileDbMain#connectAndLogin()
	 */
	@Override
	final String connectAndLogin() {
		// getDefaultUser looks up the user by this name, so it must match the name initDatabase
		// gives the user it creates.
		return "Klaus";
	}

	/**
	 * @see Main#getAppName()
	 */
	@Override
	protected final String getAppName() {
		return Messages.getMessage("klauswindow.title", new Object[0]);
	}

	/**
	 * @see Main#getSplashTitle()
	 */
	@Override
	protected final String getSplashTitle() {
		// Returns the resource name of the splash image, which depends on whether the licence is a
		// light one.
		return isLightLicence() ? "klaus-splash.png" : "klaus-splash-rotstift.png";
	}

	/**
	 * Das eigentliche Hauptprogramm.
	 */
	public static void main(String[] args) {
		// runMain drives startup through this instance, which in turn calls getDefaultDbConfig and
		// shows the start dialog.
		runMain(args, new KlausMain());
	}

	/* (non-Javadoc)
	 * @see Main#checkStartupError()
	 */
	@Override
	final String checkStartupError() {
		if (!isLightLicence()) {
			String currentFeature = null;

			// These checks run in order and each match overwrites currentFeature, so only the last
			// matching feature is named in the message. For example, a matrix look together with
			// an id number mark reports the unbound questionnaires text.
			if (KlausApplication.getLookSetting() == AnswerSheetType.MATRIX) {
				currentFeature = Messages
						.getMessage("klausmain.er.matrix.look", new Object[0]);
			}

			if (KlausApplication.getLookSetting() == AnswerSheetType.FIXED) {
				currentFeature = Messages.getMessage("klausmain.er.fixed.look", new Object[0]);
			}

			if (KlausApplication.useGenericQuestionnaire()) {
				currentFeature = Messages
						.getMessage("klausmain.er.generic.questionnaire", new Object[0]);
			}

			if (KlausApplication.hasIdNumberMark()) {
				currentFeature = Messages
						.getMessage("klausmain.er.unbound.questionnaires", new Object[0]);
			}

			if (currentFeature != null) {
				return Messages.getMessage("klausmain.er.feature.not.supported.exiting", new Object[] { currentFeature });
			}
		}

		// A limit of -1 means no limit, so the count check is skipped.
		int maxParticipants = getParticipantLimit();

		if (maxParticipants != -1) {
			// Startup fails only when the count is strictly above the limit, so a count equal to
			// the limit still opens. hasParticipantCapacity then refuses further sessions.
			if (MainFrame.requireOpenEvaluation().countQuestions() > maxParticipants) {
				return Messages.getMessage("klausmain.er.too.may.participants", new Object[] { Integer.valueOf(maxParticipants) });
			}
		}

		// If no licence check fails, the result comes from the inherited checks.
		return super.checkStartupError();
	}

	/**
	 * Initialize empty database with default content.
	 */
	@Override
	protected final void initDatabase() {
		Initializer.getDataModel().resetSequence("fachseq");

		Subject fach = Subject.getDefault();

		// The name must equal the value returned by connectAndLogin, or getDefaultUser will not
		// find this user.
		User user = User.create("Klaus", "", "", "", "");
		LinkedList flist = new LinkedList();
		flist.add(fach);
		user.setSubjects(flist);

		Evaluation2 eval = Evaluation2.create("Klaus", fach, GlobalEvaluation.nullEvaluation);
		// The same bundled image is stored under three keys, so each logo can be replaced on its
		// own later.
		StoredDocument.create("klausur.user.logo", eval.getFaculty(), "image/png", Images.class
				.getResourceAsStream("klaus2_grau.png"), 4337L, "");

		StoredDocument.create("klaus.scheinLogo", eval.getFaculty(), "image/png", Images.class
				.getResourceAsStream("klaus2_grau.png"), 4337L, "");

		StoredDocument.create("klaus.aushangLogo", eval.getFaculty(), "image/png", Images.class
				.getResourceAsStream("klaus2_grau.png"), 4337L, "");

		EvalProperty.set("fillout.instruction", eval, KlausApplication.FILLOUT_LABEL);
		DefaultProperty.create("klaus.personal_result_annotation", eval.getFaculty(),
				KlausApplication.INTRO_TEXT);

		QuestionCatalog qcat;

		// klausurFile is set only when checkForUpdates found klausur.xml in the data file. The
		// import runs synchronously through submitAndWait, so its first catalog link already
		// exists on the next line.
		if (klausurFile != null) {
			QuestionCatalogImport task = new QuestionCatalogImport();
			task.setFileName(klausurFile.getAbsolutePath());
			task.setEvaluation(eval);
			ActionRunner.submitAndWait(task);
			qcat = eval.getCatalogLink(0);
		} else {
			// With no exam file, an empty catalog is created instead, titled with the localized
			// exam name.
			final String title = Messages.getMessage("klaus.de.exam.name", new Object[0]);
			EvaluationKey evalKey = new EvaluationKey(title, eval, title, "", StoredQuestionBlock.findByData(new EventRecord()), 0);
			qcat = QuestionCatalog.create(evalKey);
		}

		// Links the single catalog, imported or new, to the evaluation type. Both objects are
		// finished after the link is set.
		EvalType type = EvalType.byKey(new CatalogKey("Klaus-Typ", eval));

		LinkedList qlist = new LinkedList();
		qlist.add(qcat);

		type.setCatalogs(qlist);
		qcat.finish();
		type.finish();

		SupervisorMain.showSplash();
	}

	/**
	 * @see Main#getDbDistribution()
	 */
	@Override
	protected final ProductType getDbDistribution() {
		return ProductType.KLAUS;
	}

	/**
	 * @see Main#getStartupSteps()
	 */
	@Override
	protected final String[] getStartupSteps() {
		return new String[] {
				Messages.getMessage("klausplash.progress.1", new Object[0]),
				Messages.getMessage("klausplash.progress.2", new Object[0]),
				Messages.getMessage("klausplash.progress.3", new Object[0]),
				Messages.getMessage("klausplash.progress.4", new Object[0]),
				Messages.getMessage("klausplash.progress.5", new Object[0]),
				Messages.getMessage("klausplash.progress.6", new Object[0]),
				Messages.getMessage("klausplash.progress.7", new Object[0]),
				Messages.getMessage("klausplash.progress.8", new Object[0])
		};
	}

	/**
	 * Erzeugt ein neues Klaus Hauptfenster.
	 *
	 * @return das Klaus Hauptfenster
	 */
	@Override
	protected final MainFrame createMainWindow(User user, boolean isNewDb) {
		// dups collects every question that shares an external id with an earlier one, and byExtId
		// maps each id to the first question seen with it. With ids A, B, A, dups ends up holding
		// the first and the third question.
		Vector dups = new Vector();
		HashMap byExtId = new HashMap();

		QuestionCatalog exam = KlausApplication.getExam();

		// Pruefen, ob in der Hauptgruppe externe IDs doppelt vorkommen
		for (int i = 0; i < exam.countElements(); i++) {
			Question q = exam.getElement(i);
			String extId = q.getExternalId();

			if (extId != null) {
				Question old = (Question) byExtId.get(extId);

				if (old != null) {
					// The first holder of an id is added only once, even when three or more
					// questions share it.
					if (!dups.contains(old)) {
						dups.add(old);
					}

					dups.add(q);
				} else {
					byExtId.put(extId, q);
				}
			}
		}

		// Pruefen ob diese Datei waehrend des Imports beschaedigt wurde
		if (!dups.isEmpty()) {
			// isPur is true once questionnaires exist. If there are also permutations, the
			// duplicates are left as they are and only a dialog is shown.
			boolean isPur = Questionnaire.countAll() > 0;
			boolean hasPerm = KlausApplication.getExam().hasPermutations();

			if (isPur && hasPerm) {
				UiFactory.openDialog("Doppelte IDs", "Diese Klaus-Datei ist leider defekt,\n" + //
						"es wurden m\u00f6glicherweise Fragen doppelt auf Varianten verteilt.\n" + //
						"Bitte wenden Sie sich an den Support: 030-5550 1000.");
			} else {
				// Otherwise each duplicate gets the unique id "d" plus its database id. For
				// example, the question with id 17 becomes "d17".
				for (Iterator it = dups.iterator(); it.hasNext();) {
					Question q = (Question) it.next();
					q.setExternalId("d" + q.getId());
					q.finish();
				}
			}

			// With no questionnaires yet, the permutations are rebuilt under their old names so
			// that they match the corrected ids.
			if (!isPur && hasPerm) {
				// The names are copied before any permutation is removed, because
				// PermutationBuilder recreates the permutations from these names.
				String[] allPerms = new String[exam.countPermutations()];

				for (int i = 0; i < allPerms.length; i++) {
					allPerms[i] = exam.getPermutationName(i);
				}

				// Permutationen verwerfen
				exam.removeLastPermutation();
				exam.finish();

				// Kompletten Satz neu anlegen
				List fixes = PermutationBuilder.createPermutations(allPerms, exam);

				for (Iterator it = fixes.iterator(); it.hasNext();) {
					ImportBundle bundle = (ImportBundle) it.next();
					exam.addPermutation(bundle);
				}
				
				exam.finish();
			}
		}

		// Reached in every case, with the duplicate checks done first. The main window gets the
		// database directory and the data file set by FileDbMain.
		return new KlausApplication(user, dbDirectory, dataFile, isNewDb);
	}

	/* (non-Javadoc)
	 * @see de.talvano.zensus.gui.FileDbMain#checkForUpdates()
	 */
	@Override
	final DatabaseConnectionInfo checkForUpdates() {
		try {
			// Only klausur.xml is extracted here. When it is found, a config is returned at once,
			// so openFile in FileDbMain returns before its full unzip.
			klausurFile = Stuff.extractFile(this.dataFile, "klausur.xml");
		} catch (IOException io) {
			log.error("not unzippable", io);
			JOptionPane.showMessageDialog(splash, Messages
					.getMessage("generic.er.could.not.load", new Object[0]), Messages
					.getMessage("klausloaderror.er.title", new Object[0]),
					JOptionPane.ERROR_MESSAGE);
			MainFrame.exitApplication(1);
		}

		// If the entry is missing, null is returned and openFile goes on to unzip the whole
		// archive.
		if (this.klausurFile != null) {
			return buildDbConfig();
		}
		
		return null;
	}

	/**
	 * Display message "Klaus file has to be updated".
	 */
	@Override
	protected final String getNeedUpdateMessage() {
		return Messages.getMessage("klausupdate.qu.update.file", new Object[0]);
	}

	/**
	 * Generiert eine neue id fuer einen studenten.
	 */
	public static String nextStudentId() {
		// The id is the current row count padded to six digits: 42 rows give "000042". A count
		// above 999999 prints with more digits, because the pattern sets only a minimum.
		return idFormat.format(Evaluation.countAllRows());
	}

	/**
	 * Diese Methode sagt aus, ob noch ein Stud dran genommen werden darf.
	 */
	public static boolean hasParticipantCapacity() {
		int maxParticipants = getParticipantLimit();

		// -1 stands for no licence limit or an invalid licence, as returned by
		// getParticipantLimit.
		if (maxParticipants == -1) {
			return true;
		}

		// A limit of 30 allows a new session at 29 but not at 30.
		if (MainFrame.requireOpenEvaluation().countQuestions() < maxParticipants) {
			return true;
		}

		return false;
	}

	/**
	 * Erzeugt eine leere Session und einen Student.
	 */
	public static Evaluation createSession(String name, String vorname, int version, String matnr) {
		// The student record is tied to the fach that is open in the main frame, so a database
		// must already be loaded.
		Person student = Person.create(new CourseRecord("", vorname,
				name, Secretariat.NULL_INSTANCE, "", Boolean.FALSE, Boolean.FALSE,
				MainFrame.requireOpenFach(), matnr, null));

		// nextStudentId runs before createAndSave, so the new row is not yet counted and the first
		// session gets "000000". The version number is stored as its decimal string.
		Evaluation ds = Evaluation.createAndSave(new ExamData(
				MainFrame.requireOpenEvaluation(), version + "", nextStudentId(), student,
				KlausApplication.getOrCreateDocument(), KlausApplication
						.createExamSession(), null, 0, Boolean.FALSE, null, null, null, null));

		return ds;
	}

	/**
	 * Create session with empty data.
	 */
	public static Evaluation createDefaultSession() {
		// Creates a session with version 0 and empty name, first name and matriculation number.
		return createSession("", "", 0, "");
	}

	public static List getSessions() {
		// The list is filtered in place through its iterator, so it must support remove.
		List result = Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation());

		for (Iterator it = result.iterator(); it.hasNext();) {
			Evaluation ds = (Evaluation) it.next();

			// A session is dropped only when it has no scans and no score. If either one is
			// present, the session is kept.
			if (ds.countScans() == 0 && !ScoreCalculator.hasScore(ds)) {
				it.remove();
			}
		}

		return result;
	}

	/**
	 * @see Main#getAppId()
	 */
	@Override
	protected final String getAppId() {
		return SystemPaths.getPropsFilePath(".klaus.properties");
	}

	/**
	 * @see Main#getShortName()
	 */
	@Override
	protected final String getShortName() {
		// Falls back in steps: the update key, then "devel-" plus the licence type, then
		// "unknown". For example, with no update key and licence type "x", the result is
		// "klaus/devel-x".
		String key = null;

		try {
			Properties props = Initializer.loadProperties();
			key = (String) props.get("download.update.append");

			if (key == null) {
				key = (String) props.get("klaus.licencetype");

				if (key != null) {
					key = "devel-" + key;
				}
			}
		} catch (IOException ignore) {
		}

		// A failed properties load also ends here, because the IOException leaves key null.
		if (key == null) {
			key = "unknown";
		}

		return "klaus/" + key;
	}
	
	/* (non-Javadoc)
	 * @see de.talvano.zensus.gui.FileDbMain#createStartDialog()
	 */
	@Override
	final StartupDialog createStartDialog() {
		return new StartupScreen();
	}
	
	/* (non-Javadoc)
	 * @see de.talvano.zensus.gui.FileDbMain#getFileFilter(boolean)
	 */
	@Override
	final FileFilter getFileFilter(boolean createNew) {
		// The createNew flag is not used, so new and existing files get the same filter.
		return new QuestionnaireFileFilter(false);
	}
	
	/* (non-Javadoc)
	 * @see de.talvano.zensus.gui.FileDbMain#getDbName()
	 */
	@Override
	final String getDbName() {
		// buildDbConfig joins this name to dbDirectory to form the file part of the HSQLDB JDBC
		// URL.
		return "klausdb";
	}

	/**
	 * @return the download url from the preferences
	 */
	@Override
	public final String getClientVersion() {
		return AppPreferences.getProperty("download.url");
	}
	
	/**
	 * @return Der bei der Authentifizierung, sowie als Klaus-Lizenz-Bezeichnung
	 *         verwendete String.
	 */
	private static String getLicenceType() {
		String licenceType = null;

		// A validated licence takes precedence. The preference value is read only when there is no
		// licence.
		if (Initializer.isLicenced()) {
			licenceType = Initializer.getValidationLicence().getProduct();
		} else {
			licenceType = AppPreferences.getProperty("klaus.licencetype");
		}

		return licenceType;
	}

	/**
	 * @return <code>true</code> bei der Lizenz "klaus-i" oder "klaus-m".
	 */
	public static boolean isLightLicence() {
		String productName = getLicenceType(); 

		if (productName != null) {
			// The comparison is exact and case-sensitive, and a null type counts as not light.
			if (productName.equals("klaus-i") || productName.equals("klaus-m")) {
				return true;
			}
		}

		return false;
	}

	public static boolean isMatrixLicence() {
		String productName = getLicenceType();

		// Only "klaus-m" counts here, so a matrix licence is also a light licence.
		if (productName != null && productName.equals("klaus-m")) {
			return true;
		}

		return false;
	}

	/**
	 * Maximal erlaubte Teilnehmeranzahl als gegeben ueber den
	 * LizenzSchluessel.
	 *
	 * @return Ein Wert von <code>-1</code> signalisiert dass die Lizenz keine
	 *         Teilnehmereinschraenkung vorsieht. Oder es ist keine Lizenz
	 *         vorhanden.
	 */
	public static int getParticipantLimit() {
		LicenseKey key = Initializer.getLicence();

		// An invalid licence returns -1 before the key is read, so it has no participant limit.
		if (Initializer.isLicenceInvalid()) {
			return -1;
		}

		if (key != null) {
			// The limit comes from the key's page limit.
			return key.getPageLimit();
		}

		return -1;
	}
}
