/*
 * Fills the database with random demo survey data: global evaluation periods, question catalogs
 * with question groups and questions, evaluation sessions per faculty with secretariats, persons,
 * events, ratings and access tokens, and finally note and help boxes on pages. populateDatabase
 * drives the whole run, and createEvaluationsFor is the per-faculty pipeline that
 * createEvaluations also reuses. Order matters: answer pools and answer ranges are built first and
 * passed down to every question, and catalogs exist before sessions so they can be linked. Study
 * courses and levels are created before events because createEvents needs Category and EvalType
 * rows. All progress output goes through one static text buffer that logMessage fills and flushLog
 * empties.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Holds no instance state; every member is static, and the log buffer fields are shared by all
 * calls in the process.
 */
public class DatabaseSeeder {

    /**
     * The only logging target; logMessage and flushLog write all progress text here at debug
     * level.
     */
    private static final Logger log = Logger.getLogger(DatabaseSeeder.class);
    /**
     * Collects short progress markers such as dots and headings between flushes so that they
     * appear as one debug line instead of many.
     */
    private static String logBuffer = "";
    /**
     * Length the buffer must exceed before logMessage emits it. For example, 31 appended dots
     * produce one debug line and an empty buffer.
     */
    private static int bufferLimit = 30;

    /**
     * Runs a full seeding pass. It creates global evaluations from size.left, then builds shared
     * answer and answer-range pools. Only when more than one faculty exists does it also create
     * shared catalogs. It then runs createEvaluationsFor for each faculty and adds page boxes at
     * the end. The two boolean flags are not read by the shown body.
     */
    public static void populateDatabase(
        PaperBlockSpacing size, boolean populatePersons, boolean considerUniRestrictions) {
        // One global evaluation is created per pass, counting down from size.left to 1.
        int eventCount = size.left;
        Vector globalEvaluations = new Vector();
        HashSet existingNames = new HashSet();
        for (; eventCount > 0; eventCount--) {
            // The remainder picks the period kind. For example, eventCount 7 gives mod 2, an old
            // period, and 9 gives mod 4, a current one. Two of every five remainders (0 and 1)
            // land in the far past.
            int mod = eventCount % 5;
            boolean isOldGlobal = false, isCurrentGlobal = false, isFutureGlobal = false, inFarPast = false;
            Calendar fromDate = GregorianCalendar.getInstance();
            Calendar toDate = GregorianCalendar.getInstance();
            if (mod == 0 || mod == 1) {
                inFarPast = true;
            } else if (mod == 2) {
                isOldGlobal = true;
            } else if (mod == 3) {
                isFutureGlobal = true;
            } else {
                isCurrentGlobal = true;
            }
            // The start lies 10 to 30 days back and the end 50 to 80 days ahead, so this period
            // includes today.
            if (isOldGlobal) {
                fromDate.add(Calendar.DAY_OF_MONTH, -RandomUtil.randomInt(10, 30));
                toDate.add(Calendar.DAY_OF_MONTH, RandomUtil.randomInt(50, 80));
            }
            // Both ends lie well in the future: the start is 390 to 1000 days ahead and the end is
            // 1100 to 2000 days ahead.
            if (isFutureGlobal) {
                fromDate.add(Calendar.DAY_OF_MONTH, RandomUtil.randomInt(390, 1000));
                toDate.add(Calendar.DAY_OF_MONTH, RandomUtil.randomInt(1100, 2000));
            }
            // Both ends lie in the past: from 40 to 60 days ago until 10 to 15 days ago.
            if (isCurrentGlobal) {
                fromDate.add(Calendar.DAY_OF_MONTH, -RandomUtil.randomInt(40, 60));
                toDate.add(Calendar.DAY_OF_MONTH, -RandomUtil.randomInt(10, 15));
            }
            // The start is 2000 to 5000 days back and the end only 1850 to 1900 days back, so the
            // end is always after the start.
            if (inFarPast) {
                fromDate.add(Calendar.DAY_OF_MONTH, -RandomUtil.randomInt(2000, 5000));
                toDate.add(Calendar.DAY_OF_MONTH, -RandomUtil.randomInt(1850, 1900));
            }
            Date from = new Date(fromDate.getTimeInMillis());
            Date to = new Date(toDate.getTimeInMillis());
            // The name carries the start year. Because random names can repeat, uniqueName
            // lengthens a clash until it is new.
            String name = SurveyDataGenerator.randomEvaluationName()
                + " "
                + fromDate.get(GregorianCalendar.YEAR);
            // uniqueName also records the result in existingNames, so later passes see it as
            // taken.
            name = uniqueName(existingNames, name);
            globalEvaluations.add(GlobalEvaluation.create(name, from, to, name, true, false));
        }
        Vector faculties = new Vector();
        // The faculty list starts with the single subject returned by requireOpenFach.
        faculties.add(MainFrame.requireOpenFach());
        // Builds a pool of up to 40 distinct answer strings. Duplicates that are drawn are
        // dropped, so the pool can be smaller.
        Vector globalQuestions = createAnswers(40);
        // Returns two random Likert ranges plus one copy of the last range with a different step
        // count, three in all.
        Vector globalAnswerRanges = createStudyPrograms(3);
        Vector globalQuestionCatalogs = new Vector();
        // With isVerbose false, this only assigns the faculty list to the fixed owner account.
        createOrganisations(faculties, false);
        // The shared catalogs are built only when several faculties are present. Otherwise
        // globalQuestionCatalogs stays empty, and addRandomCatalogs returns at once.
        if (faculties.size() > 1) {
            // The line height of size becomes the number of catalogs on the default subject's
            // unpublished evaluation.
            int rows = size.getLineHeight();
            Vector publicationList = new Vector();
            // Catalogs on the default subject's published evaluation get 1 to 3 catalogs, each
            // with 3 to 4 groups and a base of 7 questions.
            publicationList.addAll(
                createCatalogsWith(
                    Subject.getDefault().getPublication(),
                    RandomUtil.randomInt(1, 3),
                    RandomUtil.randomInt(3, 4),
                    7,
                    globalAnswerRanges,
                    globalQuestions));
            publicationList.addAll(
                createCatalogsWith(
                    Subject.getDefault().getUnpublication(),
                    rows,
                    RandomUtil.randomInt(3, 4),
                    7,
                    globalAnswerRanges,
                    globalQuestions));
            globalQuestionCatalogs = publicationList;
            // Each faculty adds 0 to 1 published catalogs and getLineHeight() unpublished ones to
            // the shared catalog list.
            for (Iterator iterator = faculties.iterator(); iterator.hasNext(); ) {
                Subject fach = (Subject) iterator.next();
                int facultyRows = size.getLineHeight();
                Vector list = new Vector();
                list.addAll(
                    createCatalogsWith(
                        fach.getPublication(),
                        RandomUtil.randomInt(0, 1),
                        RandomUtil.randomInt(3, 4),
                        7,
                        globalAnswerRanges,
                        globalQuestions));
                list.addAll(
                    createCatalogsWith(
                        fach.getUnpublication(),
                        facultyRows,
                        RandomUtil.randomInt(0, 1),
                        7,
                        globalAnswerRanges,
                        globalQuestions));
                globalQuestionCatalogs.addAll(list);
            }
        }
        // Each faculty gets its own sessions; size.height is passed as count and size.rows as
        // questionsPerCatalog.
        for (Iterator iter = faculties.iterator(); iter.hasNext(); ) {
            Subject fach = (Subject) iter.next();
            createEvaluationsFor(
                globalEvaluations,
                globalQuestions,
                globalAnswerRanges,
                globalQuestionCatalogs,
                fach,
                size.height,
                size.rows);
        }
        // Page boxes are added only after all sessions exist, once for each faculty plus once for
        // the default subject.
        sendInformationMessages(faculties);
        sendHelpMessages(faculties);
        sendNotifications(faculties);
        // Writes any pending dots before the closing message.
        flushLog("Datenbank erfolgreich gefüllt");
    }

