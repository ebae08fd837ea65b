/*
 * Imports lecture rows into an evaluation as courses, creating or updating the lecturers they
 * reference. setup must run before execute, supplying the target evaluation, the delete flag,
 * lecturer profiles keyed by lecturer id and the rows. execute picks the evaluation, optionally
 * deletes its existing courses, then for each new lecture resolves lecturer, type and category,
 * saves the course and attaches extra lecturers and the LSF id, reporting progress from 5 to 99
 * percent.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Imports the given courses into an evaluation.
 */
class UploadEvaluationTask extends ProgressTask {
	final private static Logger logger = Logger.getLogger(UploadEvaluationTask.class);

	private GlobalEvaluation courseLookup;

	private Subject semester;

	private Evaluation2 targetCourse;

	private boolean deleteExisting;

	private HashMap profiles;

	private Vector rows;

	@Override
	public final String getActionName() {
		return "Daten hochladen";
	}

	@Override
	public final void execute() {
		setProgressPercent(5, "Suche Evaluation", "Suche Evaluation");
		Evaluation2 course;
		// Without a target, the first evaluation listed for the semester is used, or a new one is
		// created and named from at most eight characters of the lookup name and six of the
		// semester name.
		if (targetCourse == null) {
			Vector eligible = courseLookup.listEvaluationsForSubject(semester);
			if (eligible.isEmpty()) {
				String name = courseLookup.getName();
				if (name.length() > 7) {
					name = name.substring(0, 8);
				}
				String sem = semester.getDisplayName();
				if (sem.length() > 5) {
					sem = sem.substring(0, 6);
				}
				course = Evaluation2.create(name + " - " + sem, semester, null);
			} else {
				course = (Evaluation2) eligible.get(0);
			}
		} else {
			course = targetCourse;
		}
		if (deleteExisting) {
			List entries = Evaluation.findIdsByEvaluation(course);
			for (int i = 0; i < entries.size(); i++) {
				// Deletion reports progress across 5 to 15 percent; courses that cannot be deleted
				// are logged and kept.
				reportRangeProgress(i, entries.size(), 5, 15, "Lösche Veranstaltungen", "Lösche Veranstaltungen");
				Evaluation cl = (Evaluation) entries.get(i);
				if (cl.canDelete()) {
					cl.delete();
				} else {
					logger.warn("could not delete " + cl);
				}
			}
		}
		for (int i = 0; i < rows.size(); i++) {
			Lecture lecture = (Lecture) rows.elementAt(i);
			reportRangeProgress(i, rows.size(), 15, 99, "Importiere Veranstaltungen", Stuff.abbreviate(lecture.title, 35));
			String lsfId = lecture.lsfId;
			// A lecture whose LSF id already exists is skipped, so running the import again adds
			// no duplicate for it.
			if (Evaluation.findByLsfId(lsfId) != null) {
				logger.warn("Veranstaltung " + lsfId + " already exists, not inserting");
				continue;
			}
			Vector lecturers = lecture.lecturerIds;
			String prim;
			// With no lecturers, a placeholder profile under a fixed key is added once and reused
			// as the primary lecturer.
			if (lecturers.isEmpty()) {
				// let's say "Keiner"
				prim = "__Keiner__";
				if (profiles.get(prim) == null) {
					profiles.put(prim, new CourseRecord("", "Keiner", "", Secretariat.NULL_INSTANCE, "", Boolean.TRUE, Boolean.FALSE, semester, "", null));
				}
			} else {
				prim = (String) lecturers.get(0);
			}
			EvalType kind;
			// The type is looked up by name in the evaluation and created from the first 30
			// characters when missing; no name gives EvalType.NONE.
			if (lecture.kindName == null) {
				kind = EvalType.NONE;
			} else {
				kind = EvalType.findByName(lecture.kindName, course);
				if (kind == null) {
					String name = Stuff.truncate(lecture.kindName, 30);
					kind = EvalType.byKey(new CatalogKey(name, course));
				}
			}
			Category category;
			String categoryStr;
			// A missing category name defaults to Standard; lookup and creation both use the name
			// cut to 50 characters.
			if (lecture.categoryName == null) {
				categoryStr = "Standard";
			} else {
				categoryStr = lecture.categoryName;
			}
			if ((category = Category.findByName(Stuff.truncate(categoryStr, 50), course)) == null) {
				category = Category.fromRecord(new ReportKey(Stuff.truncate(categoryStr, 50), course));
			}
			String title = Stuff.truncate(lecture.title, 95);
			String shortName = Stuff.truncate(lecture.shortName, 50);
			ExamData exam = new ExamData(course, shortName, title, findOrCreateCourse(prim), category, kind, null, lecture.participants, Boolean.FALSE, null, null, null, null);
			Evaluation cl = Evaluation.createAndSave(exam);
			List tutors = new ArrayList();
			// Lecturers after the first become additional lecturers; for example ids a, b, c make
			// a the primary and b and c additional.
			for (int t = 1; t < lecturers.size(); t++) {
				tutors.add(findOrCreateCourse((String) lecturers.get(t)));
			}
			if (!tutors.isEmpty()) {
				cl.setAdditionalLecturers(tutors);
				cl.finish();
			}
			if (lsfId != null) {
				logger.debug("setting LSF-Id = " + lsfId);
				cl.setProperty(EventAttribute.LSF_VL_ID, lsfId);
				cl.finish();
			}
		}
	}

	/**
	 * Looks the person up by LSF id within the semester, then by free field 1, moving a match's
	 * key from the free field into the LSF attribute. The profile stored under the key then
	 * creates the person, or unarchives an existing one and overwrites it when any of the five
	 * compared fields differs; profiles must hold an entry for every key passed.
	 */
	private Person findOrCreateCourse(String key) {
		Person result = null;
		if ((result = Person.findByAttribute(IdSystem.LSF_ID, key, semester)) == null) {
			result = Person.findByFreeField(1, key);
			if (result != null) {
				result.setAttribute(IdSystem.LSF_ID, key);
				result.setFreeField(1, "");
				result.finish();
			}
		}
		CourseRecord record = (CourseRecord) profiles.get(key);
		if (result == null) {
			result = Person.create(record);
			result.setAttribute(IdSystem.LSF_ID, key);
			result.finish();
		} else {
			if (result.isArchived()) {
				result.unarchive();
			}
			if (!result.getName().equals(record.lastName) 		|| !result.getVorname().equals(record.firstName) || !result.getTitle().equals(record.nickname) || !result.getZusatz().equals(record.comment) || !result.getEmail().equals(record.salutation)) {
				result.copyFromData(record);
				result.finish();
			}
		}
		return result;
	}

	@Override
	public final int getPriority() {
		return 1;
	}

	public final void setup(Evaluation2 survey, boolean deleteFirst, HashMap lecturerProfiles, Vector lectureRows) {
		this.targetCourse = survey;
		this.courseLookup = null;
		this.semester = survey.getFaculty();
		this.deleteExisting = deleteFirst;
		this.profiles = lecturerProfiles;
		this.rows = lectureRows;
	}
}
