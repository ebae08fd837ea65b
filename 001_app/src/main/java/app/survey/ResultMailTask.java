/*
 * Builds result documents for a set of evaluations and e-mails them to lecturers and, if enabled,
 * to tutors. Callers set the results, flags and dates through the setters before execute runs.
 * execute first makes a temporary file, whose directory holds every generated file. From the first
 * result it can then build overview and graph files, which every lecturer mail gets as extra
 * attachments. For each result that has ratings, setFileContext prepares the name generator. Each
 * recipient with a valid address then gets their own attachments and a separate send. Any
 * Throwable is rethrown unchanged through sneakyThrow.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.mail.internet.InternetAddress;

import org.apache.log4j.Logger;

/** Erstellt Ergebnisse, deren Speicherung in eine Datei, den Versand und das Anhaengen als Datei
 * an E-Mails.
 */
public class ResultMailTask extends MailSenderBase {

	/** Dateibenenner */
	private ResultDocumentGenerator fileNamer = new ResultDocumentGenerator();

	/** Ob Ergebnisse an Tutoren geschickt werden sollen */
	private boolean sendToTutors;

	/** Speichert Ergebnisse */
	private List results;

	/** Uebersprungene Ergebnisse ohne Bewertungen */
	private List skippedResults;

	/** Ob ein Gesamtueberblick erzeugt werden soll */
	private boolean createOverview;

	/** Ob ein Graph erzeugt werden soll */
	private boolean createGraph;

	/** Startzeitpunkt */
	private Date startDate;

	/** Endzeitpunkt */
	private Date endDate;

	static {
		Logger.getLogger(ResultMailTask.class);
	}