    /**
     * Public entry for a single faculty. It uses smaller fresh pools (20 answers, 2 answer ranges)
     * and no shared global evaluations or catalogs, so every session it creates is non-global.
     */
    public static Vector createEvaluations(Subject faculty, int count, int questionsPerCatalog) {
        Vector globalQuestions = createAnswers(20);
        Vector globalAnswerRanges = createStudyPrograms(2);
        Vector globalQuestionCatalogs = new Vector();
        Vector globalEvaluations = new Vector();
        return createEvaluationsFor(
            globalEvaluations,
            globalQuestions,
            globalAnswerRanges,
            globalQuestionCatalogs,
            faculty,
            count,
            questionsPerCatalog);
    }

    /**
     * Creates secretariats and persons, then count-independent sessions. For each session it adds
     * catalogs, study courses, levels, category links and events. Sessions that are not in PREPARE
     * get ratings, and RUN sessions get tokens. It returns the sessions it created.
     */
    private static Vector createEvaluationsFor(
        Vector globalEvaluations,
        Vector globalQuestions,
        Vector globalAnswerRanges,
        Vector globalQuestionCatalogs,
        Subject faculty,
        int count,
        int questionsPerCatalog) {
        // Between 1 and 5 secretariats are created, each needing a distinct name within this call.
        int personCount = RandomUtil.randomInt(1, 5);

        flushLog("Sekretariate");
        Vector secretariats = new Vector();
        HashSet secretariatNames = new HashSet();
        for (int s = 0; s < personCount; s++) {
            String name = "Sekretariat " + SurveyDataGenerator.randomLastName();
            // Names like "Sekretariat X" clash easily, so uniqueName inserts separators until the
            // name is unused.
            name = uniqueName(secretariatNames, name);
            secretariatNames.add(name);
            Secretariat secretariat = Secretariat.getOrCreate(name, faculty);
            secretariats.add(secretariat);
        }
        // The person count grows slowly with count. For example, count 1200 gives 1200/300 + 5 = 9
        // persons.
        int avgEvents = count / 300 + 5;
        Vector persons =
            createPersons(faculty, secretariats, avgEvents);
        // The number of sessions is twice questionsPerCatalog. For example, size.rows 3 gives 6
        // sessions.
        Vector evaluations =
            createEvaluationSessions(globalEvaluations, faculty, questionsPerCatalog * 2);
        for (Iterator iter = evaluations.iterator(); iter.hasNext(); ) {
            Evaluation2 session = (Evaluation2) iter.next();
            flushLog("Erzeuge Evaluation:" + session.getLabel());
            // Each session gets 5 to 8 fresh catalogs, each with 3 to 4 groups and a base of 7
            // questions.
            Vector questionCatalogs = createCatalogsWith(
                session,
                RandomUtil.randomInt(5, 8),
                RandomUtil.randomInt(3, 4),
                7,
                globalAnswerRanges,
                globalQuestions);
            // Links 0 to 2 catalogs from the shared list, if any exist, to this session.
            questionCatalogs.addAll(
                addRandomCatalogs(
                    globalQuestionCatalogs, session, RandomUtil.randomInt(0, 2)));
            // Study courses and levels must exist before createEvents, which looks up Category and
            // EvalType rows for the session.
            createStudyCoursesFor(session);
            assignLevels(session, RandomUtil.randomInt(4, 7));
            // Relies on the levels made by assignLevels just before, because it iterates
            // EvalType.listFor(session).
            assignCategories(session, questionCatalogs);
            Vector events = createEvents(session, persons, RandomUtil.randomInt(10, 20));
            // Sessions still in preparation get events but no ratings.
            if (session.getStatus() != EvaluationPhase.PREPARE) {
                int rankingsPerEvent = 0;
                EvaluationPhase status = session.getStatus();
                if (status == EvaluationPhase.RUN) {
                    // Shifting left by 3 multiplies by 8. For example, count 2500 gives 2 << 3 =
                    // 16 ratings per event; a RUN session never goes below 8 and a FINISHED one
                    // never below 5. Any other status keeps 0.
                    rankingsPerEvent = (count / 1000) << 3;
                    if (rankingsPerEvent < 8) rankingsPerEvent = 8;
                } else if (status == EvaluationPhase.FINISHED) {
                    rankingsPerEvent = (count / 1000) << 3;
                    if (rankingsPerEvent < 5) rankingsPerEvent = 5;
                }
                for (Iterator iterator = events.iterator(); iterator.hasNext(); ) {
                    Evaluation ev = (Evaluation) iterator.next();
                    // Spreads the count to 70 to 130 percent of the target. For example, 16 gives
                    // a value between 11 and 20.
                    int ranking =
                        RandomUtil.randomInt(
                            (int) (rankingsPerEvent * 0.7), (int) (rankingsPerEvent * 1.3));
                    // When chance(10) hits, the count is quadrupled. For example, 20 becomes 80
                    // before the cap.
                    if (RandomUtil.chance(10)) {
                        ranking = ranking << 2;
                    }
                    // Caps any event at 40 respondents, which also bounds the quadrupled case.
                    if (ranking > 40) {
                        ranking = 40;
                    }
                    rateEvent(ev, ranking);
                }
            }
            // Only RUN sessions get count/10 plus 8 to 12 tokens. For example, count 200 gives 28
            // to 32. Every other session calls createTokens with 0, which still creates its master
            // token.
            createTokens(
                session,
                session.getStatus() == EvaluationPhase.RUN
                    ? (count / 10) + RandomUtil.randomInt(8, 12)
                    : 0);
        }
        return evaluations;
    } // createEvaluationsFor

    /**
     * Draws catalogCount catalogs from the shared list and links each one to the session through
     * linkCatalog.
     */
    private static Collection addRandomCatalogs(
        Vector globalQuestionCatalogs, Evaluation2 session, int catalogCount) {
        Vector result = new Vector();
        // Without this guard, randomElement would return null on an empty list and null would be
        // linked.
        if (globalQuestionCatalogs.isEmpty()) {
            return result;
        }
        for (int i = 0; i < catalogCount; i++) {
            QuestionCatalog cata = null;
            do {
                // Repeats the draw while the catalog is already in result.
                cata = (QuestionCatalog) randomElement(globalQuestionCatalogs);
            } while (result.contains(cata));
            session.linkCatalog(cata);
        }
        return result;
    } // addRandomCatalogs

