package app.survey;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Writes a Destille file: one UTF-8 text file holding the course lines ("Name: ...") and then the
 * blocks [Fragen] (question names), [Spalten] (column heads), [Codes], [Daten] (one line per
 * questionnaire), [Kommentare] and [Mittelwerte] (means per person of the courses compared with).
 */
public class ResultExporter extends RawDataExporterBase {

	private static final Logger LOG = Logger.getLogger(ResultExporter.class);

	/**
	 * Chooses the questions of a Destille file.
	 */
	public static final QuestionTypeHelper KEY_HOLDER = QuestionTypeHelper.defaultInstance;

	private String path;

	/** The courses exported. */
	private List courses;

	/** The questions, SurveyItem entries. */
	private List items;

	/** The person of a single export, null for all lecturers and tutors. */
	private Person person;

	/** The comparison group of a single export, null to compare with nothing else. */
	private ComparisonScope scope;

	private PlainTextExtractor formatter;

	/**
	 * Exports one course, seen by one of its lecturers or tutors.
	 */
	public final void configureSingle(Evaluation course, Person person, String path, ComparisonScope scope) {
		this.path = path;
		this.person = person;
		this.scope = scope;
		courses = new Vector();
		courses.add(course);
		items = ((ItemList) new SurveyPlanner(course.getData(), KEY_HOLDER).getPages().get(0)).entries;
		// A tutor's file names the tutor as the teacher.
		setOverrides(null, null, person.equals(course.getLecturer()) ? null : person.getDisplayName());
	}

	/**
	 * Exports several courses into one file under a common label.
	 */
	public final void configureMulti(String path, List items, List courses, String label) {
		this.path = path;
		this.items = items;
		this.courses = courses;
		person = null;
		scope = null;
		setOverrides(label, "", "");
	}

	@Override
	final void writeBody() {
		PrintWriter writer;
		try {
			writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"));
		} catch (IOException e) {
			LOG.error("while opening " + path, e);
			throw new ControlledFailureException("Konnte Datei nicht anlegen: " + path, e);
		}
		try {
			writeCourseInfo(writer, (Evaluation) courses.get(0));
			List columns = buildColumns(items);
			writer.println("[Fragen]");
			writeHeaderLines(columns, writer);
			writer.println("[Spalten]");
			writeValueLines(columns, writer);
			writer.println("[Codes]");
			writeCodeLines(columns, writer, false);
			writer.println("[Daten]");
			for (int i = 0; i < courses.size(); i++) {
				writeRawData(columns, writer, (Evaluation) courses.get(i), 10, 70, this);
				checkAborted();
			}
			writer.println("[Kommentare]");
			for (int i = 0; i < courses.size(); i++) {
				// the comments belong to the free-text questions, which the columns leave out
				Evaluation course = (Evaluation) courses.get(i);
				writeComments(((ItemList) new SurveyPlanner(course.getData(), new PersonFilter(true, course)).getPages().get(0)).entries,
						writer, course, 70, 80, this);
			}
			writer.println("[Mittelwerte]");
			List compared = getComparedCourses();
			for (int i = 0; i < compared.size(); i++) {
				writeAverages(items, writer, (Evaluation) compared.get(i), null, 80, 99, this);
			}
		} finally {
			writer.close();
		}
	}

	/**
	 * The courses of the comparison group the single course belongs to, else the exported ones.
	 */
	private List getComparedCourses() {
		if (scope == null) {
			return courses;
		}
		Evaluation course = (Evaluation) courses.get(0);
		for (Iterator i = ScopeEntry.forScope(course.getEvaluation(), scope).iterator(); i.hasNext();) {
			List members = ((ScopeEntry) i.next()).listItems();
			if (members.contains(course)) {
				return members;
			}
		}
		return courses;
	}

	@Override
	final List getCourses() {
		return courses;
	}

	@Override
	protected final PlainTextExtractor createFormatter() {
		if (formatter == null) {
			formatter = new QuotedStringEscaper("\"");
		}
		return formatter;
	}

	@Override
	final Vector getPersons(Evaluation ev) {
		Vector persons = new Vector();
		// a course compared with has its own persons' means, not empty ones of the single export's person
		if (person != null && courses.contains(ev)) {
			persons.add(person);
		} else {
			persons.addAll(ev.getAllLecturers());
		}
		return persons;
	}

	@Override
	public final int getPriority() {
		return 1;
	}
}