	@Override
	public final void execute() {

		// Because of the outer catch, any error ends the whole run, and clearState is reached only
		// when every result has been handled.
		try {
			createMailer();

			// A new list is made on each run, so getSkippedResults returns null before the first
			// execute.
			skippedResults = new Vector();
			final NamePattern lecturerPattern = DozentResultSettings.getInstance();
			final NamePattern tutorPattern = TutorSettings.getInstance();

			final File tempFile;
			String tempFileName;
			final File outputDirectory;
			try {
				// The file's absolute path becomes the base name used by setFileContext, and its
				// parent becomes the output directory for all the PDFs.
				tempFile = Initializer.createTempFile("Ergebnis-$$nachname$$_$$vorname$$-", "", true);
				tempFileName = tempFile.getAbsolutePath();
				outputDirectory = tempFile.getParentFile();
			} catch (IOException e) {
				throw new ControlledFailureException("Konnte temporäre Datei nicht öffnen", e);
			}

			// Generate Overview and Graph!
			final int size = results.size();
			// Only the first result's evaluation drives the overview and graph. With an empty list
			// both blocks are skipped, so a null eval is never used.
			final Evaluation2 eval = size > 0 ? ((Evaluation)results.get(0)).getEvaluation() : null;
			String[] overviewAssoc = new String[0];
			if (createOverview && size > 0) {
				final ResultsPdfGenerator dz = new ResultsPdfGenerator();
				RankingSettings overviewSettings = RankingSettings.getInstance();
				Vector ranking = overviewSettings.buildRankings(eval, ComparisonScope.EVAL, true);
				PdfFileNameGenerator filenameGenerator = new PdfFileNameGenerator();
				dz.configure(outputDirectory.getPath(), ranking, filenameGenerator, true, false);
				dz.execute();
				ArrayList list = dz.list();
				overviewAssoc = (String[])list.toArray(new String[list.size()]);
			}

			String[] graphAssoc = new String[0];
			if (createGraph && size > 0) {
				AreaEvaluation eval2 = new AreaEvaluation();
				Subject fach = eval.getFaculty();
				String pattern = EvalProperty.get(
						"groupingres.pdfpat.graph", fach.getPublication()).getValue();
				FileNameTemplate pattern2 = new FileNameTemplate(pattern);
				// The start and end dates set through the setters are used only here.
				eval2.configure(fach, eval.getGrouping(), startDate, endDate, false, true, outputDirectory.getPath(), null, pattern2);
				eval2.execute();
				ArrayList list2 = eval2.list();
				graphAssoc = (String[])list2.toArray(new String[list2.size()]);
			}

			// Dozenten senden
			final GroupRankingCalculator cCalc = new GroupRankingCalculator();
			final AnswerSummary summaryCalculator = new AnswerSummary();
			final Evaluation2 openEval = MainFrame.requireOpenEvaluation();
			final Vector varFiller = new Vector();
			// Lecturer renderers are added before tutor renderers, so they get the lower indices
			// in the loop below.
			for (PdfElementRenderer p: lecturerPattern.getRenderers(openEval)) {
				varFiller.add(p);
			}
			for (PdfElementRenderer p: tutorPattern.getRenderers(openEval)) {
				varFiller.add(p);
			}

			int ctxCount = varFiller.size();
			for (int ctx = 0; ctx < ctxCount; ctx++) {
				final PdfElementRenderer creator = (PdfElementRenderer)varFiller.elementAt(ctx);
				// Spreads the starting percentages over 0 to 4. For example, with 4 renderers the
				// indices 0 to 3 give 0, 1, 2 and 3, since 5*3/4 = 3.75 is truncated.
				int basePercent = (int)(5.0 * ctx / ctxCount);
				creator.initPage(cCalc, summaryCalculator, results, this, 0, basePercent);
			}
			int sendCount = 0;
			for (Iterator i = results.iterator(); i.hasNext(); ) {
				final Evaluation exam = (Evaluation)i.next();
				setContext(exam);
				Vector recipients = new Vector();
				recipients.add(exam.getLecturer());
				recipients.addAll(exam.getAdditionalLecturers());

				// Worked out before the ratings check, so skipped results still move progress
				// along. For example, with 4 results the third gives 2/4*95 = 47.
				int basePercent = (int) (((double)sendCount++ / size) * 95);
				// A result without ratings gets no mail at all, for lecturers or tutors, and is
				// only recorded.
				if (!exam.hasAnyRatings()) {
					skippedResults.add(exam);
					continue;
				}
				if (!recipients.isEmpty()) {
					setProgressPercent(basePercent, "Ergebnisse generieren", "PDF erzeugen");

					// Runs once per result, before the recipient loop, so that getFilename can
					// resolve names for this result.
					setFileContext(lecturerPattern, tempFileName, exam);

					for (Iterator i2 = recipients.iterator(); i2.hasNext(); ) {
						final Person recipient = (Person)i2.next();

						String emaildb = recipient.getEmail();
						// Invalid addresses are recorded and skipped. The loop then goes on with
						// the next recipient.
						if (!Stuff.isValidEmail(emaildb)) {
							recordInvalidAddress(recipient.getDisplayName(), emaildb);
							continue;
						}
						final String outputFilename = fileNamer.getFilename(lecturerPattern, recipient);
						registerAddress(emaildb, recipient.getDisplayName());
						final String outputFileAbsolute = new File(outputDirectory, outputFilename).getAbsolutePath();

						InternetAddress addr;
						// If conversion fails the recipient is skipped silently, even though
						// registerAddress has already run.
						if ((addr = Stuff.toInternetAddress(emaildb, recipient.getDisplayName())) != null) {
							mailer.setRecipientAddresses(addr);
						} else {
							continue;
						}

						// The recipient's own document is attached under the name from
						// buildFileName, followed by the shared overview and graph files.
						final Attachment att = new Attachment(new File(outputFileAbsolute), buildFileName(exam, lecturerPattern, recipient));
						List l = new ArrayList();
						l.add(att);
						for (String overviewFile: overviewAssoc) {
							Attachment curAtt = new Attachment(new File(overviewFile));
							l.add(curAtt);
						}
						for (String graphFile: graphAssoc) {
							Attachment curAtt = new Attachment(new File(graphFile));
							l.add(curAtt);
						}

						try {
							// If attaching fails, the exception is wrapped with the result's name
							// and reaches the outer catch, which stops all later sends.
							mailer.addAllAttachments(attachments, l);
						} catch (Exception e) {
							throw new ControlledFailureException("Could not attach result document for " + exam.getName2(), e);
						}
						// Each recipient gets a separate send after the person is set.
						setPerson(recipient);
						sendAll();
					}
				}
				// Tutors get only their own document, typed as octet-stream, with no overview or
				// graph files.
				if (sendToTutors && exam.hasTutors() && exam.hasAnyRatings()) {
					setFileContext(tutorPattern, tempFileName, exam);
					for (Iterator i2 = exam.getTutorVector().iterator(); i2.hasNext();) {
						final Person recipient = (Person)i2.next();

						String emaildb = recipient.getEmail();
						if (!Stuff.isValidEmail(emaildb)) {
							recordInvalidAddress(recipient.getDisplayName(), emaildb);
							continue;
						}
						final String outputFilename = fileNamer.getFilename(tutorPattern, recipient);
						registerAddress(emaildb, recipient.getDisplayName());
						final String outputFileAbsolute = new File(outputDirectory, outputFilename).getAbsolutePath();

						InternetAddress addr;
						if ((addr = Stuff.toInternetAddress(emaildb, recipient.getDisplayName())) != null) {
							mailer.setRecipientAddresses(addr);
						}
						else continue;

						final Attachment att = new Attachment(new File(outputFileAbsolute), buildFileName(exam, tutorPattern, recipient), "application/octet-stream");
						try {
							mailer.addAttachmentArray(attachments, att);
						} catch (Exception e) {
							throw new ControlledFailureException("Could not attach tutor result document for " + exam.getName2(), e);
						}
						setPerson(recipient);
						sendAll();
					}
				}
			}
			clearState();

		} catch (Throwable t) {
			// Rethrows the original Throwable, so checked exceptions escape even though execute
			// does not declare them.
			throw sneakyThrow(t);
		}
	}