    /**
     * Gives every event type of the evaluation one to three catalogs. The catalogs are taken
     * round-robin from questionCatalogs, so neighbouring types share the cycle.
     */
    private static void assignCategories(Evaluation2 evaluation, Vector questionCatalogs) {
        int counter = 0;
        Vector eventTypes = EvalType.listFor(evaluation);
        for (Iterator i = eventTypes.iterator(); i.hasNext(); ) {
            EvalType eventType = (EvalType) i.next();
            List categories = new ArrayList();
            // The upper bound is redrawn on every loop check, so the number taken depends on
            // several draws rather than on one.
            for (int x = 0; x < RandomUtil.randomInt(1, 3); x++) {
                // The counter keeps running across event types and wraps with the modulo. For
                // example, with 3 catalogs the picks go 0, 1, 2, 0, and so on. An empty vector
                // would make the modulo divide by zero.
                categories.add(questionCatalogs.elementAt((counter++) % questionCatalogs.size()));
            }
            eventType.setCatalogs(categories);
        }
    } // assignCategories

    /**
     * Builds ten lorem note boxes per faculty and may place one of them on that faculty's notes
     * page. It then adds up to four university-wide notes to the default subject.
     */
    private static void sendNotifications(Vector faculties) {
        for (Iterator iterator = faculties.iterator(); iterator.hasNext(); ) {
            Subject subject = (Subject) iterator.next();
            Vector notes = new Vector();
            int length = 10;
            for (int i = 0; i < length; i++) {
                String text = SurveyDataGenerator.randomLoremParagraph();
                ValueEntry value = new ValueEntry("Information", text);
                notes.add(WebBox.fromData(value));
            }
            // When chance(80) hits, exactly one of the ten boxes is placed; the other nine are
            // built but not used.
            if (RandomUtil.chance(80)) {
                WebBox selected = (WebBox) randomElement(notes);
                WebBox.addToPage(NotesSection.notesTitle, subject, selected, true);
            }
        } // for faculties
        // Four general notes are built once and shared across all four draws below.
        Vector generalNotes = new Vector();
        int length = 4;
        for (int i = 0; i < length; i++) {
            String text = SurveyDataGenerator.randomLoremParagraph();
            ValueEntry value = new ValueEntry("Uni-Hinweis", text);
            generalNotes.add(WebBox.fromData(value));
        }
        Subject subject = Subject.getDefault();
        // Each of the four draws may pick a note already placed, so the same box can be added more
        // than once.
        for (int i = 0; i < 4; i++) {
            if (RandomUtil.chance(60)) {
                WebBox selected = (WebBox) randomElement(generalNotes);
                WebBox.addToPage(NotesSection.notesTitle, subject, selected, true);
            }
        }
    } // sendNotifications

    /**
     * Adds information boxes to faculty tool pages and to the default subject's home pages.
     */
    private static void sendInformationMessages(Vector faculties) {
        for (Iterator iterator = faculties.iterator(); iterator.hasNext(); ) {
            Subject fach = (Subject) iterator.next();
            for (int i = 0; i < PageHelpTexts.toolPageNames.length; i++) {
                if (RandomUtil.chance(60)
                    && !PageHelpTexts.toolPageNames[i].equals(AbstractHelpPage.defaultPageName)) {
                    WebBox.addToPage(
                        PageHelpTexts.toolPageNames[i],
                        fach,
                        WebBox.fromData(new ValueEntry("Information", SurveyDataGenerator.randomLoremParagraph())),
                        true);
                }
            }
        } // for faculties
        Subject subject = Subject.getDefault();
        // Home pages are seeded only for the default subject, at the lower chance(20).
        for (int i = 0; i < PageHelpTexts.homePageNames.length; i++) {
            if (RandomUtil.chance(20)) {
                WebBox.addToPage(
                    PageHelpTexts.homePageNames[i],
                    subject,
                    WebBox.fromData(
                        new ValueEntry(
                            "Information der Hochschule", SurveyDataGenerator.randomLoremParagraph())),
                    true);
            }
        }
    } // sendInformationMessages

    /**
     * Adds help text boxes to every help page. Faculties use chance(70); the default subject uses
     * the lower chance(30) and a university-wide title.
     */
    private static void sendHelpMessages(Vector faculties) {
        for (Iterator iterator = faculties.iterator(); iterator.hasNext(); ) {
            Subject faculty = (Subject) iterator.next();
            for (int i = 0; i < PageHelpTexts.helpPageNames.length; i++) {
                if (RandomUtil.chance(70)) {
                    WebBox.addToPage(
                        PageHelpTexts.helpPageNames[i],
                        faculty,
                        WebBox.fromData(new ValueEntry("Hilfe", SurveyDataGenerator.randomLoremText())),
                        true);
                }
            }
        } // for faculties
        Subject subject = Subject.getDefault();
        for (int i = 0; i < PageHelpTexts.helpPageNames.length; i++) {
            if (RandomUtil.chance(30)) {
                WebBox.addToPage(
                    PageHelpTexts.helpPageNames[i],
                    subject,
                    WebBox.fromData(
                        new ValueEntry("Hochschulweite Hilfe", SurveyDataGenerator.randomLoremText())),
                    true);
            }
        }
    } // sendHelpMessages

