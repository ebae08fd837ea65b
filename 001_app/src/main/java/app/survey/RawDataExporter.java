/*
 * Writes the raw survey data of one or more evaluations into a set of text files: ratings,
 * averages, definitions, comments and an SPSS syntax file, plus optionally persons and a course
 * list. One of three start methods picks the mode and inputs. writeBody then opens the writers,
 * writes the header files and has the single RawDataExportTask write each evaluation's rows. With
 * ranking enabled, per-evaluation and per-person scores are computed first and handed to that
 * task. Flags and the quote character must be set before writeBody runs.
 */
package app.survey;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

/**
 * Exportiert die Rohdaten von Veranstaltungen in Dateien.
 */
public class RawDataExporter extends RawDataExporterBase {
	/**
	 * One task instance is reconfigured and executed for every evaluation, and getNextTask also
	 * returns it.
	 */
	private RawDataExportTask exporter = new RawDataExportTask(this);
	
	
	static {
		Logger.getLogger(RawDataExporter.class);
	}

	private List events;

	/*
	 * Exportmodus: 0 = eine Veranstaltung, 1 = je Veranstaltung ein eigenes Verzeichnis,
	 * 2 = alle Veranstaltungen in gemeinsamen Dateien.
	 */
	private int mode;

	/*
	 * Zeichen für Anfang und Ende von Strings; Standard: Anführungszeichen.
	 */
	private String quoteChar = "\"";

	private int progress;

	/**
	 * Question entries that the columns are built from. In mode 1 they are null until writeBody
	 * recomputes them for each event.
	 */
	private List attributes;

	/** Ausgabeverzeichnis der Datendateien. */
	private File outputDir;

	/** Muster für die Verzeichnisnamen beim Export je Veranstaltung. */
	private FileNamePattern labelSource;

	/**
	 * Name der Datei, die die Bewertungsdaten enthalten wird.
	 */
	public final static String dataFileName = Messages.getMessage("rawdataexport.de.data.file.name");

	/**
	 * Name der Datei, die die Durchschnittswerte enthalten wird.
	 */
	private static String avgFileName = Messages
			.getMessage("rawdataexport.de.avg.file.name");

	private PrintWriter coursesWriter;

	private PrintWriter dataWriter;

	private PrintWriter avgWriter;

	private PrintWriter definitionsWriter;

	/**
	 * Null unless withPersonId was set when the writers were opened.
	 */
	private PrintWriter personsWriter;

	private PrintWriter commentsWriter;

	/** Schreibt die SPSS-Syntaxdatei. */
	private PrintWriter spssWriter;

	/** Steuert, ob beim Export die Rankingwerte berechnet werden. */
	private boolean rankingEnabled;

	/**
	 * Built from quoteChar on the first call and then cached, so the quote character must be set
	 * before the formatter is first requested.
	 */
	private PlainTextExtractor format;
	
	


	@Override
	protected final PlainTextExtractor createFormatter() {
		if (format == null) {
			format = new QuotedStringEscaper(quoteChar);
		}

		return format;
	}

	/**
	 * Richtet den Exportmodus Veranstaltungsexport ein.
	 * 
	 * @param courses
	 *            Auflistung der Veranstaltungen, für die der Export erzeugt wird.
	 * @param attributes
	 *            Auflistung der Fragen.
	 * @param outputDir
	 *            Ausgabeverzeichnis der Datendateien
	 */
	public final void startCourseExport(List courses, List attributes, File outputDir) {
		// Mode 2: all events share one set of files, and the caller supplies the question list.
		mode = 2;

		this.outputDir = outputDir;

		events = courses;
		this.attributes = attributes;

		labelSource = null;
	}

	/**
	 * Richtet den Exportmodus Veranstaltungsexport ein.
	 * 
	 * @param e
	 *            Veranstaltung, für die der Export erzeugt wird.
	 */
	public final void startEventExport(Evaluation e, File outputDir) {
		mode = 0;

		this.outputDir = outputDir;

		// Mode 0 wraps the single event in a list, so getCourses and getPriority work unchanged.
		events = new Vector(1);
		events.add(e);

		// Uses the current withOwners value, so setIncludeComments must be called before this
		// method.
		attributes = computeRankings(e, withOwners);

		labelSource = null;
	}

	/**
	 * Richtet den Exportmodus Veranstaltungsexport ein.
	 * 
	 * @param events
	 *            Veranstaltungen, für die der Export erzeugt wird.
	 * @param pathPattern
	 *            Muster für die Verzeichnisnamen der einzelnen Veranstaltungen.
	 */
	public final void startPerEventExport(List events, File outputDir, String pathPattern) {
		mode = 1;

		this.outputDir = outputDir;

		this.events = events;

		attributes = null;

		labelSource = new FileNamePattern(pathPattern);
	}

