/*
 * Turns a course's chosen result documents into PDF files; setResultDocuments,
 * setFilenameGenerators, setOutputDirs and setExam must all be called before execute. execute
 * walks the chosen documents, skips unavailable ones, picks the persons for each, and hands write
 * one target file per person, with name pattern and directory looked up by the document's type.
 * write streams every renderer of a document into one iText Document, and getFilename reports a
 * file name from the pattern's cached names.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Writes the result documents of one course: for each chosen document one PDF per lecturer (or
 * per tutor for tutor documents), named by the file name pattern of its type.
 */
public class ResultDocumentGenerator extends ProgressTask {

	private static final Logger logger = Logger.getLogger(ResultDocumentGenerator.class);

	/** The chosen documents, NamePattern entries. */
	private Vector resultDocuments;

	/** EvaluationType -> FileNamePattern */
	private HashMap filenameGenerators;

	/** EvaluationType -> File (directory) */
	private HashMap outputDirs;

	private Evaluation exam;

	public final void setResultDocuments(Vector resultDocuments) {
		this.resultDocuments = resultDocuments;
	}

	public final void setFilenameGenerators(HashMap filenameGenerators) {
		this.filenameGenerators = filenameGenerators;
	}

	public final void setOutputDirs(HashMap outputDirs) {
		this.outputDirs = outputDirs;
	}

	public final void setExam(Evaluation exam) {
		this.exam = exam;
	}

	@Override
	public final void execute() {
		// The open evaluation is fetched once here and passed to getRenderers, which is then
		// called again for each person.
		Evaluation2 master = MainFrame.requireOpenEvaluation();
		for (Iterator d = resultDocuments.iterator(); d.hasNext();) {
			NamePattern doc = (NamePattern) d.next();
			if (!doc.isAvailable()) {
				continue;
			}
			InstructorType type = doc.getInstructorType();
			// Tutor documents go to every tutor and all other types to every lecturer; an empty
			// list writes no file for that document.
			List persons = type == InstructorType.TUTOR ? exam.getTutorVector() : exam.getAllLecturers();
			// Both maps need an entry for the type of each chosen document, since namer is
			// dereferenced without a check.
			FileNamePattern namer = (FileNamePattern) filenameGenerators.get(doc.getType());
			File dir = (File) outputDirs.get(doc.getType());
			for (Iterator p = persons.iterator(); p.hasNext();) {
				Person person = (Person) p.next();
				File file = new File(dir, namer.getFileName(exam, person) + ".pdf");
				write(doc.getRenderers(master), person, type, file);
			}
		}
	}

	private void write(PdfElementRenderer[] renderers, Person person, InstructorType type, File file) {
		Document document = new Document();
		try {
			PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
			document.open();
			PdfContentByte cb = writer.getDirectContent();
			for (int r = 0; r < renderers.length; r++) {
				PdfElementRenderer renderer = renderers[r];
				renderer.writeQuestionnaire(document, cb, exam, person, type);
				// Each renderer gets its own planner over the course data, seen through that
				// renderer's data source; its units are written page by page, after the
				// questionnaire part and before the closing content.
				SurveyPlanner planner = new SurveyPlanner(exam.getData(), renderer.getDataSource());
				for (Iterator pages = planner.getPages().iterator(); pages.hasNext();) {
					for (Iterator units = ((ItemList) pages.next()).entries.iterator(); units.hasNext();) {
						renderer.writeUnit(document, cb, writer, (SurveyItem) units.next());
					}
				}
				renderer.writeContent(document, cb);
			}
		} catch (DocumentException e) {
			logger.error("while writing " + file, e);
			// Both failures are logged and rethrown unchecked, which ends execute and leaves the
			// remaining files unwritten.
			throw new ControlledFailureException("Konnte Ergebnisdokument nicht schreiben: " + file, e);
		} catch (IOException e) {
			logger.error("while writing " + file, e);
			throw new ControlledFailureException("Konnte Ergebnisdokument nicht schreiben: " + file, e);
		} finally {
			// The document is open only if the stream and writer were created, so close runs only
			// after open succeeded.
			if (document.isOpen()) {
				document.close();
			}
		}
	}

	/**
	 * Name of the file written for the person in the current course, with extension. A person
	 * without an own document of that kind (a tutor asking for the lecturer document) gets the
	 * lecturer's.
	 */
	public final String getFilename(NamePattern doc, Person person) {
		FileNamePattern namer = (FileNamePattern) filenameGenerators.get(doc.getType());
		String name = namer.getCachedName(exam, person);
		if (name == null) {
			name = namer.getCachedName(exam, exam.getLecturer());
		}
		return name + ".pdf";
	}

	@Override
	public final String getActionName() {
		return "Ergebnisdokumente erzeugen";
	}

	@Override
	public final int getPriority() {
		return 1;
	}
}
