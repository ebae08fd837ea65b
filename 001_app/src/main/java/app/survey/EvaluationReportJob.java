package app.survey;

import de.talvano.zensus.Initializer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Task to generate the result documents for a list of evaluations.
 */
public class EvaluationReportJob extends ProgressTask implements Listable
{

	private static final Logger LOG = Logger.getLogger(EvaluationReportJob.class);


	private Vector selections;

	private List evaluations;
	private String outputDir;
	private boolean withCoverSheets;
	private boolean withDoz;
	private boolean withAushang;

	// key: ResultDocumentType -> value: FileNamePattern to generate output file names
	private HashMap documentsByType;

	// collection for ResultDocument Generation on per-lecturer-basis
	private Vector dozParticipants = new Vector();
	private HashMap dozVa = new HashMap();

	// keys: Person
	// value: Collection of Caption strings which are used for the coversheet
	private HashMap dozNames = new HashMap();

	private Vector tutParticipants = new Vector();
	private HashMap tutVa = new HashMap();

	// keys: Person
	// value: Collection of Caption strings which are used for the coversheet
	private HashMap tutNames = new HashMap();

	// generator for the result documents
	private ResultDocumentGenerator generator = new ResultDocumentGenerator();
	private ExportFileNamer extraDocuments;


	private FileNamePattern fileNamer;


