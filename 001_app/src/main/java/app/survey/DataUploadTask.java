/*
 * Imports a list of course records into one evaluation container and creates an Evaluation with
 * lecturers, category and type for each record. configure must run first, because it sets the
 * target container, the semester, the lecturer record cache and the items. execute then resolves
 * the container and may delete its existing entries. It then walks the items in order and reports
 * progress. findOrCreatePerson maps each lecturer id to a Person and uses the cache for the data
 * of people it has to create.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A class that uploads data
 */
public class DataUploadTask extends ProgressTask {

    private static final Logger logger = Logger.getLogger(DataUploadTask.class);

    private GlobalEvaluation courseFinder;

    private Subject targetSemester;

    private Evaluation2 targetCourse;

    private boolean deleteExisting;

    private HashMap personCache;

    private Vector importItems;

    private String semesterId;

    /**
     * Executes the task
     */
    @Override
    public final void execute() {
        setProgressPercent(5, "Suche Evaluation", "Suche Evaluation");
        // The container passed to configure wins. Without one, the first container listed for the
        // semester is reused, and a new one is created only when none exists.
        Evaluation2 finalTargetCourse;
        if (targetCourse == null) {
            List existingCourses = ((GlobalEvaluation)null).listEvaluationsForSubject(targetSemester);
            if (existingCourses.isEmpty()) {
                String courseName = ((GlobalEvaluation)null).getName();
                // The name parts are cut to 8 and 6 characters, so the title "Psychologie" with
                // the semester "Wintersemester" gives "Psycholo - Winter".
                if (courseName.length() > 7) {
                    courseName = courseName.substring(0, 8);
                }
                String semName = targetSemester.getDisplayName();
                if (semName.length() > 5) {
                    semName = semName.substring(0, 6);
                }
                String evalName = courseName + " - " + semName;

                finalTargetCourse = Evaluation2.create(evalName, targetSemester, null);
            } else {
                finalTargetCourse = (Evaluation2)existingCourses.get(0);
            }
        } else {
            finalTargetCourse = targetCourse;
        }

        // When deleteExisting is set, the container's entries are removed first while progress
        // moves through the 5 to 15 percent band. Entries whose canDelete is false are kept and
        // logged.
        if (deleteExisting) {
            List existingEvalIds = Evaluation.findIdsByEvaluation(finalTargetCourse);
            for (int i = 0; i < existingEvalIds.size(); i++) {
                reportRangeProgress(i , existingEvalIds.size(), 5, 15, "Lösche Veranstaltungen", "Lösche Veranstaltungen");
                Evaluation existingEval = (Evaluation)existingEvalIds.get(i);
                if (existingEval.canDelete()) {
                    existingEval.delete();
                } else {
                    logger.warn("could not delete " + existingEval);
                }
            }
        }

        // Each item is reported in the 15 to 99 percent band, with its title shortened to 35
        // characters.
        for (int i = 0; i < importItems.size(); i++) {
            CourseInfo importInfo = (CourseInfo)importItems.elementAt(i);
            reportRangeProgress(i, importItems.size(), 15, 99, "Importiere Veranstaltungen", Stuff.abbreviate(importInfo.title, 35));
            String courseId = importInfo.studIpId;
            // Items whose course id already has an evaluation for this semester id are skipped, so
            // running the upload again does not duplicate courses.
            if (Evaluation.findBySemId(semesterId, courseId) != null) {
                logger.warn("Veranstaltung " + courseId + " already exists, not inserting");
                continue;
            }

            /*
             * Currently, the first lecturer/tutor is made the lecturer.
             */

            Vector lecturerIds = importInfo.lecturerKeys;
            String lecturerId;
            // A course without lecturers gets a shared placeholder key. Its record is created once
            // and put into personCache, because findOrCreatePerson reads the person's names from
            // that cache.
            if (lecturerIds.isEmpty()) {
                String lostItReference = "__Keiner__";
                if (personCache.get(lostItReference) == null) {
                    CourseRecord r = new CourseRecord("", "Keiner", "", Secretariat.NULL_INSTANCE, "", Boolean.TRUE, Boolean.FALSE, targetSemester, "", null);
                    personCache.put(lostItReference, r);
                }
                lecturerId = lostItReference;
            } else {
                lecturerId = (String)lecturerIds.get(0);
            }

            String typeName = importInfo.type;

            EvalType evalType;
            // A missing type maps to EvalType.NONE. A given type is cut to 30 characters and
            // looked up in the container, and it is created under that name if the lookup finds
            // nothing.
            if (typeName == null) {
                evalType = EvalType.NONE;
            } else {
                typeName = Stuff.truncate(typeName, 30);
                evalType = EvalType.findByName(typeName, finalTargetCourse);
                if (evalType == null) {
                    evalType = EvalType.byKey(new CatalogKey(typeName, finalTargetCourse));
                }
            }

            String catName = importInfo.category;
            // Items without a category fall into "Standard". The name is cut to 50 characters, and
            // the category is created in the container when the lookup finds none.
            if (catName == null) catName = "Standard";
            catName = Stuff.truncate(catName, 50);

            Category cat = Category.findByName(catName, finalTargetCourse);
            if (cat == null) {
                cat = Category.fromRecord(new ReportKey(catName, finalTargetCourse));
            }

            // The title and remote key are cut to 95 and 50 characters before the evaluation is
            // created with the first lecturer.
            String courseName = Stuff.truncate(importInfo.title, 95);
            String remoteEvalKey = importInfo.courseKey;
            remoteEvalKey = Stuff.truncate(remoteEvalKey, 50);
            Person lecturer = findOrCreatePerson(lecturerId);
            Evaluation eval = Evaluation.createAndSave(new ExamData(finalTargetCourse, remoteEvalKey, courseName, lecturer, cat, evalType, null, importInfo.participants, Boolean.FALSE, null, null, null, null));

            // now insert the remaining tutors, was not done above
            List tutors = new ArrayList();
            // Lecturer ids from index 1 on become additional lecturers. With one id or none the
            // list stays empty, and the evaluation is not saved again here.
            for (int j = 1; j < lecturerIds.size(); j++) {
                String courseLecId = (String)lecturerIds.get(j);
                Person tutor = findOrCreatePerson(courseLecId);
                tutors.add(tutor);
            }
            if (!tutors.isEmpty()) {
                eval.setAdditionalLecturers(tutors);
                eval.finish();
            }

            // The external course and semester ids are stored as properties on the evaluation and
            // saved with finish.
            if (courseId != null) {
                logger.debug("setting studIpId = " + courseId);
                eval.setProperty(EventAttribute.STUDIP_VL_ID, courseId);
                eval.setProperty(EventAttribute.STUDIP_SEM_ID, semesterId);
                eval.finish();
            }
        }
    }