    /**
     * Simulates count respondents for one event. Slot i of ratings and answers belongs to
     * respondent i. Each question adds one Rating per respondent, and free-text records go into
     * answers. At the end, each respondent's pair is written with Rating.insert.
     */
    public static void rateEvent(Evaluation event, int count) {
        logMessage(
            "Bewerte Veranstaltung:" + event.getName2() + " " + count + "mal");
        // Both lists are pre-filled with count empty vectors so that index u can be used directly
        // later.
        ArrayList ratings = new ArrayList(count);
        ArrayList answers = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            ratings.add(new Vector());
            answers.add(new Vector());
        }
        Vector tutorsVector = event.getTutorVector();
        Vector questions = event.getAllQuestions();
        Person[] tutors = new Person[count];
        // Without tutors, the array stays full of nulls; tutor questions are then skipped, so no
        // null person is used.
        if (!tutorsVector.isEmpty()) {
            for (int i = 0; i < tutors.length; i++) {
                tutors[i] = (Person) randomElement(tutorsVector);
            }
        } // if
        Vector persons;
        // For parallel courses, any lecturer of the event may be the rated person; otherwise only
        // the single lecturer can be.
        if (ParallelCourseUtil.isEnabledFor(event)) {
            persons = event.getAllLecturers();
        } else {
            persons = new Vector();
            persons.add(event.getLecturer());
        }
        Person[] professors = new Person[count];
        for (int i = 0; i < professors.length; i++) {
            professors[i] = (Person) randomElement(persons);
        }
        boolean isNearMin, isNearMax;
        // The seed comes from the event id and name, so each event gets the same threshold pair on
        // every run. The thresholds are between 0 and 59 and feed the unseeded chance draws that
        // bias answers toward the low or high end.
        Random random = new Random(event.getId().intValue() * event.getName2().hashCode());
        isNearMin = RandomUtil.chance(random.nextInt(60));
        isNearMax = RandomUtil.chance(random.nextInt(60));
        for (Iterator iterator = questions.iterator(); iterator.hasNext(); ) {
            Question question = (Question) iterator.next();
            // Tutor questions need a tutor per respondent, so they are skipped when the event has
            // none.
            if (question.isTutor() && tutorsVector.isEmpty()) {
                continue;
            }
            Person[] currentPersons;
            if (question.isTutor()) {
                currentPersons = tutors;
            } else {
                currentPersons = professors;
            }
            // Each respondent writes one lorem sentence as a free-text import record. Whether a
            // rating also follows is decided below.
            if (question.getType() == QuestionType.FREETEXT) {
                for (int i = 0; i < count; i++) {
                    String answer = SurveyDataGenerator.randomLoremSentence();
                    ImportRecord record = new ImportRecord(answer, event, currentPersons[i], question);
                    Vector vector = (Vector) answers.get(i);
                    vector.add(record);
                }
            }
            boolean hasStudentAllocation;
            hasStudentAllocation = Initializer.isKlaus();
            // Free-text answers were already recorded above. A free-text question only continues
            // into rating generation in the exam program (KLAUS) when it has a weight. Other
            // non-choice types get no rating.
            if (!question.getType().isChoiceType()
                && !(question.isFreeText()
                    && hasStudentAllocation
                    && question.getWeight() != null)) {
                continue;
            }
            List values;
            // Scaled questions get fine values from 1 to steps in 0.05 increments. For example,
            // steps 5 makes i run 100, 105, …, 500, which gives 81 values from 1.00 to 5.00,
            // formatted by Stuff.formatDouble.
            if (question.getScale() != null) {
                int steps = question.getScale().getSteps().intValue();
                values = new ArrayList();
                for (int i = 100;
                     i <= steps * 100;
                     i += 5) { // Subunit-Fraktionen der Werte. i = 20 waere fuer 20%
                    values.add(Stuff.formatDouble(i / 100.0));
                }
            } else {
                values = question.getAnswers();
            }
            int steps = values.size(); // size wird oefter benoetigt
            // A third of the value count, at least 1, bounds how far an answer strays from the
            // start index. For example, 81 values give 27.
            int partStep = (int) (steps / 3.0); // Parts, im Sinne von Drittelung
            if (partStep == 0) {
                partStep = 1;
            }
            int startIndex;
            // isNearMin wins over isNearMax. For 81 values, near-min starts at (int) (27 / 2) + 1
            // = 14, near-max at 81 - 13 - 1 = 67, and otherwise at the middle, 40.
            if (isNearMin) {
                startIndex = (int) (((steps) / 3.0) / 2) + 1;
            } else if (isNearMax) {
                startIndex =
                    (steps) - (int) (((steps) / 3.0) / 2) - 1;
            } else {
                startIndex = steps / 2; /* in allen anderen Faellen genau in die Mitte */
            }
            for (int u = 0; u < count; u++) {
                Vector answer = new Vector();
                // Only multiple-answer questions may get several values (1 up to steps). Every other
                // question gets exactly one.
                int value = RandomUtil.randomInt(1, steps);
                // Only multiple-answer questions keep the drawn number, which ranges from 1 to
                // steps; all others need exactly one value.
                if (!question.allowsMultipleAnswers()) {
                    value = 1;
                }
                String header;
                // When chance(20) hits, the question's non-blank paper text is added as an answer,
                // and it counts toward the needed number of values.
                if ((header = AbstractPaperCreator.getText(question, null)) != null
                    && header.trim().length() > 0
                    && RandomUtil.chance(20)) {
                    answer.add(header);
                }
                // An "enter other" answer is added only while room is left. It also creates a
                // free-text import record for the same respondent.
                if (answer.size() < (value) && question.hasEnterOther() && RandomUtil.chance(20)) {
                    answer.add(question.getEnterOtherText());
                    Vector vector = (Vector) answers.get(u);
                    ImportRecord record =
                        new ImportRecord(
                            SurveyDataGenerator.randomLoremSentence(), event, currentPersons[u], question);
                    vector.add(record);
                }
                // Keeps drawing until enough distinct values are collected, because duplicates are
                // not added.
                while (answer.size() < value) {
                    if (RandomUtil.chance(80)) {
                        int step = RandomUtil.randomInt(1, partStep);
                        if (RandomUtil.randomBoolean()) {
                            step = -step;
                        }
                        int index = startIndex;
                        // Half of the biased draws stay exactly on startIndex; the other half move
                        // by 1 to partStep in a random direction.
                        if (RandomUtil.chance(50)) {
                            index += step;
                            // Negative indices are clamped to the first value. Indices past the
                            // end wrap through the modulo below.
                            if (index < 0) {
                                index = 0;
                            }
                        }
                        // For example, with 5 values and startIndex 2, a step of +3 gives index 5,
                        // and 5 % 5 selects the first value.
                        String a = (String) values.get(index % steps);
                        if (!answer.contains(a)) {
                            answer.add(a);
                        }
                    } else {
                        // When the chance(80) draw misses, any value may be picked uniformly.
                        String a = (String) randomElement(values);
                        if (!answer.contains(a)) {
                            answer.add(a);
                        }
                    }
                } // while
                Rating bewertung = new Rating(event, currentPersons[u], question, answer);
                ((Vector) ratings.get(u)).add(bewertung);
            } // for u
        } // for questions
        // Writes each respondent's ratings together with their free-text records. The last
        // argument is a random number from randomInt(320, 2000).
        for (int i = 0; i < answers.size(); i++) {
            Rating.insert(
                (Vector) ratings.get(i),
                (Vector) answers.get(i),
                event,
                RandomUtil.randomInt(320, 2000));
        }
    } // rateEvent

    /**
     * Only multiple-choice questions are changed: they get 2 to 8 draws from the answer pool,
     * repeats are skipped, and the question is then finished. Other types only flush the log.
     */
    private static void linkQuestionsToAnswers(Question question, Vector globalAnswers) {
        logMessage("Verknüpfe Fragen mit Antworten:");
        HashSet knownAnswers = new HashSet();
        if (question.getType() == QuestionType.MCHOICE) {
            int scale = RandomUtil.randomInt(2, 8);
            for (int i = 0; i < scale; i++) {
                String answer = (String) randomElement(globalAnswers);
                // Drawing repeats are dropped, so a question may end up with fewer answers than
                // scale.
                if (!knownAnswers.contains(answer)) {
                    question.addAnswer(
                        answer, Question.DEFAULT_ID.intValue(), Question.DEFAULT_KIND);
                    knownAnswers.add(answer);
                }
                logMessage(".");
            }
            question.finish();
        }
        flushLog("");
    } // linkQuestionsToAnswers

    /**
     * Creates questionsPerCatalog questions in the block and cycles through the given types from a
     * random start. If no free-text type came up, the last question is forced to free text.
     */
    private static Vector createQuestions(
        StoredQuestionBlock block,
        QuestionType[] types,
        Boolean onlyForStudents,
        int questionsPerCatalog,
        Vector globalAnswerRanges,
        Vector globalAnswers) {
        Vector result = new Vector();
        Integer sort;
        // All questions from one call share the same sort value.
        sort = RandomUtil.randomInt(1, 20);
        int translatorCount = 0;
        if (types.length > 1) {
            // The random offset makes each block start at a different point of the type array.
            translatorCount = RandomUtil.randomInt(0, types.length);
        }
        boolean hasFreetexts = false;
        for (int i = 0; i < questionsPerCatalog; i++) {
            QuestionType type;
            if (types.length > 1) {
                // The types array can contain null slots from randomQuestionTypes; createQuestion
                // sends a null type to its final branch, which makes a number question.
                type = types[(translatorCount++) % types.length];
            } else {
                type = types[0];
            }
            if (type == QuestionType.FREETEXT) {
                hasFreetexts = true;
            }
            // For example, with only SCALED allowed and 4 questions, the result is 3 scaled
            // questions and 1 free-text question.
            if (!hasFreetexts
                && i == questionsPerCatalog - 1) { // Sicher gehen, dass mind. ein Freitext dabei ist
                type = QuestionType.FREETEXT;
            }
            result.add(
                createQuestion(
                    block,
                    type,
                    onlyForStudents,
                    i + 1,
                    sort,
                    globalAnswerRanges,
                    globalAnswers));
        }
        return result;
    } // createQuestions

    /**
     * Returns a 100-slot array with the types in random order. Slots are visited at random, then
     * filled with SCALED until its configured count from getTypeHeights runs out, then NUMBER,
     * MCHOICE and FREETEXT. If the counts add up to less than 100, the remaining slots stay null;
     * if they add up to more, the later types are cut short.
     */
    private static QuestionType[] randomQuestionTypes() {
        int scaledCount = PaperBlockSpacing.getTypeHeights()[QuestionType.SCALED.getCode()];
        int multipleChoiceCount = PaperBlockSpacing.getTypeHeights()[QuestionType.MCHOICE.getCode()];
        int freetextCount = PaperBlockSpacing.getTypeHeights()[QuestionType.FREETEXT.getCode()];
        int numberCount = PaperBlockSpacing.getTypeHeights()[QuestionType.NUMBER.getCode()];
        int max = 100;
        int helper[] = new int[max];
        for (int i = 0; i < helper.length; i++) {
            helper[i] = -1;
        }
        QuestionType types[] = new QuestionType[max];
        for (int i = 0; i < types.length; i++) {
            int abort = 0;
            int x = RandomUtil.randomInt(0, max - 1);
            // Slots marked 1 are taken, so new random slots are drawn until a free one appears,
            // for at most 1000 tries.
            while (helper[x] >= 0 && abort < 1000) {
                x = RandomUtil.randomInt(0, max - 1);
                abort++;
            }
            // After 1000 failed tries, the first free slot (still -1) is used instead.
            if (abort == 1000) {
                for (int j = 0; j < helper.length; j++) {
                    if (helper[j] < 1) {
                        x = j;
                        break;
                    }
                }
            }
            helper[x] = 1;
            boolean assigned = false;
            // For example, with counts of 50 scaled, 10 number, 20 multiple choice and 10 free
            // text, the first 50 visited slots become scaled, the next 10 number, and so on,
            // leaving 10 slots null.
            if (scaledCount > 0) {
                types[x] = QuestionType.SCALED;
                scaledCount--;
                assigned = true;
            }
            if (!assigned && numberCount > 0) {
                types[x] = QuestionType.NUMBER;
                numberCount--;
                assigned = true;
            }
            if (!assigned && multipleChoiceCount > 0) {
                types[x] = QuestionType.MCHOICE;
                multipleChoiceCount--;
                assigned = true;
            }
            if (!assigned && freetextCount > 0) {
                types[x] = QuestionType.FREETEXT;
                freetextCount--;
            }
        }
        return types;
    } // randomQuestionTypes

    /**
     * Creates questionGroupCount groups in the catalog. Every third group, starting with the
     * first, is a tutor group, and exactly one group is marked for students. That group is the
     * first one that wins the chance(70) draw, or else the last group.
     */
    private static void createQuestionGroups(
        QuestionCatalog catalog,
        int questionGroupCount,
        int questionsPerCatalog,
        Vector globalAnswerRanges,
        Vector globalAnswers) {
        logMessage("Erzeuge Fragengruppen:");
        boolean hasFreetexts = false;
        for (int i = 0; i < questionGroupCount; i++) {
            // After the first student group, the flag is forced off, so later groups are never
            // student groups.
            Boolean forStudents = RandomUtil.chance(70) ? Boolean.TRUE : Boolean.FALSE;
            if (hasFreetexts) {
                forStudents = false;
            }
            Boolean tutors;
            // The assignment inside the condition sets tutors for groups 0, 3, 6 and so on, and
            // these groups get a tutorial title.
            String title =
                (tutors = (i % 3 == 0)).booleanValue()
                    ? SurveyDataGenerator.randomTutorialQuestion()
                    : SurveyDataGenerator.randomEvaluationTopic();
            // The block is looked up or created from its title, the catalog's structure and the
            // group index.
            StoredQuestionBlock block =
                StoredQuestionBlock.findByData(
                    new EventRecord(
                        title,
                        catalog.getStructure(),
                        Integer.valueOf(i),
                        false,
                        IterationMode.VERANSTALTUNG));
            // If no student group has been made yet, the last group becomes one.
            if (!hasFreetexts && i == questionGroupCount - 1) {
                forStudents = true;
            }
            if (!hasFreetexts && forStudents) {
                // The compound assignment truncates. For example, 7 * 1.3 = 9.1 becomes 9. Because
                // the flag flips right after, this happens at most once per catalog.
                questionsPerCatalog *= 1.3;
            }
            createQuestionGroupWith(
                catalog,
                questionsPerCatalog,
                forStudents,
                tutors,
                block,
                globalAnswerRanges,
                globalAnswers);
            // Wenn noch kein Freitext in der questionGroup war, aber mindestens einer darf jetzt rein, dann
            if (!hasFreetexts && forStudents) {
                hasFreetexts = true;
            }
            logMessage(".");
        } // for
        // The catalog is finished only after all its groups exist.
        catalog.finish();
        flushLog("");
    } // createQuestionGroups

    /**
     * Draws a question count around questionsPerCatalog and creates the questions in the block.
     * Student groups use only scaled questions on a single answer range; other groups use a random
     * type mix. The isTutor flag is passed where createQuestions expects onlyForStudents.
     */
    private static Vector createQuestionGroupWith(
        QuestionCatalog catalog ,
        int questionsPerCatalog,
        Boolean forStudents,
        Boolean isTutor,
        StoredQuestionBlock block,
        Vector globalAnswerRanges,
        Vector globalQuestions) {
        logMessage("Erzeuge Fragen:");
        Vector result = new Vector();
        QuestionType[] types = randomQuestionTypes();
        // For example, 7 gives bounds of (int) 2.1 + 1 = 3 and (int) 9.1 + 1 = 10.
        int questionCount =
            RandomUtil.randomInt(
                (int) (questionsPerCatalog * 0.3) + 1, (int) (questionsPerCatalog * 1.3) + 1);
        if (forStudents) { // nur Skalenfragen mit einer einzigen Antwortskala
            // createQuestions still turns the last question into free text, so student groups also
            // end with one open question.
            AnswerRange range = (AnswerRange) randomElement(globalAnswerRanges);
            Vector copy = new Vector();
            copy.add(range);
            result.addAll(
                createQuestions(
                    block,
                    new QuestionType[]{QuestionType.SCALED},
                    isTutor,
                    questionCount,
                    copy,
                    globalQuestions));
        } else {
            // The random type array from randomQuestionTypes is used only on this path.
            result.addAll(
                createQuestions(
                    block,
                    types,
                    isTutor,
                    questionCount,
                    globalAnswerRanges,
                    globalQuestions));
        }
        flushLog("");
        return result;
    }

    /**
     * Builds one question of the given type at position i in the block. Free text, scaled and
     * multiple choice each have their own factory; any other type, including null, becomes a
     * number question with a random min and max.
     */
    private static Question createQuestion(
        StoredQuestionBlock block,
        QuestionType type,
        Boolean forStudents,
        int i,
        Integer sort,
        Vector globalAnswerRanges,
        Vector globalAnswers) {
        Question result;
        // Only chance(5) marks a question as mandatory, and free-text questions never are.
        Boolean mandatory = RandomUtil.chance(5);
        if (type == QuestionType.FREETEXT) mandatory = false;
        // The hidden flag is drawn every time but only used for free-text questions.
        Boolean hidden = RandomUtil.chance(15);
        if (type == QuestionType.FREETEXT) {
            String text = SurveyDataGenerator.randomOpenQuestion();
            result =
                Question.createFreeTextDefault(
                    text, block, Integer.valueOf(i), forStudents, mandatory, hidden);
        } else if (type == QuestionType.SCALED) {
            String text = SurveyDataGenerator.randomStatement();
            // Picks one range from those given; student groups pass a single range.
            AnswerRange range = (AnswerRange) randomElement(globalAnswerRanges);
            result =
                Question.createScaled(
                    text,
                    range,
                    block,
                    Integer.valueOf(i),
                    forStudents,
                    mandatory,
                    Boolean.valueOf(false),
                    sort);
        } else if (type == QuestionType.MCHOICE) {
            String text = SurveyDataGenerator.randomClosedQuestion();
            result =
                Question.createMultipleChoice(
                    text, sort, block, Integer.valueOf(i), forStudents, mandatory, false, null, null, null, null);
            // Multiple-choice questions receive their answer options right after creation.
            linkQuestionsToAnswers(result, globalAnswers);
        } else {
            String text = SurveyDataGenerator.randomNumericQuestion();

            // For example, min 3 plus 12 gives max 15. Because the added amount is at least 5, max
            // ends above min.
            Integer min = RandomUtil.randomInt(1, 10);
            Integer max = min + RandomUtil.randomInt(5, 20);
            if (max <= min) max = min.intValue() + RandomUtil.randomInt(4, 10);
            result =
                Question.createNumber(
                    text, sort, block, Integer.valueOf(i), forStudents, mandatory, min, max);
        }
        logMessage(".");
        return result;
    }

    /**
     * Creates tokenCount tokens with random 10-character phrases in the evaluation's auth domain.
     * It also creates a master token whose phrase is the evaluation id. The returned vector holds
     * only the random tokens.
     */
    private static Vector createTokens(Evaluation2 eval, int tokenCount) {
        Vector tokens = new Vector();
        AuthDomain authDomain = AuthDomain.forEvaluation(eval);
        TokenType tokenType = TokenType.getTypeOne();
        logMessage("Erzeuge " + tokenCount + "Tokens:");
        for (int i = 0; i < tokenCount; i++) {
            String tokenPhrase = RandomStrings.randomString(10);
            AccessToken token = AccessToken.create(tokenPhrase, authDomain, tokenType);
            tokens.addElement(token);
            logMessage(".");
        }
        // The master token is created even when tokenCount is 0.
        AccessToken masterToken = AccessToken.create(eval.getId() + "", authDomain, tokenType);
        flushLog("");
        return tokens;
    } // createTokens

    /**
     * Creates eventCount events for the session. Each gets a random lecturer, a course title,
     * sometimes a note, a random category and a random event type. Some events also get extra
     * lecturers or tutors.
     */
    public static Vector createEvents(Evaluation2 eval , Vector persons, int eventCount) {
        Vector events = new Vector();
        logMessage("Erzeuge " + eventCount + " Veranstaltungen");
        for (int i = 0; i < eventCount; i++) {
            Person lecturer = (Person) randomElement(persons);
            String title = SurveyDataGenerator.randomCourseName();
            WebBox note = null;
            // When chance(40) hits, the event carries a note box.
            if (RandomUtil.chance(40)) {
                ValueEntry value = new ValueEntry("Bitte beachten", SurveyDataGenerator.randomLoremParagraph());
                note = WebBox.fromData(value);
            }
            // The identifier is a numeric string between 11000 and 80000; collisions between
            // events are not checked.
            String kvvId = RandomUtil.randomInt(11000, 80000) + "";
            // If the session has no categories yet, the four study courses are created and the
            // lookup is repeated.
            Vector foci = Category.findIdsByEvaluation(eval);
            if (foci.isEmpty()) {
                createStudyCoursesFor(eval);
                foci = Category.findIdsByEvaluation(eval);
            }
            // The category is chosen by a random index into the lookup result.
            Category target = (Category) foci.elementAt(RandomUtil.randomInt(0, foci.size()));
            Vector eventTypes = EvalType.listFor(eval);
            // If no event types exist, five levels are created first, so that elementAt always has
            // something to return.
            if (eventTypes.isEmpty()) {
                assignLevels(eval, 5);
                eventTypes = EvalType.listFor(eval);
            }
            Evaluation event =
                Evaluation.createAndSave(
                    new ExamData(
                        eval,
                        kvvId,
                        title,
                        lecturer,
                            target,
                            (EvalType) eventTypes.elementAt(RandomUtil.randomInt(1, eventTypes.size()) - 1),
                        null,
                        0,
                        RandomUtil.chance(10),
                        note,
                        null,
                        null,
                        null));
            // When chance(30) hits, one to three extra lecturers are added; the same person can
            // appear more than once.
            if (RandomUtil.chance(30)) {
                int count = RandomUtil.randomInt(1, 3);
                ArrayList tutors = new ArrayList();
                for (int j = 0; j < count; j++) {
                    tutors.add((Person) randomElement(persons));
                }
                event.setAdditionalLecturers(tutors);
            }
            // Rarely, chance(5), one to four distinct persons are added as tutors; repeated draws
            // are skipped, so there can be fewer.
            if (RandomUtil.chance(5)) {
                int count = RandomUtil.randomInt(1, 4);
                ArrayList comments = new ArrayList();
                for (int j = 0; j < count; j++) {
                    Person person = (Person) randomElement(persons);
                    if (!comments.contains(person)) {
                        comments.add(person);
                    }
                }
                event.addTutors(comments);
            }
            events.addElement(event);
            logMessage(".");
        }
        flushLog("");
        return events;
    } // createEvents

    /**
     * Creates count persons in the faculty, each with random name, title and mail, a random
     * secretariat from the given list, and a flag that is true when chance(80) hits.
     */
    private static Vector createPersons(Subject faculty, Vector secretariats, int count) {
        logMessage("Personen:");
        Vector persons = new Vector();
        for (int i = 0; i < count; i++) {
            String title = SurveyDataGenerator.randomTitle();
            String lastname = SurveyDataGenerator.randomLastName();
            String firstname = SurveyDataGenerator.randomFirstName();
            String mail = SurveyDataGenerator.randomEmail();
            Person person =
                Person.create(
                    lastname,
                    title,
                    firstname,
                    mail,
                    (Secretariat) randomElement(secretariats),
                    "",
                    RandomUtil.chance(80),
                    false,
                    faculty,
                    null,
                    null);
            persons.addElement(person);
            logMessage(".");
        }
        flushLog("");
        return persons;
    } // createPersons

    /**
     * Creates count sessions for one faculty. Phases rotate through PREPARE, FINISHED, PREPARE,
     * RUN, never repeating one twice in a row. Global sessions then take their status from their
     * global period. At most one session ends up as RUN, because RUN is removed from the rotation
     * the first time it is assigned by either path.
     */
    private static Vector createEvaluationSessions(Vector globalEvaluations, Subject faculty, int count) {
        Vector evaluations = new Vector();

        HashMap setsBySubject = new HashMap();
        Vector phases = new Vector();
        // PREPARE appears twice, so it is picked most often. For example, iterations 0 to 3 give
        // PREPARE, FINISHED, PREPARE, RUN.
        phases.addElement(EvaluationPhase.PREPARE);
        phases.addElement(EvaluationPhase.FINISHED);
        phases.addElement(EvaluationPhase.PREPARE);
        phases.addElement(EvaluationPhase.RUN);
        EvaluationPhase lastPhase = null;
        boolean onceFinished = false;
        int globalEvalCount = 0;
        int iteration = 0;
        for (int i = 0; i < count; i++) {
            boolean isGlobal = RandomUtil.randomBoolean();
            // Without global periods, every session is local.
            if (globalEvaluations.isEmpty()) {
                isGlobal = false;
            }
            GlobalEvaluation globalEvaluation = GlobalEvaluation.nullEvaluation;
            if (isGlobal) {
                // Global sessions walk the periods in order, wrapping. The counter advances only
                // when a global session is created.
                globalEvaluation =
                    (GlobalEvaluation) globalEvaluations.elementAt(
                        globalEvalCount % globalEvaluations.size());
            }
            String semester = SurveyDataGenerator.randomSemesterName();
            EvaluationPhase phase = (EvaluationPhase) phases.elementAt(iteration++ % phases.size());
            // Repeated phases are skipped. After RUN is removed, the list PREPARE, FINISHED,
            // PREPARE wraps from PREPARE to PREPARE, and this loop skips the repeat.
            while (phase == lastPhase) {
                // verhindert zweimal dieselbe Phase hintereinander
                phase = (EvaluationPhase) phases.elementAt(iteration++ % phases.size());
            }
            lastPhase = phase;
            // Removing RUN means later rotations use only three entries.
            if (phase == EvaluationPhase.RUN) {
                // ueberprueft auf mehr als ein RUN und korrigiert:
                phases.remove(EvaluationPhase.RUN);
            }
            String text;
            HashSet names;
            // The map is keyed by faculty, and within one call all names share this faculty's set.
            if (setsBySubject.get(faculty) != null) {
                names = ((HashSet) setsBySubject.get(faculty));
            } else {
                names = new HashSet();
            }
            // Global sessions are named after their period's start year.
            if (isGlobal) {
                GregorianCalendar date = new GregorianCalendar();
                date.setTime(globalEvaluation.getFromDate());
                text = semester + " " + date.get(GregorianCalendar.YEAR);
            } else {
                int start, end;
                GregorianCalendar date = new GregorianCalendar();
                int year;
                year = date.get(GregorianCalendar.YEAR);
                // These defaults are overwritten for each of the three phases, the only ones the
                // rotation contains.
                start = year - 20;
                end = year + 200;
                if (phase == EvaluationPhase.FINISHED) {
                    start = year - 20;
                    end = year - 1;
                } else if (phase == EvaluationPhase.PREPARE) {
                    start = year + 2;
                    end = year + 200;
                } else if (phase == EvaluationPhase.RUN) {
                    start = year;
                    end = year;
                }
                // RUN has start equal to end, so the else branch uses the current year. FINISHED
                // names use one of the previous 20 years, and PREPARE names use a year 2 to 200
                // years ahead.
                if (start < end) {
                    text = semester + " " + RandomUtil.randomInt(start, end);
                } else {
                    text = semester + " " + start;
                }
            }
            // Names must be unique per faculty; uniqueName inserts separators on a clash.
            text = uniqueName(names, text);
            names.add(text);
            setsBySubject.put(faculty, names);
            Evaluation2 eval = Evaluation2.create(text, faculty, globalEvaluation);
            eval.setStatus(phase);
            // At most one FINISHED session gets a finish date 1 to 30 days ago; the others get
            // randomPastDate.
            if (phase == EvaluationPhase.FINISHED) {
                if (RandomUtil.randomBoolean()
                    && !onceFinished) { // die eine ausdruecklich, die anderen mehr herum
                    int daysAgo = RandomUtil.randomInt(1, 30);
                    GregorianCalendar date = new GregorianCalendar();
                    date.add(Calendar.DAY_OF_MONTH, -daysAgo);
                    eval.setFinishDate(date.getTime());
                    onceFinished = true;
                } else {
                    eval.setFinishDate(randomPastDate().getTime());
                }
            }
            // A global period overrides the rotated phase: expired periods mean FINISHED, active
            // periods mean RUN while RUN is still free, and upcoming periods mean PREPARE.
            if (isGlobal) {
                if (globalEvaluation.isExpired()) {
                    eval.setStatus(EvaluationPhase.FINISHED);
                    // The first finished session, from either branch, takes the period's end date;
                    // later ones get randomPastDate.
                    if (!onceFinished) { // die eine ausdruecklich, die anderen mehr herum
                        eval.setFinishDate(globalEvaluation.getToDate());
                        onceFinished = true;
                    } else {
                        eval.setFinishDate(randomPastDate().getTime());
                    }
                }
                if (globalEvaluation.isActive() && phases.contains(EvaluationPhase.RUN)) {
                    eval.setStatus(EvaluationPhase.RUN);
                    phases.remove(EvaluationPhase.RUN);
                }
                if (globalEvaluation.isUpcoming()) {
                    eval.setStatus(EvaluationPhase.PREPARE);
                }
            }
            // Every session is set online and finished before it is returned.
            eval.setOnlineStatus(OnlineStatus.ONLINE);
            eval.finish();
            evaluations.addElement(eval);
            if (isGlobal)
                ++globalEvalCount;
        }
        return evaluations;
    } // createEvaluationSessions

    /**
     * Returns a date 151 to 180 days ago. For example, a draw of 12 gives 162 days back.
     */
    private static GregorianCalendar randomPastDate() {
        int daysAgo = RandomUtil.randomInt(1, 30);
        daysAgo += 150;
        GregorianCalendar date = new GregorianCalendar();
        date.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return date;
    }

    /**
     * Creates four fixed study-course categories with keys 1 to 4 for the evaluation. createEvents
     * draws event targets from these.
     */
    private static void createStudyCoursesFor(Evaluation2 eval) {
        ReportKey key = new ReportKey("Grundstudium", eval, 1);
        Category.fromRecord(key);
        key = new ReportKey("Hauptstudium", eval , 2);
        Category.fromRecord(key);
        key = new ReportKey("Allgemein", eval , 3);
        Category.fromRecord(key);
        key = new ReportKey("Höchststudium", eval , 4);
        Category.fromRecord(key);
    } // createStudyCoursesFor

    /**
     * Finds or creates the fixed owner account and assigns it all faculties. Only in verbose mode
     * does it also create one user per faculty, each with a unique random last name and that
     * single faculty.
     */
    private static void createOrganisations(Vector faculties, boolean isVerbose) {
        HashSet names = new HashSet();
        User owner;
        // The account is created only when the lookup returns null, so repeated runs reuse it.
        owner = User.findByName("talvano");
        if (owner == null) {
            owner = User.create("talvano", "", "", "", "Fa. Musterfirma");
        }
        owner.setSubjects(faculties);
        if (isVerbose) {
            for (Iterator iterator = faculties.iterator(); iterator.hasNext(); ) {
                Subject faculty = (Subject) iterator.next();
                String name = SurveyDataGenerator.randomLastName();
                name = uniqueName(names, name);
                User user = User.create(name, "", "", "", "");
                ArrayList subjects = new ArrayList();
                subjects.add(faculty);
                user.setSubjects(subjects);
            } // for fachbereiche
        } // if isVerbose
    } // createOrganisations

    /**
     * Creates levelCount event types. Starting at a random offset, it takes consecutive keys from
     * the configured list and wraps around. For example, with 6 keys, offset 4 and 4 levels, the
     * keys used are 4, 5, 0 and 1; counts above the list length repeat keys.
     */
    private static void assignLevels(Evaluation2 eval, int levelCount) {
        int pos = RandomUtil.randomInt(0, SurveyDataGenerator.getEventTypes().length);
        for (int i = 0; i < levelCount; i++) {
            EvalType.byKey(
                SurveyDataGenerator.getEventTypes()[(pos) % SurveyDataGenerator.getEventTypes().length], eval);
            pos++;
        }
    } // assignLevels

    /**
     * Public entry that fills an evaluation with catalogs, using fresh pools of 4 answer ranges
     * and 10 answers.
     */
    public static void createCatalogs(
        Evaluation2 eval , int catalogCount, int questionGroupCount, int questionsPerCatalog) {
        createCatalogsWith(
            eval,
            catalogCount,
            questionGroupCount,
            questionsPerCatalog,
            createStudyPrograms(4),
            createAnswers(10));
    }

    /**
     * Creates catalogCount catalogs for the evaluation, each titled with a random course name and
     * fully populated with question groups. It returns them in creation order.
     */
    private static Vector createCatalogsWith(
        Evaluation2 eval,
        int catalogCount,
        int questionGroupCount,
        int questionsPerCatalog,
        Vector globalAnswerRanges,
        Vector globalQuestions) {
        flushLog("Erzeuge " + catalogCount + " Kataloge");
        Vector catalogs = new Vector();
        for (int i = 0; i < catalogCount; i++) {
            String title = SurveyDataGenerator.randomCourseName();
            // The loop index i is passed as the catalog's sort position.
            QuestionCatalog catalog = QuestionCatalog.create(title, eval, title, "", i);
            createQuestionGroups(
                catalog,
                questionGroupCount,
                questionsPerCatalog,
                globalAnswerRanges,
                globalQuestions);
            catalogs.add(catalog);
        }
        return catalogs;
    } // createCatalogsWith

    /**
     * Draws answerCount random answers and keeps only the first copy of each, so the result can be
     * shorter than requested.
     */
    private static Vector createAnswers(int answerCount) {
        Vector answers = new Vector();
        logMessage("Antworten:");
        HashSet knownAnswers = new HashSet();
        for (int i = 0; i < answerCount; i++) {
            String answer = SurveyDataGenerator.randomAnswer();
            if (!knownAnswers.contains(answer)) {
                answers.add(answer);
                knownAnswers.add(answer);
            }
            logMessage(".");
        }
        flushLog("");
        return answers;
    } // createAnswers

    /**
     * Appends to the shared buffer and emits it only after it exceeds bufferLimit, which batches
     * the per-item dots.
     */
    private static void logMessage(Object message) {
        logBuffer += message.toString();
        if (logBuffer.length() > bufferLimit) {
            log.debug(logBuffer);
            logBuffer = "";
        }
    } // logMessage

    /**
     * Builds answerRangeCount - 1 random Likert ranges with 4 to 7 steps and an optimum that
     * cycles through the AnswerRangeOptimum values. It then adds a variant of the last range with
     * the same ends, optimum and a copy of its alternatives, but a different step count. A count
     * of 1 or less yields an empty vector.
     */
    private static Vector createStudyPrograms(int answerRangeCount) {
        Vector answerRanges = new Vector();
        AnswerRange lastRange = null;
        int length = AnswerRangeOptimum.values().length;
        // The modulo wraps the optimum. For example, with 3 optimum values, the fourth range
        // reuses the first one.
        for (int i = 0; i < answerRangeCount - 1; i++) {
            String[] likertRange = SurveyDataGenerator.randomLikertPair();
            lastRange =
                AnswerRange.getOrCreate(
                    likertRange[0],
                    likertRange[1],
                    RandomUtil.randomInt(4, 7),
                    AnswerRangeOptimum.values()[i % length],
                    new HashMap());
            answerRanges.add(lastRange);
        }
        if (lastRange != null) {
            int scale = lastRange.getSteps();
            int newScale = scale;
            // The step count is redrawn until it differs, so the final range always has a
            // different number of steps from its template.
            while (newScale == scale) {
                newScale = RandomUtil.randomInt(4, 7);
            }
            answerRanges.add(
                AnswerRange.getOrCreate(
                    lastRange.getMin(),
                    lastRange.getMax(),
                    newScale,
                    lastRange.getOptimum(),
                    new HashMap(lastRange.getAlternatives())));
        }
        return answerRanges;
    } // createStudyPrograms

    /**
     * Emits whatever the buffer holds, even if it is short, and then the message. This gives each
     * phase a clean start.
     */
    private static void flushLog(Object message) {
        log.debug(logBuffer);
        logBuffer = "";
        if (log.isDebugEnabled()) {
            log.debug(message.toString());
        }
    } // flushLog

    /**
     * Inserts a random separator at a random position until the name is not in the set, then
     * records it there. For example, a taken "Name" might become "Na" + separator + "me". The set
     * is changed by this call.
     */
    private static String uniqueName(HashSet existingNames, String name) {
        while (existingNames.contains(name)) {
            int pos = RandomUtil.randomInt(0, name.length());
            name =
                name.substring(0, pos) + SurveyDataGenerator.randomSeparator() + name.substring(pos);
        }
        existingNames.add(name);
        return name;
    }

    /**
     * Returns null for an empty list and the only element for a single one; otherwise it returns
     * the element at a random index from randomInt(0, size).
     */
    private static Object randomElement(List list) {
        if (list.isEmpty()) return null;
        if (list.size() == 1) return list.get(0);
        return list.get(RandomUtil.randomInt(0, list.size()));
    }
} // class DatabaseSeeder