	@Override
	final void writeBody() {
		progress = 0;

		// Null or empty events, or a null outputDir, throw IllegalArgumentException before any
		// file is opened.
		if (events != null && !events.isEmpty() && outputDir != null) {
			HashMap rankingMap = null;
			if (rankingEnabled) {
				setProgressPercent(1, Messages.getMessage("rawdataexport.pr.calculate.ranking"), Messages
						.getMessage("rawdataexport.pr.calculate.ranking"));

				// Nested map of evaluation to (person to score). It stays null when ranking is
				// off.
				rankingMap = buildRankingMap();
			}

			// Columns come from attributes as it stands now; mode 1 builds them per event below.
			List columns = attributes == null ? null : buildColumns(attributes);

			if (mode == 2) {
				// Alle Veranst. in gemeinsame Datei packen

				openWriters(outputDir);
				try {

				// Mode 2 writes the course list and person definitions for all events before the
				// header files and the per-event rows.
				writeCourseDefinitions(coursesWriter, events, this);

				checkAborted();

				// Personen zuerst
				writePersonDefinitions(personsWriter, events, this);

				writeExport(columns, definitionsWriter, spssWriter, dataWriter, avgWriter, commentsWriter, rankingEnabled);

				// Alle Fragebogen abwickeln
				for (int i = 0; i < events.size(); i++) {
					Evaluation e = (Evaluation) events.get(i);

					checkAborted();

					reportProgress(i, events.size(), Messages.getMessage("rawdataexport.pr.raw.data.export"), e.getName2());

					// Evaluations without any ratings are skipped but still counted in the
					// progress report.
					if (e.countAll() > 0) {
						exporter.configure(e, columns, attributes, dataWriter, avgWriter, rankingMap, commentsWriter, exporter);
						exporter.execute();
					}
				}

				} finally {
					closeWriters();
				}
			} else if (mode == 1) {
				for (int i = 0; i < events.size(); i++) {
					Evaluation e = (Evaluation) events.get(i);

					reportProgress(i, events.size(), Messages.getMessage("rawdataexport.pr.raw.data.export"), e.getName2());

					if (e.countAll() > 0) {
						// Each event gets its own subdirectory, named by the path pattern from the
						// event and its lecturer.
						File targetDir = new File(outputDir, labelSource.getFileName(e, e.getLecturer()));
						// mkdirs also returns false when the directory already exists, so an
						// existing directory is reported as an error and that event is skipped.
						if (!targetDir.mkdirs()) {
							MessageHub
									.reportError(Messages.getMessage("rawdataexport.err.could.not.create.directory") + targetDir);
						} else {
							// Questions and columns are rebuilt per event and overwrite the
							// attributes field.
							attributes = computeRankings(e, withOwners);
							columns = buildColumns(attributes);

							openWriters(targetDir);
							try {

							writeExport(columns, definitionsWriter, spssWriter, dataWriter, avgWriter, commentsWriter, rankingEnabled);

							checkAborted();

							Vector x = new Vector(1);
							x.add(e);
							// Person definitions here cover only the current event, and the export
							// task is passed instead of this exporter.
							if (withPersonId) {
								writePersonDefinitions(personsWriter, x, exporter);
							}

							exporter.configure(e, columns, attributes, dataWriter, avgWriter, rankingMap, commentsWriter, exporter);
							exporter.execute();

							} finally {
								closeWriters();
							}
						}
					}
				}
			} else if (mode == 0) {
				// Mode 0 writes nothing, and creates no files, unless the single event has
				// ratings.
				Evaluation e = (Evaluation) events.get(0);

				if (e.hasAnyRatings()) {
					openWriters(outputDir);
					try {

					writeExport(columns, definitionsWriter, spssWriter, dataWriter, avgWriter, commentsWriter, rankingEnabled);

					exporter.configure(e, columns, attributes, dataWriter, avgWriter, rankingMap, commentsWriter, this);
					exporter.execute();

					// Unlike modes 1 and 2, person definitions are written after the rating rows.
					if (withPersonId) {
						writePersonDefinitions(personsWriter, events, exporter);
					}

					} finally {
						closeWriters();
					}
				}
			} else
				throw new IllegalStateException();
		} else
			throw new IllegalArgumentException("Keine geeigneten Veranstaltungen f\u00fcr den Export vorhanden.");
	}

	@Override
	final List getCourses() {
		return events;
	}

	/**
	 * Feeds every lecturer of every event through one RankingCalculator. handle selects the pair,
	 * each sample row visits the calculator, and start stores the score. A rejected pair yields no
	 * rows and no score. The worst value from RankingSettings is the start of the score range.
	 */
	private HashMap buildRankingMap() {
		RankingCalculator rc = new RankingCalculator();
		rc.configure(RankingSettings.getMinVotes(), RankingSettings.getMinVotesPercent(), RankingSettings.getWorstValue(),
				RankingSettings.getBestValue());
		for (Iterator iter = events.iterator(); iter.hasNext();) {
			Evaluation e = (Evaluation) iter.next();
			Vector persons = e.getAllLecturers();
			for (int i = 0; i < persons.size(); i++) {
				rc.handle(e, (Person) persons.elementAt(i));
				Vector rows = rc.getSamples();
				for (int j = 0; j < rows.size(); j++) {
					((QuestionnaireRow) rows.elementAt(j)).accept(rc);
				}
				rc.start();
			}
		}

		HashMap allScores = new HashMap();
		for (Iterator iter = rc.getRankings().iterator(); iter.hasNext();) {
			ScoreEntry el = (ScoreEntry) iter.next();
			// Groups the sorted scores first by exam, then by person.
			HashMap scores = (HashMap) allScores.get(el.getExam());
			if (scores == null) {
				scores = new HashMap();
				allScores.put(el.getExam(), scores);
			}

			scores.put(el.getPerson(), el.getPoints());
		}

		return allScores;
	}