    /**
     * Resolves a lecturer id in up to three steps: by the stored id attribute within the semester,
     * then by last and first name from the cached record, then by creating a new Person from that
     * record. A name match that already carries a different id is dropped, so two people sharing a
     * name stay separate. A name match without an id gets this id attached and saved. A found
     * person who is archived is unarchived.
     */
    private Person findOrCreatePerson(String lecturerId) {

        CourseRecord importRecord = (CourseRecord)personCache.get(lecturerId);
        Person lecturer = Person.findByAttribute(IdSystem.STUDIP_ID, lecturerId, targetSemester);
        if (lecturer == null) {
            String nachname = importRecord.lastName;
            String vorname = importRecord.firstName;
            lecturer = Person.findByNameAndFach(nachname, vorname, targetSemester);
            if (lecturer != null) {
                String knownId;
                if ((knownId = lecturer.getAttribute(IdSystem.STUDIP_ID)) == null) {
                    lecturer.setAttribute(IdSystem.STUDIP_ID, lecturerId);
                    lecturer.finish();
                } else if (!knownId.equals(lecturerId)) {
                    lecturer = null;
                } else {
                    logger.error("seems Person.findByAtt is broken");
                }
            }
        }
        if (lecturer == null) {
            lecturer = Person.create(importRecord);
            lecturer.setAttribute(IdSystem.STUDIP_ID, lecturerId);
            lecturer.finish();
        } else {
            if (lecturer.isArchived()) {
                lecturer.unarchive();
            }
        }
        return lecturer;
    }

    @Override
    public final String getActionName() {
        return "Daten hochladen";
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    /**
     * @param startCourse the evaluation to import into
     * @param realTimeCourse not used
     * @param knownLecturers the map of known lecturers
     * @param courses the vector of courses to update/insert
     * @param myStudIpSemId the Stud.IP id of the semester
     */
    public final void configure(Evaluation2 startCourse, boolean realTimeCourse, HashMap knownLecturers, Vector courses, String myStudIpSemId) {
        // The semester is taken from the given container's getFaculty, so startCourse must not be
        // null. realTimeCourse is not read.
        targetCourse = startCourse;

        courseFinder = null;

        targetSemester = startCourse.getFaculty();
        deleteExisting = false;
        personCache = knownLecturers;
        importItems = courses;
        semesterId = myStudIpSemId;
    }

}