	/** Liefert den Dateinamen zu dem erzeugten Ergebnis
	 *
	 * @param e Pruefung
	 * @param pattern Namensmuster
	 * @param person Empfaenger
	 * @return Resultierender Dateiname */
	private static String buildFileName(Evaluation e, NamePattern pattern, Person person) {
		// The shape is "<kvvId>_<name>_<pattern filled for the course and person>.pdf".
		return new StringBuilder()
			.append(Stuff.nullToEmpty(e.getKvvId()))
			.append("_")
			.append(Stuff.nullToEmpty(e.getName2()))
			.append("_")
			.append(new FileNamePattern(Stuff.nullToEmpty(pattern.getPattern())).getFileName(e, person))
			.append(".")
			.append("pdf")
		.toString();
	}

	/** Bereitet den Dateinamengenerator vor.
	 *
	 * @param resultDoc Ergebnisdokument
	 * @param pdfFile Name des grundlegenden Dateinamens
	 * @param e Pruefung */
	private void setFileContext(NamePattern resultDoc, String pdfFile, Evaluation e) {
		// Sets up the generator for exactly one name pattern. The pattern's type is mapped to a
		// file-name pattern built from the temp file's name and to the temp file's directory. The
		// generator is then run for exam.
		Vector patterns = new Vector();
		patterns.add(resultDoc);

		HashMap pdfAssoc = new HashMap();
		final File f = new File(pdfFile);
		EvaluationType type = resultDoc.getType();
		pdfAssoc.put(type, new FileNamePattern(f.getName()));
		fileNamer.setResultDocuments(patterns);
		fileNamer.setFilenameGenerators(pdfAssoc);
		fileNamer.setExam(e);

		HashMap outDirAssoc = new HashMap();
		outDirAssoc.put(type, f.getParentFile());
		fileNamer.setOutputDirs(outDirAssoc);
		fileNamer.execute();
	}

	@Override
	public final String getActionName() {
		return "Ergebnisse erzeugen und versenden";
	}

	@Override
	public final int getPriority() {
		return 1;
	}

	/** Setter 'sendToTutors'
	 *
	 * @param sendToTutors Neuer Wert 'sendToTutors' */
	public final void setSendToTutors(boolean sendToTutors) {
		this.sendToTutors = sendToTutors;
	}

	/** Setter 'results'
	 *
	 * @param results Neuer Wert 'results' */
	public final void setResults(List results) {
		// This must be set before execute, which calls size on it.
		this.results = results;
	}

	/** Getter 'skippedResults'
	 *
	 * @return Wert von 'skippedResults' */
	public final List getSkippedResults() {
		// Holds the Evaluation objects without ratings from the most recent run.
		return skippedResults;
	}

	/** Setter 'createOverview'
	 *
	 * @param createOverview Neuer Wert 'createOverview' */
	public final void setCreateOverview(boolean createOverview) {
		this.createOverview = createOverview;
	}

	/** Setter 'createGraph'
	 *
	 * @param createGraph Neuer Wert 'createGraph' */
	public final void setCreateGraph(boolean createGraph) {
		this.createGraph = createGraph;
	}

	/** Setter 'startDate'
	 *
	 * @param startDate Neuer Wert 'startDate' */
	public final void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/** Setter 'endDate'
	 *
	 * @param endDate Neuer Wert 'endDate' */
	public final void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/** Wirft eine Ausnahme ungeprueft weiter */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because of erasure the cast is never checked at run time, so the caught Throwable passes
		// on unchanged. The RuntimeException return type lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
}
