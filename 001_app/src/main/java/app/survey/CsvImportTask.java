/*
 * Imports courses from a CSV file in two stages. parseLine turns each line into a ServiceBundle
 * (person record, report key, type key and exam data), or into an error entry with a German
 * reason. importRow then turns each bundle into a saved Evaluation: it finds or creates the
 * person, the category and the type. setSubject must be called before execute, because the subject
 * scopes every lookup and every created object.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.Vector;

import org.apache.log4j.Logger;

public class CsvImportTask extends CsvImporter {
	private static final Logger logger = Logger.getLogger(CsvImportTask.class);

	/**
	 * Set by setSubject and required by execute; it gives the faculty for the person records and
	 * the scope for categories, types and the saved evaluations.
	 */
	private Evaluation2 subject;

	public final void setSubject(final Evaluation2 faecher) {
		this.subject = faecher;
	}

	@Override
	public final void execute() {
		if (subject == null) {
			throw new IllegalStateException("no fach set");
		}

		super.execute();
	}

	@Override
	protected final void parseLine(final String line, final Vector result,
			final Vector errors) {
		// Each failure caught below adds an error entry for this line and returns, so one bad line
		// never stops the rest of the import.
		try {
			// Fields 0 to 7 are required. A line with only seven fields fails at values[7] and is
			// reported as "zuwenig Elemente".
			final String[] values = Stuff.splitCsvLine(line,
					getColumnDelimiter(), getTextDelimiter());

			final String kvvid = values[0].trim();
			final String name = values[1].trim();
			final String reportName = values[2].trim();
			final String typeName = values[3].trim();
			final String title = values[4].trim();
			final String firstname = values[5].trim();
			final String lastname = values[6].trim();
			final String email = values[7].trim();

			if (lastname.length() == 0) {
				errors.add(line + " (Grund: Kein Nachname vorhanden)");
				return;
			}

			// The ninth field is optional. When it is missing, blank or not a number, participants
			// stays 0: the parse error is logged and the line is kept.
			int participants = 0;
			if (values.length > 8) {
				final String pString = values[8].trim();
				if (pString.length() > 0) {
					try {
						participants = Integer.parseInt(pString);
					} catch (NumberFormatException e) {
						logger.error("Invalid int while parsing participants.", e);
						participants = 0;
					}
				}
			}

			// faculty is never changed after this line, so every record gets NULL_INSTANCE here.
			Secretariat faculty = Secretariat.NULL_INSTANCE;
			// A last name in brackets is an external person id, for example "[abc]" gives "abc".
			// That id must already belong to a person, or the line is rejected. Only the check
			// happens here; importRow looks the person up again.
			if (lastname.startsWith("[")) {
				if (!lastname.endsWith("]")) {
					final String reason = " (Grund: ungültiges Format der externen Personen-ID)";
					errors.add(line + reason);
					return;
				} else {
					final String extid = lastname.substring(1, lastname
							.length() - 1);
					final Person contact = Person.findByExtid(extid);

					if (contact == null) {
						errors.add(line
								+ " (Grund: nicht vergebene externe Personen-ID)");
						return;
					}
				}
			}

			final CourseRecord record = new CourseRecord(email, lastname,
					firstname, faculty, "", Boolean.TRUE, Boolean.FALSE,
					subject.getFaculty(), title, null);

			// The truncated category is used only to warn. The key keeps the full reportName, and
			// importRow truncates it to 50 again.
			final String category = Stuff.truncate(reportName, 50);
			if (!category.equals(reportName)) {
				addTruncatedWarning("Kategorie", reportName, category);
			}

			final ReportKey templateKey = new ReportKey(reportName, subject);
			// Unlike the category, the type key is built from the name truncated to 30 characters.
			final String eventTypeName = Stuff.truncate(typeName, 30);
			if (!eventTypeName.equals(typeName)) {
				addTruncatedWarning("Typ", typeName, eventTypeName);
			}

			final CatalogKey typeKey = new CatalogKey(eventTypeName, subject);

			// A name longer than 100 characters is cut to 100 and stored that way, with a warning.
			final String truncated = Stuff.truncate(name, 100);
			if (!truncated.equals(name)) {
				addTruncatedWarning("Name", name, truncated);
			}
			final ExamData signature = new ExamData(subject, kvvid, truncated,
					null, null, null, null, participants, Boolean.FALSE, null,
					null, null, null);
			result.add(new ServiceBundle(record, templateKey, typeKey,
					signature));
		} catch (NumberFormatException e) {
			logger.debug("", e);
			errors.add(line + " (Grund: keine Zahl im ersten Feld)");
			return;
		} catch (ArrayIndexOutOfBoundsException e) {
			logger.debug("", e);
			errors.add(line + " (Grund: zuwenig Elemente)");
			return;
		} catch (StringIndexOutOfBoundsException e) {
			logger.debug("", e);
			errors
					.add(line
							+ " (Grund: Zeilenumbruch innerhalb eines Feldes oder fehlendes Texttrennzeichen)");
			return;
		}
	}

	@Override
	public final String getActionName() {
		return "Importiere Daten aus einer CSV-Datei.";
	}

	@Override
	protected final String getProgressText() {
		return "Lese Veranstaltungen";
	}

	@Override
	protected final String getProgressTitle() {
		return "Lade Veranstaltungen";
	}

	@Override
	protected final void importRow(final Object value) {
		// Each value is a ServiceBundle from parseLine. Its fields pool, settings, logger and
		// resources hold the record, the report key, the type key and the exam data.
		ServiceBundle tupel = (ServiceBundle) value;
		CourseRecord record = tupel.pool;
		Person contact;
		// A bracketed last name is looked up by external id, which parseLine has already checked.
		// Any other name is matched by last name, first name and faculty, and a person is created
		// only when there is no match, so rows that repeat a person reuse one Person.
		if (record.lastName.startsWith("[")) {
			final String extcod = record.lastName.substring(1,
					record.lastName.length() - 1);
			contact = Person.findByExtid(extcod);
		} else {
			Person existingContact = Person.findByNameAndFach(record.lastName,
					record.firstName, subject.getFaculty());

			if (existingContact != null) {
				contact = existingContact;
			} else {
				contact = Person.create(record);
			}
		}

		ReportKey templateKey = tupel.settings;

		String rName;
		// A blank report name falls back to the base name of the imported file, and either name is
		// cut to 50 characters.
		if (templateKey.name.trim().length() == 0) {
			rName = FileSelector.getBaseName(file);
		} else {
			rName = templateKey.name;
		}

		rName = Stuff.truncate(rName, 50);
		Category category;
		// An existing category of that name in the subject is reused; otherwise a new one is built
		// from a key with the truncated name.
		if (Category.existsByName(rName, subject)) {
			category = Category.findByName(rName, subject);
		} else {
			category = Category.fromRecord(new ReportKey(rName, subject));
		}

		CatalogKey typeKey = tupel.logger;

		EvalType type;
		// A blank type maps to EvalType.NONE. Unknown type names are created in the subject.
		if (typeKey.getName().trim().length() == 0) {
			type = EvalType.NONE;
		} else {
			type = EvalType.findByName(typeKey.getName(), subject);

			if (type == null) {
				type = EvalType.byKey(typeKey.getName(), subject);
			}
		}

		ExamData ds = tupel.resources;

		// The saved data copies id, name, participants and private flag from the parsed ExamData
		// and adds the resolved person, category and type.
		Evaluation.createAndSave(new ExamData(subject, ds.kvvId,
				ds.name, contact, category, type, null, ds.participants,
				ds.privateFlag, null, null, null, null));
	}
}