	/**
	 * Only the writers that some modes leave null are guarded.
	 */
	private void closeWriters() {
		dataWriter.close();
		definitionsWriter.close();
		avgWriter.close();

		if (personsWriter != null) {
			personsWriter.close();
		}
		commentsWriter.close();

		if (spssWriter != null) {
			spssWriter.close();
		}

		if (mode == 2 && coursesWriter != null) {
			coursesWriter.close();
		}
	}

	/**
	 * Legt das Zeichen fest, das Anfang und Ende von Zeichenketten anzeigt.
	 */
	public final void setQuoteChar(char ch) {
		this.quoteChar = String.valueOf(ch);
	}

	public final boolean hasAnyHint() {
		return false;
	}

	public final int getRowLimit() {
		return 0;
	}

	@Override
	public final ProgressTask getNextTask() {
		return exporter;
	}

	@SneakyThrows
	private void openWriters(File dir) {
		try {
			dataWriter = new PrintWriter(new FileWriter(new File(dir, dataFileName)));
			avgWriter = new PrintWriter(new FileWriter(new File(dir, avgFileName)));
			definitionsWriter = new PrintWriter(new FileWriter(new File(dir, Messages
					.getMessage("rawdataexport.de.definitions.file.name"))));

			if (withPersonId) {
				personsWriter = new PrintWriter(new FileWriter(new File(dir, Messages
						.getMessage("rawdataexport.de.persons.file.name"))));
			} else {
				personsWriter = null;
			}

			if (mode == 2) {
				coursesWriter = new PrintWriter(new FileWriter(new File(dir, Messages
						.getMessage("rawdataexport.de.courses.file.name"))));
			} else {
				coursesWriter = null;
			}

			commentsWriter = new PrintWriter(new FileWriter(new File(dir, Messages
					.getMessage("rawdataexport.de.comments.file.name"))));

			spssWriter = new PrintWriter(new FileWriter(new File(dir, "spss_syntax.sps")));
		} catch (IOException ex) {
			ListenerRegistry.notifyError(Messages.getMessage("rawdataexport.err.could.not.open.file"), ex, true);
			throw new ControlledFailureException(Messages.getMessage("rawdataexport.err.could.not.open.file"));
		}
	}


	@Override
	public final int getPriority() {
		return events.size() == 1 ? 1 : 2;
	}


	/**
	 * Stellt die Personen einer Veranstaltung ohne Doppelungen bereit: zuerst den Dozenten, danach die weiteren zugeordneten
	 * Personen.
	 */
	@Override
	final Vector getPersons(Evaluation e) {
		// The lecturer always comes first; duplicates are dropped via contains. Example: lecturer
		// A, additional lecturers [A, B] and tutors [B, C] give [A, B, C].
		Vector v = new Vector();
		v.add(e.getLecturer());

		for (Iterator iter = e.getAdditionalLecturers().iterator(); iter.hasNext();) {
			Person el = (Person) iter.next();
			if (!v.contains(el)) {
				v.add(el);
			}
		}

		for (Iterator iter = e.getTutorVector().iterator(); iter.hasNext();) {
			Person p = (Person) iter.next();
			if (!v.contains(p)) {
				v.add(p);
			}
		}

		return v;
	}

	private static List computeRankings(Evaluation e, boolean withOwners2) {
		// Returns the entries of the first page of a person-filtered survey plan. This fails if
		// the plan has no pages or its first page is not an ItemList.
		PersonFilter filter = new PersonFilter(withOwners2, e);
		SurveyPlanner sp = new SurveyPlanner(e.getData(), filter);

		ItemList l = (ItemList) sp.getPages().get(0);
		return l.entries;
	}

	/**
	 * Steuert, ob beim Export die Rankingwerte berechnet werden.
	 */
	public final void setRankingEnabled(boolean enabled) {
		this.rankingEnabled = enabled;
	}

	public final void setSkipEmpty(boolean skipEmpty) {
		this.withAverage = skipEmpty;
	}

	public final void setCompressed(boolean compressed) {
		this.withCcv = compressed;
	}

	/**
	 * This flag also feeds the person filter that computeRankings builds.
	 */
	public final void setIncludeComments(boolean includeComments) {
		this.withOwners = includeComments;
	}

	public final void setIncludeHeaders(boolean enabled) {
		this.withExtra = enabled;
	}
}