	@Override
	public final void execute()
	{

		// The per-person collections are cleared so a repeated run does not merge in persons from
		// an earlier run.
		dozParticipants.clear();
		dozVa.clear();
		dozNames.clear();
		tutParticipants.clear();
		tutVa.clear();
		tutNames.clear();

		// prepare the ranking calculation for later point...
		GroupRankingCalculator calculator = new GroupRankingCalculator();
		AnswerSummary answers = new AnswerSummary();

		Evaluation2 master = MainFrame.requireOpenEvaluation();
		// initialize document selections one by one to prepare for further processing.
		Vector allDocuments = new Vector();
		NamePattern pattern;
		for (Iterator s = selections.iterator(); s.hasNext(); ) {
			pattern = (NamePattern) s.next();
			PdfElementRenderer[] init = pattern.getRenderers(master);
			allDocuments.addAll(Arrays.asList(init));
		}

		// initialize the pages
		PdfElementRenderer page;
		// Precomputation takes the progress range 0–10. Generation below uses 11–99.
		for (int i = 0, n = allDocuments.size(); i < n; i++) {
			page = (PdfElementRenderer) allDocuments.elementAt(i);
			reportRangeProgress(i, n, 0, 10, "Daten vorberechnen", "Daten vorberechnen");
			page.initPage(calculator, answers, evaluations, generator, 0, 100);
		}

		EvaluationType docType;
		// Name caches are cleared before generation, so later getCachedName() calls only see files
		// from this run.
		for (Iterator i = this.documentsByType.keySet().iterator(); i.hasNext();) {
			docType = (EvaluationType) i.next();
			FileNamePattern fnp = ((FileNamePattern) this.documentsByType.get(docType));
			fnp.clear();
		}

		generator.setResultDocuments(this.selections);

		// output directory per document type
		HashMap dirs = new HashMap();
		String dirPath;
		// Documents that get merged afterwards go to the temp dir. Notices go there when
		// withAushang is set, and all other types when withDoz is set. Everything else is written
		// straight to outputDir.
		for (Iterator i = this.selections.iterator(); i.hasNext();) {
			pattern = (NamePattern) i.next();
			docType = pattern.getType();
			if (docType.equals(EvaluationType.AUSHANG)) {
				if (this.withAushang) {
					dirPath = Initializer.getTempDirPath();
				}else {
					dirPath = this.outputDir;
				}
			}else {
				if (this.withDoz) {
					dirPath = Initializer.getTempDirPath();
				}else {
					dirPath = this.outputDir;
				}
			}
			dirs.put(docType, new File(dirPath));
		}
		generator.setOutputDirs(dirs);

		File path0 = new File(this.outputDir);

		// needed for the progress display
		int evalsSize = this.evaluations.size();

		generator.setFilenameGenerators(this.documentsByType);

		for (int idxVA = 0; idxVA < evalsSize; idxVA++) {
			// Checked before each evaluation, so an abort stops between evaluations.
			checkAbortedWith("Abbruch der Ergebniserzeugung.");
			Evaluation eval = (Evaluation) this.evaluations.get(idxVA);	// select current evaluation
			if (LOG.isDebugEnabled()) LOG.debug("starting with va " + eval.getName2());
			reportRangeProgress(idxVA, evalsSize, 11, 99, "Auswertungen generieren", eval.getName2());

			// generate the result pdfs for the current evaluation
			generator.setExam(eval);
			generator.execute();

			// create doz name list for current evaluation
			if (this.withDoz) {
				addDozEntries(eval);
				addTutEntries(eval);
			}
		}
		if (this.withDoz || this.withAushang) {
			super.setProgressPercent(99, "Dokumente zusammenf\u00fchren", "Dokumente zusammenf\u00fchren");
		}

		// The notice merge follows the order of evaluations, then lecturer and tutors. Persons
		// with no cached file name are skipped.
		if (this.withAushang) {
			FileNamePattern fnp = null;
			Vector paths = new Vector();
			fnp = ((FileNamePattern) this.documentsByType.get(EvaluationType.AUSHANG));
			Iterator i = this.evaluations.iterator();
			while (i.hasNext()) {
				Evaluation eval = (Evaluation) i.next();
				Vector persons = eval.getAllLecturers();
				for (Iterator j = persons.iterator(); j.hasNext();) {
					Person p = (Person) j.next();
					String name = fnp.getCachedName(eval, p);
					if (name != null) {
						paths.add(name + ".pdf");
					}
				}
			}
			// convert paths into absolute path names
			File[] filePaths = new File[paths.size()];
			for (int i2 = 0; i2 < paths.size(); i2++) {
				String path = (String) paths.elementAt(i2);
				filePaths[i2] = new File(Initializer.getTempDirPath(), path);
			}

			// merge files into final result
			PdfTextFormatter.mergePdfFiles(filePaths, this.extraDocuments.export(path0, AushangSettings.getInstance(), null, null), new PdfProtection(PdfRestriction.NONE));
		}

		// Per-person files are built only when withDoz is set and at least one person has ratings.
		if (!this.withDoz || (this.dozVa.isEmpty() && this.tutVa.isEmpty())) {
			return;
		}
		this.dozParticipants.addAll(this.dozVa.keySet());
		this.tutParticipants.addAll(this.tutVa.keySet());

		Person	p;
		// Now generate files for each participant
		HashMap dozCaptions = new HashMap();	//participant -> doz captions
		HashMap tutCaptions = new HashMap();	//participant -> tutor captions
		HashMap doz = new HashMap();	//participant -> doz file names
		FileNamePattern coverSheetNamer = null;
		if (this.withCoverSheets) {
			// Only created with cover sheets. It is used only under the same flag below.
			coverSheetNamer = new FileNamePattern("TMP_Deckblatt_$$nachname$$_$$vorname$$", ContextType.PERSON);
		}
		// Lecturer and tutor paths go into the same map, doz, keyed by person. A person in both
		// roles gets one merged file, with sections in the key order of documentsByType.
		for (Iterator i = this.documentsByType.keySet().iterator(); i.hasNext();) {
			docType = (EvaluationType) i.next();
			if (docType.equals(EvaluationType.DOZ)) {
				if (LOG.isDebugEnabled()) LOG.debug("Doz documents");
				// prepare mapping between filenames and persons, first for doz
				FileNamePattern fnp = ((FileNamePattern) this.documentsByType.get(docType));
				for (int i2 = 0; i2 < this.dozParticipants.size(); i2++) {
					p = (Person) this.dozParticipants.elementAt(i2);
					if (LOG.isDebugEnabled()) LOG.debug("Cur doz: " + p.getName() + "," + p.getVorname());
					Vector vas = (Vector) this.dozVa.get(p);
					Vector dozCaptionList = null;
					// A caption list is created only when cover sheets are requested, and it is
					// reused if the person already has one.
					if (this.withCoverSheets && ((dozCaptionList = (Vector) dozCaptions.get(p)) == null)) {
						dozCaptionList = new Vector(5);
						dozCaptions.put(p, dozCaptionList);
					}
					for (int k = 0; k < vas.size(); k++) {
						checkAbortedWith("Abbruch der Ergebniserzeugung.");
						Evaluation eval = (Evaluation) vas.elementAt(k);
						if (LOG.isDebugEnabled()) LOG.debug("Cur va: " + eval);
						Vector<String> filePaths;
						if ((filePaths = (Vector<String>) doz.get(p)) == null) {
							filePaths = new Vector(5);
							doz.put(p, filePaths);
						}
						String path = fnp.getCachedName(eval, p);
						if (LOG.isDebugEnabled()) LOG.debug("Filename for " + eval.getName2() + ":" + p.getName() + "," + p.getVorname() + ":" + path);
						// Evaluations without a generated file add no path, but they still add a
						// caption.
						if (path != null) {
							filePaths.add(path);
						}
						if (this.withCoverSheets) {
							dozCaptionList.add(eval.getName2() + " (" + eval.getKvvId() + ")");
						}
					}
					if (this.withCoverSheets) {
						dozNames.put(p, dozCaptionList);
					}
				}
			}else if (docType.equals(EvaluationType.TUT)) {
				// prepare mapping between filenames and persons, now for tutors
				FileNamePattern fnp = ((FileNamePattern) this.documentsByType.get(docType));
				if (LOG.isDebugEnabled()) LOG.debug("Tut documents");
				for (int i2 = 0; i2 < this.tutParticipants.size(); i2++) {
					p = (Person) this.tutParticipants.elementAt(i2);
					Vector vas = (Vector) this.tutVa.get(p);
					if (LOG.isDebugEnabled()) LOG.debug("Cur tut: " + p.getName());
					Vector tutCaptionList = null;
					if (this.withCoverSheets && ((tutCaptionList = (Vector) tutCaptions.get(p)) == null)) {
						tutCaptionList = new Vector(5);
						tutCaptions.put(p, tutCaptionList);
					}
					for (int k = 0; k < vas.size(); k++) {
						checkAbortedWith("Abbruch der Ergebniserzeugung.");
						Evaluation eval = (Evaluation) vas.elementAt(k);
						Vector<String> filePaths;
						if ((filePaths = (Vector<String>) doz.get(p)) == null) {
							filePaths = new Vector<String>(5);
							doz.put(p, filePaths);
						}
						String path = fnp.getCachedName(eval, p);
						if (path != null) {
							filePaths.add(path);
						}
						if (this.withCoverSheets) {
							tutCaptionList.add(eval.getName2() + " (" + eval.getKvvId() + ")");
						}
					}
					if (this.withCoverSheets) {
						tutNames.put(p, tutCaptionList);
					}
				}
			}else {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Do not know what to do with this ResultDocumentType: " + docType.getLabel());
				}
			}
		}
		if (LOG.isDebugEnabled()) LOG.debug("Filenamelist size: " + doz.size());
		for (Iterator i = doz.keySet().iterator(); i.hasNext();) {
			p = (Person) i.next();
			Vector paths = (Vector) doz.get(p);
			File[] filePaths;
			int offset = 0;
			// The cover sheet takes slot 0 and the documents shift by one. With 3 paths the array
			// has 4 entries, and the paths sit at 1–3.
			if (this.withCoverSheets) {
				filePaths = new File[paths.size() + 1];
				// One of the title lists is null when the person has entries in only one role.
				Vector dozTitles = (Vector) dozNames.get(p);
				Vector tutTitles = (Vector) tutNames.get(p);
				File coverSheet = new File(
					Initializer.getTempDirPath(),
					coverSheetNamer.getPersonFileName(p) + ".pdf");
				CoverSheetWriter.writeCoverSheet(p, dozTitles, tutTitles, coverSheet);
				filePaths[0] = coverSheet;
				offset = 1;
			}else {
				filePaths = new File[paths.size()];
			}
			for (int i2 = 0; i2 < paths.size(); i2++) {
				String path = (String) paths.elementAt(i2);
				filePaths[i2 + offset] = new File(Initializer.getTempDirPath(), path + ".pdf");
			}
			// now append to summary file
			File outputFile = new File(path0, this.fileNamer.getPersonFileName(p) + ".pdf");
			PdfTextFormatter.mergePdfFiles(filePaths, outputFile.getAbsolutePath(), new PdfProtection(PdfRestriction.NONE));
		}
	}

	// lists the paths of the generated documents
	@Override
	public final ArrayList list()
	{
		ArrayList paths = new ArrayList();
		// first the documents generated per selection
		if (this.selections != null) {
			NamePattern pattern;
			for (Iterator i = this.selections.iterator(); i.hasNext();) {
				pattern = (NamePattern) i.next();
				EvaluationType t = pattern.getType();
				boolean add = false;
				if (t.equals(EvaluationType.AUSHANG)) {
					// Mirrors the directory choice in execute(). Only documents written straight
					// to outputDir are listed; files in the temp dir are left out.
					add = !this.withAushang;
				}else {
					add = !this.withDoz;
				}
				FileNamePattern fnp;
				if (add && ((fnp = (FileNamePattern) documentsByType.get(t)) != null)) {
					ArrayList names = fnp.getAllNames();
					for (Iterator i2 = names.iterator(); i2.hasNext();) {
						String name = (String) i2.next();
						paths.add(new File(this.outputDir, name).getAbsolutePath() + "." + "pdf");
					}
				}
			}
		}

		if (this.withDoz) {
			ArrayList summaryPaths = this.fileNamer.getAllNames();
			for (Iterator i = summaryPaths.iterator(); i.hasNext();) {
				String name = (String) i.next();
				paths.add(new File(this.outputDir, name).getAbsolutePath() + "." + "pdf");
			}
		}
		if (this.extraDocuments != null) {
			Collection entries = this.extraDocuments.getEntries();
			for (Iterator i = entries.iterator(); i.hasNext();) {
				String name = (String) i.next();
				// Extra document entries are added as given, without joining them to outputDir.
				paths.add(name);
			}
		}
		// sorted alphabetically
		Collections.sort(paths);
		return paths;
	}

	/**
	 * Always true.
	 */
	@Override
	public final boolean isRunnable()
	{
		return true;
	}

	/**
	 * Adds the specified Evaluation to the map of lecturers and associated
	 * Evaluations.
	 *
	 * @param evaluation the Evaluation
	 */
	private void addDozEntries(Evaluation evaluation)
	{
		Vector<Person> lecturers = evaluation.getAllLecturers();
		for (Iterator i = lecturers.iterator(); i.hasNext();) {
			Person person = (Person) i.next();
			// Only persons with ratings get entries. A person with no ratings gets no per-person
			// file.
			if (evaluation.countPersonRatings(person, true) > 0) {
				Vector va;
				if ((va = (Vector) this.dozVa.get(person)) == null) {
					va = new Vector(5);
					this.dozVa.put(person, va);
				}
				if (LOG.isDebugEnabled()) LOG.debug("Adding " + evaluation + " to " + person);
				va.add(evaluation);
			}
		}
	}

	/**
	 * Adds the specified evaluation to the map of tutors and associated
	 * Evaluations.
	 *
	 * @param evaluation the Evaluation
	 */
	private void addTutEntries(Evaluation evaluation)
	{
		Person tutor;
		Vector va;
		for (int i = 0; i < evaluation.getTutorVector().size(); i++) {
			tutor = (Person) evaluation.getTutorVector().elementAt(i);
			if (evaluation.countPersonRatings(tutor, false) > 0) {
				if ((va = (Vector) this.tutVa.get(tutor)) == null) {
					va = new Vector(5);
					this.tutVa.put(tutor, va);
				}
				if (LOG.isDebugEnabled()) LOG.debug("TutAdding " + evaluation + " to " + tutor);
				va.add(evaluation);
			}
		}
	}

	@Override
	public final String getActionName()
	{
		return (this.evaluations.size() == 1) ? "Auswertung erzeugen" : "Auswertungen erzeugen";
	}

	@Override
	public final void reportProgress(double progress, double todo, String label, String item)
	{
		super.reportProgress(progress, todo, label, item);
	}

	@Override
	public final void setProgressPercent(int percent, String label, String item)
	{
		super.setProgressPercent(percent, label, item);
	}

	@Override
	public final int getPriority()
	{
		return 2;
	}

	@Override
	public final ProgressTask getNextTask()
	{
		// The generator task runs after this one.
		return generator;
	}

	/**
	 * Configure the task for all evaluations of the given master.
	 *
	 * @param outputDir   the directory for the output files
	 * @param selections  result selections
	 * @param doCover     true if a cover sheet should be created for lecturer files. Ignored if doDoz is false.
	 * @param doDoz       true if lecturer files should be created
	 * @param aushang     Ausdruck f\u00fcr Aush\u00e4nge
	 * @param patterns    mapping value is a FileNamePattern to generate filenames for evaluation name
	 * @param master      the evaluations are taken from this one.
	 * @param personNamer file name pattern for the per-person files
	 */
	public final void configure(String outputDir,
	                            Vector selections,
	                            boolean doCover, boolean doDoz, boolean aushang,
	                            HashMap patterns,
	                            Evaluation2 master,
	                            ExportFileNamer extraDocuments, FileNamePattern personNamer)
	{

		// For notices the evaluations are ordered by KVV id, and the merged notice file follows
		// that order.
		List evaluations = aushang ? Evaluation.findIdsByOrder(master,EventSortOrder.BY_KVVID) : Evaluation.findIdsByEvaluation(master);
		this.configure(outputDir, selections, doCover, doDoz, aushang, patterns, evaluations, extraDocuments, personNamer);
	}

	/**
	 * Configure the task for a list of evaluations.
	 *
	 * @param outputDir   the directory for the output files
	 * @param selections  result selections
	 * @param doCover     true if a cover sheet should be created for lecturer files. Ignored if doDoz is false.
	 * @param doDoz       true if lecturer files should be created
	 * @param aushang     Ausdruck f\u00fcr Aush\u00e4nge
	 * @param patterns    mapping value is a FileNamePattern to generate filenames for evaluation name
	 * @param evaluations evaluations to generate for.
	 * @param personNamer file name pattern for the per-person files
	 */
	public final void configure(String outputDir,
	                            Vector selections,
	                            boolean doCover, boolean doDoz, boolean aushang,
	                            HashMap patterns,
	                            List evaluations,
	                            ExportFileNamer extraDocuments, FileNamePattern personNamer)
	{
		HashMap docs = new HashMap();
		for (Iterator i = patterns.keySet().iterator(); i.hasNext();) {
			EvaluationType type = (EvaluationType) i.next();
			// The values must be pattern strings. Each one is wrapped in a new FileNamePattern.
			docs.put(type, new FileNamePattern((String) patterns.get(type)));
		}

		this.outputDir = outputDir;
		this.selections = selections;
		this.withDoz = doDoz;
		// Cover sheets are only possible together with lecturer files.
		this.withCoverSheets = doDoz && doCover;
		this.withAushang = aushang;
		this.documentsByType = docs;
		this.evaluations = evaluations;
		this.extraDocuments = extraDocuments;
		this.fileNamer = personNamer;
	}

}
