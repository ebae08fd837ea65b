/*
 * Stores and queries questionnaire answers. Each submission gets an id from the rawdataseq
 * sequence, one rawdatavl row, one rawdata row per answer, one rawdataperson row per person and
 * role, and running counts in bewertung keyed by course, person, question and answer.
 * insertWithRetry drives insertTransaction, which writes everything on one transaction connection,
 * commits when at least one collection was written, and then refreshes the course through
 * finishCourse. The count methods read bewertung for one course or a wider group of courses and
 * pass the rows to tallyResults, which lines counts up with a caller-given answer list;
 * averageRating and countForScope build on them. The delete and edit methods remove or change
 * those rows, and all database access goes through the shared static pool db.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.Main;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Holds one person's answers to one question in one course; instance fields are read only by
 * insertRatings, insertPersons and toString, while the static methods do all reading and writing.
 */
public class Rating {

    private static final Logger log = Logger.getLogger(Rating.class);
    /**
     * Shared by every static method and taken once when the class is loaded, so it keeps whatever
     * Initializer.getDataModel returned at that time.
     */
    private static ConnectionPool db = Initializer.getDataModel();
    private Evaluation course;
    private Person person;
    private Question question;
    /**
     * Answer strings; insertAnswerCounts counts and stores each one as its own row, so one rating
     * can carry several answers.
     */
    private Collection answers;

    /**
     * Wraps a single answer in a new list, so the instance holds a collection even for one answer.
     */
    public Rating(Evaluation course, Person person, Question question, String answer) {
        this(course, person, question, new ArrayList());
        this.answers.add(answer);
    }

    /**
     * Stores the given collection itself rather than a copy, so changes the caller makes later are
     * seen when the rating is inserted.
     */
    public Rating(Evaluation course, Person person, Question question,
            Collection answers) {
        super();
        this.course = course;
        this.person = person;
        this.question = question;
        this.answers = answers;
    }

    /**
     * Returns the positive submission id on success, -2 when all three collections are empty, and
     * -1 after six failed transactions. Each failed try logs and sleeps for
     * RandomUtil.randomInt(50, 200) milliseconds, including after the last one.
     */
    public static int insertWithRetry(Collection ratings, Collection textanswers,
            Collection comments, AccessToken token, Evaluation course, int durationSecs) {

        if (ratings == null || textanswers == null) {
            throw new IllegalArgumentException("null argument");
        }
        // comments is not checked for null above but is dereferenced here, so callers pass an
        // empty collection instead, as insert does.
        if (ratings.size() + textanswers.size() + comments.size() < 1) {
            log.warn("nothing to insert");
            return -2;
        }

        // Resolved once, before the loop, so every retry records the same participant.
        Participant part = Participant.fromToken(token);
        int sqlTransactionRetrys = 6;
        while (sqlTransactionRetrys > 0) {
            int retcode;
            // Any result that is not positive counts as a failure; insertTransaction returns -1
            // when an SQLException aborts the transaction.
            if ((retcode = insertTransaction(course, part, durationSecs, 
                    ratings, textanswers, comments, token)) > 0) {
                return retcode;
            } else {
                sqlTransactionRetrys--;
                try {
                    int msec = RandomUtil.randomInt(50, 200);
                    log.error("Insert Bewertungen failed. Sleeping " + msec + "ms; tries left: " + sqlTransactionRetrys);
                    Thread.sleep(msec);
                } catch (InterruptedException ex) {
                    log.warn("interrupted", ex);
                }
            }
        }
        return -1;
    }

    /**
     * Called after a commit so the course's in-memory data matches the new rows. It resets the
     * course's ratings, refreshes its type status, refreshes the votes of every catalog the course
     * returns, and reloads its evaluation's papers.
     */
    private static void finishCourse(Evaluation course) {
        course.resetRatings();
        course.getType().refreshStatus();
        Vector allResults = course.getAllCatalogs();
        Iterator it = allResults.iterator();
        while (it.hasNext()) {
            QuestionCatalog qc2 = (QuestionCatalog) it.next();
            qc2.refreshVotes();
        }
        course.getEvaluation().reloadPapers();
    }

    /**
     * Writes one submission in one transaction: the rawdatavl header, then ratings, text answers
     * and image comments, then the token's used mark and the rawdataperson links, all keyed by one
     * sequence id. Returns that id whether it commits or rolls back, and -1 when an SQLException
     * is caught.
     */
    private static int insertTransaction(Evaluation course,
            Participant part, int durationSecs, Collection ratings, Collection 
            textanswers, Collection comments,
            AccessToken token) {
        SQLException ex = null;
        Connection c = null;
        try {
            int result;

            // The id comes from the dialect's next-value query on rawdataseq, run on the pool
            // rather than on the transaction connection, so each retry fetches a fresh number.
            ResultReader rs = db.executeQuery(Initializer.getDialect().getNextValueQuery("rawdataseq"));
            if (!rs.next()) {
                throw new SQLException("unknown reason");
            }
            result = rs.getInt(1);
            // Every later write uses this connection, so all of them commit or roll back together.
            c = db.getTransactionConnection();
            PreparedStatement ps;
            ps = c.prepareStatement("INSERT INTO rawdatavl (id, veranstaltungid,participantid,"
                    + "durationseconds,timerep) VALUES (?,?,?,?,?)");
            ps.setInt(1, result);
            ps.setInt(2, course.getId());

            // A null participant is stored as NULL.
            if (part != null) {
                ps.setInt(3, part.getId());
            } else {
                ps.setNull(3, Types.INTEGER);
            }
            // With the feature off, the duration column still gets 0 rather than NULL.
            if (Initializer.isFeatureEnabled(FeatureFlag.STORE_QUESTIONNAIRE_DURATION_SECS)) {
                ps.setInt(4, durationSecs);
            } else {
                ps.setInt(4, 0);
            }
            // The current time is truncated by the TimeScale configured for the course's
            // evaluation, so the stored value is no finer than that precision.
            if (Initializer.isFeatureEnabled(FeatureFlag.SAVE_SUBMISSION_TIMESTAMP)) {
                TimeScale scale = WebPortalParams.getSubmitTimePrecision(course.getEvaluation());
                long now = scale.truncateToNow();
                ps.setTimestamp(5, new Timestamp(now));
            } else {
                ps.setNull(5, Types.TIMESTAMP);
            }
            log.debug("F\u00fchre aus:" + ps.toString());
            ps.executeUpdate();
            // Tracks whether any collection was written. When called from insertWithRetry, at
            // least one collection is non-empty, so this ends true unless a write throws.
            boolean anyInserted = false;
            if (!ratings.isEmpty()) {

                insertRatings(c, ratings, result);
                anyInserted = true;
            }
            if (!textanswers.isEmpty()) {
                Comment.insertAll(c, textanswers, result);
                anyInserted = true;
            }
            if (!comments.isEmpty()) {
                ImageComment.insertComments(c, comments, result);
                anyInserted = true;
            }
            if (anyInserted) {
                // The token gets the transaction connection, so its update can commit or roll back
                // with the answers.
                if (token != null) {
                    log.debug("setting token to used.");
                    token.markUsed(course, c);
                }
            }
            if (anyInserted) {
                // Runs after the answer writes and reads the same three collections to find the
                // people this submission concerns.
                insertPersons(c, result, ratings, textanswers, comments);
            }
            if (anyInserted) {
                // finishCourse runs only after the commit, so the in-memory refresh happens only
                // for rows that were made permanent.
                c.commit();
                finishCourse(course);
            } else {
                c.rollback();
            }
            // The id is returned even after a rollback, and insertWithRetry treats it as success.
            return result;
        } catch (SQLException ex2) {
            log.error("Could not insert Bewertungen. Aborting transaction.", ex2);
            ex = ex2;
            return -1;
        } finally {
            // Gets the caught exception, or null on success, along with the connection; c is still
            // null if the failure came before getTransactionConnection.
            db.returnTransactionConnection(c, ex);
        }
    }

    /**
     * Links the submission to each distinct person by role: istutor is 1 for tutors and 0 for
     * lecturers, the same values findPerson queries. A person who appears under both roles gets two
     * rows.
     */
    private static void insertPersons(Connection c, int rawd,
            Collection ratings, Collection textanswers, Collection comments) throws SQLException {

        PreparedStatement ps = c.prepareStatement("INSERT INTO rawdataperson (id, personid, istutor) VALUES (?,?,?)");
        // The submission id is the same for every row, so it is bound once; only the person and
        // the role change between executes.
        ps.setInt(1, rawd);
        HashSet lecturersInEvaluation = new HashSet();
        HashSet tutorsInEvaluation = new HashSet();
        // Ratings carry their person and question directly, and Question.isTutor decides the role.
        Iterator rit = ratings.iterator();
        while (rit.hasNext()) {
            Rating element = (Rating) rit.next();
            Person p = element.person;
            Question q;
            if ((q = element.question).isTutor()) {
                if (!tutorsInEvaluation.contains(p.getId())) {
                    tutorsInEvaluation.add(p.getId());
                }
            } else {
                if (!lecturersInEvaluation.contains(p.getId())) {
                    lecturersInEvaluation.add(p.getId());
                }
            }
        }
        // Text answers must be ImportRecord instances: the person sits in location and the
        // question in type.
        rit = textanswers.iterator();
        while (rit.hasNext()) {
            ImportRecord element = (ImportRecord) rit.next();
            Person p = element.location;
            Question q;
            if ((q = element.type).isTutor()) {
                if (!tutorsInEvaluation.contains(p.getId())) {
                    tutorsInEvaluation.add(p.getId());
                }
            } else {
                if (!lecturersInEvaluation.contains(p.getId())) {
                    lecturersInEvaluation.add(p.getId());
                }
            }
        }
        // Image comments must be SavedQuestionnaire instances; the person id is the key of
        // person.getData(), and the role is the tutor flag of question.getData().
        rit = comments.iterator();
        while (rit.hasNext()) {
            SavedQuestionnaire element = (SavedQuestionnaire) rit.next();
            CourseRecord p = element.person.getData();
            Option q = element.question.getData();
            if (q.tutor) {
                if (!tutorsInEvaluation.contains(p.key)) {
                    tutorsInEvaluation.add(p.key);
                }
            } else {
                if (!lecturersInEvaluation.contains(p.key)) {
                    lecturersInEvaluation.add(p.key);
                }
            }
        }
        // Tutors are written first with istutor 1, then lecturers with 0, and each set holds an id
        // once. Example: tutor ids {4} and lecturer ids {4, 9} give the rows (id,4,1), (id,4,0)
        // and (id,9,0).
        ps.setInt(3, 1);
        Iterator it = tutorsInEvaluation.iterator();
        while (it.hasNext()) {
            // Every element is cast to Integer here, so ids from all three sources must be stored
            // as Integer values.
            int tutorId = (Integer) it.next();
            ps.setInt(2, tutorId);
            ps.executeUpdate();
        }
        ps.setInt(3, 0);
        it = lecturersInEvaluation.iterator();
        while (it.hasNext()) {
            int lecturerId = (Integer) it.next();
            ps.setInt(2, lecturerId);
            ps.executeUpdate();
        }

    }

    /**
     * Entry point without image comments or token: it passes an empty comment list and a null
     * token, so its return codes are those of insertWithRetry.
     */
    public static int insert(Collection ratings, Collection textanswers, Evaluation course,
            int durationSecs) {
        Collection comments = new ArrayList(0);
        return Rating.insertWithRetry(ratings, textanswers, comments, null, course, durationSecs);
    }

    /**
     * Hands each Rating to insertAnswerCounts with the same submission id; every element must be a
     * Rating.
     */
    private static void insertRatings(Connection c, Collection ratings, 
            int rawdataId) {
        Iterator rit;
        rit = ratings.iterator();
        log.debug("Fuege " + ratings.size() + " Bewertungen ein..");
        while (rit.hasNext()) {
            Rating element = (Rating) rit.next();
            insertAnswerCounts(c, element.course, element.person, element.answers, element.question,
                    rawdataId);
        }
    }

    /**
     * For each answer string, raises the matching bewertung count by one or creates it with 1,
     * then adds a rawdata row linking the answer to the submission. Example: a stored count of 3
     * becomes 4, and an answer never given before gets a new row with count 1. Any failure,
     * checked or not, leaves through rethrow.
     */
    private static void insertAnswerCounts(Connection c,
            Evaluation course,
            Person person,
            Collection eltCollection,
            Question question, int rawdataId) {

        PreparedStatement ps;
        try {
            // A null connection becomes an SQLException, so the caller's transaction handling sees
            // the failure.
            if (c == null) {
                log.error("Connection was null!");
                throw new SQLException();
            }
            Iterator it = eltCollection.iterator();
            while (it.hasNext()) {
                String answer = (String) it.next();
                // A fresh statement is prepared for each answer; this select decides between the
                // update and the insert.
                ps = c.prepareStatement("SELECT anzahl FROM Bewertung WHERE veranstaltungid=? AND "
                        + "personid=? AND antwort=? AND klickfrageid=?");
                ps.setInt(1, course.getId());
                ps.setInt(2, person.getId());
                ps.setString(3, answer);
                ps.setInt(4, question.getId());
                log.debug("F\u00fchre aus:" + ps.toString());
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    // The count is read, raised by one in Java and written back as a fixed value,
                    // not incremented inside SQL.
                    int anzahl = rs.getInt("anzahl");
                    anzahl++;
                    rs.close();
                    ps.close();
                    ps = c.prepareStatement("UPDATE bewertung SET anzahl=? WHERE veranstaltungid=? AND personid=? "
                            + "AND antwort=? AND klickfrageid=?");
                    ps.setInt(1, anzahl);
                    ps.setInt(2, course.getId());
                    ps.setInt(3, person.getId());
                    ps.setString(4, answer);
                    ps.setInt(5, question.getId());
                    log.debug("F\u00fchre aus:" + ps.toString());
                    int affected = 0;
                    // Exactly one row must change. Any other number throws and aborts the whole
                    // submission, which insertTransaction then reports as -1.
                    if ((affected = ps.executeUpdate()) != 1) {
                        log.error("couldn't update correctly, affected=" + affected);
                        throw new SQLException();
                    }
                } else {
                    rs.close();
                    ps.close();
                    ps = c.prepareStatement("INSERT INTO bewertung (veranstaltungid, personid, antwort, klickfrageid, anzahl) VALUES (?,?,?,?,1)");
                    ps.setInt(1, course.getId());
                    ps.setInt(2, person.getId());
                    ps.setString(3, answer);
                    ps.setInt(4, question.getId());
                    int affected = ps.executeUpdate();
                    if (affected != 1) {
                        log.error("couldn't insert affected=" + affected);
                        throw new SQLException();
                    }
                }
                ps.close();
                // The raw row keeps the single answer for this submission; deleteByRawId later
                // reads these rows to know which counts to lower.
                ps = c.prepareStatement("INSERT INTO rawdata (id, frageid, antwort, personid) VALUES (?,?,?,?)");
                ps.setInt(1, rawdataId);
                ps.setInt(2, question.getId());
                ps.setString(3, answer);
                ps.setInt(4, person.getId());
                log.debug("F\u00fchre aus:" + ps.toString());
                ps.executeUpdate();
                ps.close();
            }
        } catch (Throwable t) {
            // The original exception is rethrown unwrapped, so an SQLException reaches
            // insertTransaction's catch even though this method declares none.
            throw rethrow(t);
        }
    }

    /**
     * Counts for one course, person and question, lined up with the given answer list by
     * tallyResults.
     */
    public static Vector countAnswers(Evaluation course, Person person,
            List answers, Question q) {
        DbStatement st = null;
        try {
            st = db.getPreparedStatement("SELECT antwort,anzahl FROM Bewertung WHERE veranstaltungid=? AND personid=? AND klickfrageid=?");
            st.setInt(1, course.getId());
            st.setInt(2, person.getId());
            st.setInt(3, q.getId());
            ResultReader rs = st.executeQuery();
            return tallyResults(answers, rs);
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    /**
     * Returns one Integer per entry of answers, in the same order, each the sum of anzahl over
     * rows whose antwort equals that entry; rows whose answer is not in the list are skipped.
     * Example: answers [a, b, c] with rows (b,2), (a,1), (b,3) give [1, 5, 0]. Columns are read by
     * name, so their order in the query does not matter.
     */
    static Vector tallyResults(List answers, ResultReader rs) {
        int[] counters = new int[answers.size()];
        for (int i = 0; i < counters.length; i++) {
            counters[i] = 0;
        }
        while (rs.next()) {
            String key = rs.getString("antwort");
            // indexOf compares with equals, so stored strings must match the list exactly; if an
            // entry appears twice in answers, only its first position collects counts.
            int pos = answers.indexOf(key);
            if (pos == -1) {
                continue;
            }
            counters[pos] += rs.getInt("anzahl");
        }
        Vector ret = new Vector();
        for (int j : counters) {
            ret.add(j);
        }
        return ret;
    }

    /**
     * Returns counts aligned with answers for the chosen comparison scope, leaving out the exclude
     * course where the query supports that.
     */
    public static Vector countForScope(Evaluation course,
            Question ofQuestion, List answers, ComparisonScope scope, Evaluation exclude) {
        Vector result;

        // Every branch yields one count per entry of answers, in the same order, so callers can
        // set any scope side by side with the course's own counts.
        if (scope == ComparisonScope.EVAL) {
            result = countEvaluation(course.getEvaluation(), answers, ofQuestion, exclude);
        } else if (scope == ComparisonScope.FACH) {
            result = countSubject(course.getEvaluation().getFaculty(), answers, ofQuestion, exclude);
        } else if (scope == ComparisonScope.UNIVERSITY) {
            result = countAllCourses(answers, ofQuestion, exclude);
        } else if (scope == ComparisonScope.TYPE) {
            result = countEvaluationType(course.getType(), answers, ofQuestion, exclude);
        } else if (scope == ComparisonScope.CATEGORY) {
            result = countCategory(course.getCategory(), answers, ofQuestion, exclude);
        } else if (scope == ComparisonScope.FREE1) {
            // The free-field scopes count courses of the same evaluation whose free field with
            // that number holds this course's value.
            result = countFreeField(course.getEvaluation(), answers, ofQuestion, 1,
                    course.getFreeField(1), exclude);
        } else if (scope == ComparisonScope.FREE2) {
            result = countFreeField(course.getEvaluation(), answers, ofQuestion, 2,
                    course.getFreeField(2), exclude);
        } else if (scope == ComparisonScope.FREE3) {
            result = countFreeField(course.getEvaluation(), answers, ofQuestion, 3,
                    course.getFreeField(3), exclude);
        } else if (scope == ComparisonScope.CUSTOM1 || scope == ComparisonScope.CUSTOM2 || scope == ComparisonScope.CUSTOM3) {
            // Custom scopes hand the whole query to the ComparisonSource attached to the scope.
            ComparisonSource src = scope.getSource();
            result = src.getCounts(course, ofQuestion, answers, exclude);
        } else if (scope == ComparisonScope.NONE || scope == ComparisonScope.OTHER_EVAL) {
            result = new Vector();
            for (int i = 0, am = answers.size(); i < am; i++) {
                result.add(0);
            }
        } else {
            // Any other scope value fails here.
            throw new IllegalArgumentException("Unknown scope:" + scope.getLabel());
        }
        return result;
    }

    /**
     * freeId becomes part of the column name in the SQL text, so 1 selects veranstaltung.free1.
     * Unlike the other count methods, the exclusion clause and its fourth parameter are added only
     * when exclude is not null.
     */
    private static Vector countFreeField(Evaluation2 eval, List answers,
            Question q, int freeId, String value, Evaluation exclude) {
        DbStatement st = null;
        try {
            String stmt = "SELECT antwort, anzahl FROM bewertung, veranstaltung "
                    + "WHERE veranstaltung.free" + freeId + "=? AND "
                    + "veranstaltung.evalid=? AND veranstaltungid=veranstaltung.id "
                    + "AND klickfrageid=?";
            if (exclude != null) {
                stmt = stmt + " AND veranstaltung.id!=?";
            }
            st = db.getPreparedStatement(stmt);
            st.setString(1, value);
            st.setInt(2, eval.getId());
            st.setInt(3, q.getId());
            if (exclude != null) {
                st.setInt(4, exclude.getId());
            }
            ResultReader rs = st.executeQuery();
            return tallyResults(answers, rs);
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    /**
     * Counts over every course of one evaluation.
     */
    public static Vector countEvaluation(Evaluation2 eval, List answers,
            Question q, Evaluation exclude) {
        DbStatement st = null;

        try {
            st = db.getPreparedStatement("SELECT antwort, anzahl FROM Bewertung, veranstaltung WHERE "
                    + "veranstaltung.evalid=? AND veranstaltungid=veranstaltung.id AND klickfrageid=? AND veranstaltung.id!=?");
            st.setInt(1, eval.getId());
            st.setInt(2, q.getId());
            // With no exclude, -1 is bound, so the clause leaves out only a course whose id is -1;
            // countEvaluationType, countCategory, countSubject and countAllCourses bind it the
            // same way.
            st.setInt(3, exclude != null ? exclude.getId() : -1);
            ResultReader rs = st.executeQuery();
            return tallyResults(answers, rs);
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    public static Vector countEvaluationType(EvalType type, List answers, Question q,
            Evaluation exclude) {
        DbStatement st = null;
        // For EvalType.NONE, all-zero counts come back without a query.
        if (type == EvalType.NONE) {
            Vector vals = new Vector(answers.size());
            for (int i = 0; i < answers.size(); i++) {
                vals.add(0);
            }
            return vals;
        }
        try {
            st = db.getPreparedStatement("SELECT antwort, anzahl FROM Bewertung, veranstaltung WHERE "
                    + "veranstaltung.typ=? AND veranstaltungid=veranstaltung.id AND klickfrageid=? AND veranstaltung.id!=?");
            st.setInt(1, type.getKey().intValue());
            st.setInt(2, q.getId());
            st.setInt(3, exclude != null ? exclude.getId() : -1);
            ResultReader rs = st.executeQuery();
            return tallyResults(answers, rs);
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    /**
     * Counts over every course in one category.
     */
    public static Vector countCategory(Category cat, List answers, Question q,
                                                 Evaluation exclude) {
        DbStatement st = null;
        try {
            st = db.getPreparedStatement("SELECT antwort, anzahl FROM Bewertung, veranstaltung WHERE "
                                         + "veranstaltung.categoryid=? AND veranstaltungid=veranstaltung.id AND klickfrageid=? AND veranstaltung.id!=?");
            st.setInt(1, cat.getId());
            st.setInt(2, q.getId());
            st.setInt(3, exclude != null ? exclude.getId() : -1);
            ResultReader rs = st.executeQuery();
            return tallyResults(answers, rs);
        } finally {
            db.returnPreparedStatement(st);
        }

    }

    /**
     * Reaches the subject through each course's evaluation, joining bewertung to veranstaltung to
     * evaluation.fachid. The columns come in a different order than in the other queries, which is
     * harmless because tallyResults reads them by name.
     */
    public static Vector countSubject(Subject sub, List answers, Question q,
            Evaluation exclude) {
        DbStatement st = null;
        try {
            st = db.getPreparedStatement("SELECT anzahl, antwort FROM Bewertung, veranstaltung, "
                    + "evaluation WHERE evaluation.fachid=? AND veranstaltung.evalid=evaluation.id "
                    + "AND veranstaltungid=veranstaltung.id AND klickfrageid=? AND veranstaltung.id!=?");
            st.setInt(1, sub.getId());
            st.setInt(2, q.getId());
            st.setInt(3, exclude != null ? exclude.getId() : -1);
            ResultReader rs = st.executeQuery();
            return tallyResults(answers, rs);
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    /**
     * Counts over every course. The exclusion compares bewertung.veranstaltungid directly because
     * no join is needed.
     */
    public static Vector countAllCourses(List answerType, Question q, Evaluation exclude) {
        DbStatement st = null;
        try {
            st = db.getPreparedStatement("SELECT antwort, anzahl FROM Bewertung WHERE klickfrageid=? AND veranstaltungid != ?");
            st.setInt(1, q.getId());
            st.setInt(2, exclude != null ? exclude.getId() : -1);
            ResultReader rs = st.executeQuery();
            return tallyResults(answerType, rs);
        } finally {
            db.returnPreparedStatement(st);
        }
    }


    /**
     * True when at least one bewertung row exists for the course, person and question; the
     * dialect's limit clause stops the query after the first row.
     */
    public static boolean hasRating(Evaluation currentCourse, Person person,
    Question q) {
        DbStatement st=null;
        try {
            st=db.getPreparedStatement("SELECT personid FROM bewertung WHERE " +
            "veranstaltungid=? AND personid=? AND klickfrageid=? "+
            Initializer.getDialect().getLimitOneClause());
            st.setInt(1, currentCourse.getId());
            st.setInt(2,person.getId());
            st.setInt(3,q.getId());
            ResultReader rs=st.executeQuery();
            return rs.next();
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    /**
     * Builds a list of answer strings and a list of numeric values side by side, counts each
     * answer for the course and person, and passes values and counts to
     * WeightedStatistics.weightedMean, dividing the result by factor.
     */
    public static double averageRating(Evaluation course, Person p, Question q) {
        double factor = 1d;
        Vector answervalues = new Vector();
        List answers;
        // For ordinary questions the values come from the question's own answer-to-value mapping.
        if (!q.isUseSlider()) {
            answers = q.getAnswers();
            for (Object string : answers) {
                answervalues.add(q.getAnswerValue((String) string));
            }
        } else {
            // Slider answers are stored as formatted numbers, so the candidate strings are rebuilt
            // in steps of 0.05 from 1 up to the scale's step count, with values kept as integers
            // times 100. Example: 5 steps give i = 100, 105, ..., 500, which is 81 labels, and a
            // mean of 250 returns 2.5.
            answers = new Vector();
            factor = 100d;
            int lastvalue = q.getScale().getSteps() * 100;
            for (int i = 100; i <= lastvalue; i += 5) {
                // Each label must equal the stored antwort string exactly, since tallyResults
                // matches with equals; stored answers outside this grid are not counted.
                answers.add(Stuff.formatNumber(i / factor));
                answervalues.add(i);
            }
        }
        return WeightedStatistics.weightedMean(answervalues,
                countAnswers(course, p, answers, q)) / factor;
    }

    @Override
    public String toString() {
        return "v: " + course + "; a:" + answers + "; p:" + person;
    }

    /**
     * Ids of every submission for the course, in the order the database returns them.
     */
    public static Vector getRawIds(Evaluation course) {
        DbStatement st = null;
        try {
            st = db.getPreparedStatement("SELECT id FROM rawdatavl WHERE veranstaltungid=?");
            st.setInt(1, course.getId());
            ResultReader rs = st.executeQuery();
            Vector ret = new Vector();
            while (rs.next()) {
                ret.add(rs.getInt(1));
            }
            return ret;
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    /**
     * Groups one submission's raw answers for one person by question id, each value a Vector of
     * answer strings; a null person gets an empty map without a query.
     */
    public static HashMap getAnswersByQuestion(int rawdata, Person p) {
        HashMap ret = new HashMap();
        if (p == null) {
            return ret;
        }
        DbStatement st = null;
        try {
            st = db.getPreparedStatement("SELECT frageid, antwort FROM rawdata WHERE id=? AND personid=?");
            st.setInt(1, rawdata);
            st.setInt(2, p.getId());
            ResultReader rs = st.executeQuery();
            while (rs.next()) {
                Integer qid = rs.getInt(1);
                Vector re = null;
                if (ret.containsKey(qid)) {
                    re = (Vector) ret.get(qid);

                } else {
                    re = new Vector();
                }
                re.add(rs.getString(2));
                // For an existing key this put only replaces the vector with itself.
                ret.put(qid, re);
            }
            return ret;
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    /**
     * Like getAnswersByQuestion, but for every person, keyed by question id, a plus sign and
     * person id, so question 12 and person 7 give the key "12+7"; each value is a List of answer
     * strings.
     */
    public static HashMap getAnswersByQuestionAndPerson(int rawdata) {
        HashMap ret = new HashMap();
        DbStatement st = null;
        try {
            st = db.getPreparedStatement("SELECT frageid, personid, antwort FROM rawdata WHERE id=?");
            st.setInt(1, rawdata);
            ResultReader rs = st.executeQuery();
            while (rs.next()) {
                Integer qid = rs.getInt(1);
                Integer personid = rs.getInt(2);
                String key = qid + "+" + personid;
                List re = null;
                if (ret.containsKey(key)) {
                    re = (List) ret.get(key);

                } else {
                    re = new ArrayList();
                }
                re.add(rs.getString(3));
                ret.put(key, re);
            }
            return ret;
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    /**
     * Removes one submission and lowers the bewertung counts it added, all on one transaction
     * connection.
     */
    public static void deleteByRawId(int rawdatid) {
        Connection c = null;
        SQLException sex = null;
        try {
            c = db.getTransactionConnection();
            ResultSet rs = c.createStatement().executeQuery("SELECT veranstaltungid FROM rawdatavl where id=" + rawdatid);
            rs.next();
            int courseId = rs.getInt(1);
            rs.close();
            // The course id is bound once in each of the three statements; person, question and
            // answer are bound for each raw entry below. The update takes the new count as its
            // first parameter, so its positions differ from the other two.
            PreparedStatement psCheckBewertung = c.prepareStatement(
                    "SELECT anzahl FROM bewertung WHERE veranstaltungid=? AND personid=? "
                    + "AND klickfrageid=? AND antwort=?");
            psCheckBewertung.setInt(1, courseId);
            PreparedStatement st = c.prepareStatement(
                    "UPDATE bewertung SET anzahl=? WHERE veranstaltungid=? "
                    + "AND personid=? AND klickfrageid=? AND antwort=?");
            st.setInt(2, courseId);
            PreparedStatement psdelMax = c.prepareStatement("DELETE FROM bewertung WHERE veranstaltungid=? AND personid=? "
                    + "AND klickfrageid=? AND antwort=?");
            psdelMax.setInt(1, courseId);
            // Loaded before the rawdata rows are deleted, because those rows are the record of
            // which counts to lower.
            Vector rdta = Rating.loadRawData(rawdatid);
            // Child rows are deleted first and the rawdatavl header last.
            c.createStatement().executeUpdate("DELETE FROM rawdata WHERE id=" + rawdatid);
            c.createStatement().executeUpdate("DELETE FROM imagecomment WHERE rawdataid=" + rawdatid);
            c.createStatement().executeUpdate("DELETE FROM scans WHERE rawid=" + rawdatid);
            c.createStatement().executeUpdate("DELETE FROM kommentar WHERE rawdataid=" + rawdatid);
            c.createStatement().executeUpdate("DELETE FROM rawdataperson WHERE id=" + rawdatid);
            c.createStatement().executeUpdate("DELETE FROM rawdatavl WHERE id=" + rawdatid);
            Iterator rit = rdta.iterator();
            while (rit.hasNext()) {
                RawEntry item = (RawEntry) rit.next();
                psCheckBewertung.setInt(2, item.personId);
                psCheckBewertung.setInt(3, item.questionId);
                psCheckBewertung.setString(4, item.answer);
                ResultSet bewrs = psCheckBewertung.executeQuery();
                bewrs.next();
                int max = bewrs.getInt(1);
                bewrs.close();
                // Each raw entry stands for one unit of count: a count of 3 becomes 2, while a
                // count of 1 removes the row instead of leaving 0.
                if (max > 1) {
                    st.setInt(1, max - 1);
                    st.setInt(3, item.personId);
                    st.setInt(4, item.questionId);
                    st.setString(5, item.answer);
                    st.executeUpdate();
                } else {
                    psdelMax.setInt(2, item.personId);
                    psdelMax.setInt(3, item.questionId);
                    psdelMax.setString(4, item.answer);
                    psdelMax.executeUpdate();
                }

            }
            c.commit();
        } catch (SQLException ex) {
            sex = ex;
            log.error("while deleting by rawdatid", ex);

        } finally {
            // Gets the logged exception or null; the commit above runs only when no SQLException
            // was thrown.
            db.returnTransactionConnection(c, sex);

        }
    }

    /**
     * Reads every rawdata row of a submission into RawEntry objects built from answer, question
     * id, submission id and person id.
     */
    public static Vector loadRawData(int rawdatid) {
        DbStatement st = null;
        try {
            Vector ret = new Vector();
            st = db.getPreparedStatement("SELECT * FROM rawdata WHERE id=? ");
            st.setInt(1, rawdatid);
            ResultReader rs = st.executeQuery();
            while (rs.next()) {
                RawEntry re = new RawEntry(rs.getString("antwort"), rs.getInt("frageid"), rawdatid, rs.getInt("personid"));
                ret.add(re);
            }
            return ret;
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    /**
     * Null when no submission has that id; otherwise the course that Evaluation.byId returns.
     */
    public static Evaluation findCourseByRawId(int rawId) {
        DbStatement st = null;
        try {
            st = db.getPreparedStatement("SELECT veranstaltungid FROM rawdatavl WHERE id=? ");
            st.setInt(1, rawId);
            ResultReader rs = st.executeQuery();
            if (!rs.next()) {
                return null;
            }
            return Evaluation.byId(rs.getInt(1));

        } finally {
            db.returnPreparedStatement(st);
        }
    }

    /**
     * Deletes the bewertung row for one answer of the course's lecturer to a question, commits,
     * marks the data as modified, and reports a message naming the lecturer and the question. Like
     * addAnswer, changeAnswer, deleteAll and countCourses, it first calls
     * Initializer.requireDistribution(ProductType.KLAUS).
     */
    public static void deleteAnswer(Evaluation course, Question q, String answer) {
        Initializer.requireDistribution(ProductType.KLAUS);
        SQLException ex = null;
        Connection c=null;
        try {
            c=db.getTransactionConnection();
            deleteAnswerRows(c,course,q,answer);
            c.commit();
            // Reached only after the commit, so no message is shown when the delete threw.
            Main.markModified();
            MessageHub.reportInfo("Antwort " + answer + " gelöscht für "
                    + course.getLecturer().getVorname() + " " + course.getLecturer().getName() + " zu Frage "
                    + QuestionText.getText(q));
        } catch (SQLException ex2) {
            ex = ex2;
            log.error("while updating bewertung", ex);
        } finally {
            db.returnTransactionConnection(c,ex);
        }
    }

    /**
     * Adds a bewertung row with count 1; the person is always the course's lecturer, taken inside
     * insertAnswerRow.
     */
    public static void addAnswer(Evaluation course, Question q, String answer) {
        Initializer.requireDistribution(ProductType.KLAUS);
        SQLException ex = null;
        Connection c=null;
        try {
            c=db.getTransactionConnection();
            insertAnswerRow(answer, c, course, q);
            c.commit();
            Main.markModified();
            MessageHub.reportInfo("Antwort " + answer + " hinzugefügt für "
                    + course.getLecturer().getVorname() + " " + course.getLecturer().getName() + " zu Frage "
                    + QuestionText.getText(q));
        } catch (SQLException ex2) {
            ex = ex2;
            log.error("while updating bewertung", ex);
        } finally {
            db.returnTransactionConnection(c,ex);
        }
    }

    /**
     * Replaces all of the lecturer's answers to the question with a single one. Passing null to
     * deleteAnswerRows drops the antwort filter, and insertAnswerRow then adds the new answer with
     * count 1, so a null answer just clears them.
     */
    public static void changeAnswer(Evaluation course, Question q, String answer) {
        Initializer.requireDistribution(ProductType.KLAUS);
        SQLException ex = null;
        Connection c=null;
        try {
            c=db.getTransactionConnection();
            deleteAnswerRows(c, course, q, null);
            insertAnswerRow(answer, c, course, q);
            c.commit();
            Main.markModified();
            MessageHub.reportInfo("Bewertung geändert für "
                    + course.getLecturer().getVorname() + " " + course.getLecturer().getName() + " zu Frage "
                    + q.getText());
        } catch (SQLException ex2) {
            ex = ex2;
            log.error("while updating bewertung", ex);
        } finally {
            db.returnTransactionConnection(c,ex);
        }
    }

    /**
     * Does nothing for a null answer. It writes only the bewertung count row, with no rawdata or
     * rawdatavl row.
     */
    private static void insertAnswerRow(String answer, Connection c,
            Evaluation course, Question q) throws SQLException {
        if (answer != null) {
            PreparedStatement st;
            st = c.prepareStatement("INSERT INTO bewertung "
                    + " (veranstaltungid,personid,klickfrageid,antwort,anzahl) VALUES (?,?,?,?,1)");
            st.setInt(1, course.getId());
            st.setInt(2, course.getLecturer().getId());
            st.setInt(3, q.getId());
            st.setString(4, answer);
            st.executeUpdate();
        }
    }

    /**
     * With an answer, the delete is limited to that answer; with null, every answer of the
     * lecturer to the question is deleted. When more than one row is affected, an error is logged
     * and the deletion stands.
     */
    private static void deleteAnswerRows(Connection c,
            Evaluation course, Question q, String answer) {
        PreparedStatement st;
        try {
            String s="DELETE FROM bewertung WHERE veranstaltungid=? AND personid=? AND klickfrageid=?";
            if(answer!=null) {
                s=s+" AND antwort=?";
            }
            st = c.prepareStatement(s);
            st.setInt(1, course.getId());
            st.setInt(2, course.getLecturer().getId());
            st.setInt(3, q.getId());
            if(answer!=null) {
                st.setString(4,answer);
            }
            int n = st.executeUpdate();
            if (n > 1) {
                log.error("Progammfehler: Zu viele Zeilen beim bewertung löschen geändert:" + n);
            }
        } catch (Throwable t) {
            // An SQLException passes through unwrapped, so the catch blocks of the public callers
            // receive it.
            throw rethrow(t);
        }
    }

    /**
     * Empties every answer table on the caller's connection; committing is left to the caller.
     */
    public static void deleteAll(Connection rwcon) throws SQLException {
        Initializer.requireDistribution(ProductType.KLAUS);
        rwcon.createStatement().executeUpdate("DELETE FROM kommentar");
        rwcon.createStatement().executeUpdate("DELETE FROM bewertung");
        rwcon.createStatement().executeUpdate("DELETE FROM rawdata");
        rwcon.createStatement().executeUpdate("DELETE FROM rawdataperson");
        rwcon.createStatement().executeUpdate("DELETE FROM imagecomment");
        rwcon.createStatement().executeUpdate("DELETE FROM scans");
        rwcon.createStatement().executeUpdate("DELETE FROM rawdatavl");
    }

    /**
     * Deletes all answer data of every course in the evaluation on the caller's connection,
     * without committing. scans, rawdata and rawdataperson are found through rawdatavl, so they
     * are deleted before it; pendingdata is found through pendingquestionnaire and goes first for
     * the same reason.
     */
    public static void deleteByEvaluation(Connection c, Evaluation2 evaluation) throws SQLException {
        c.createStatement().executeUpdate(
                "DELETE FROM scans WHERE rawid in "
                + "(SELECT rawdatavl.id FROM rawdatavl,veranstaltung WHERE "
                + "rawdatavl.veranstaltungid=veranstaltung.id  "
                + "AND veranstaltung.evalid=" + evaluation.getId() + ")");
        c.createStatement().executeUpdate(
                "DELETE FROM imagecomment WHERE veranstaltungid IN "
                + "(SELECT id FROM veranstaltung WHERE evalid="
                + evaluation.getId() + ")");
        c.createStatement().executeUpdate(
                "DELETE FROM kommentar WHERE veranstaltungid IN "
                + "(SELECT id FROM veranstaltung WHERE evalid="
                + evaluation.getId() + ")");
        c.createStatement().executeUpdate(
                "DELETE FROM bewertung WHERE veranstaltungid IN "
                + "(SELECT id FROM veranstaltung WHERE evalid="
                + evaluation.getId() + ")");
        c.createStatement().executeUpdate(
                "DELETE FROM rawdata WHERE id in "
                + "(SELECT rawdatavl.id FROM rawdatavl,veranstaltung WHERE "
                + "rawdatavl.veranstaltungid=veranstaltung.id  "
                + "AND veranstaltung.evalid=" + evaluation.getId() + ")");
        c.createStatement().executeUpdate(
                "DELETE FROM rawdataperson WHERE id in "
                + "(SELECT rawdatavl.id FROM rawdatavl,veranstaltung WHERE "
                + "rawdatavl.veranstaltungid=veranstaltung.id  "
                + "AND veranstaltung.evalid=" + evaluation.getId() + ")");
        c.createStatement().executeUpdate(
                "DELETE FROM rawdatavl WHERE veranstaltungid IN "
                + "(SELECT id FROM veranstaltung WHERE evalid="
                + evaluation.getId() + ")");
        c.createStatement().executeUpdate(
                "DELETE FROM wurdebenutzt WHERE veranstaltungid IN "
                + "(SELECT id FROM veranstaltung WHERE evalid="
                + evaluation.getId() + ")");
        c.createStatement().executeUpdate(
                "DELETE FROM pendingdata WHERE pendingid IN (SELECT id FROM pendingquestionnaire WHERE veranstaltungid IN "
                + "(SELECT id FROM veranstaltung WHERE evalid="
                + evaluation.getId() + "))");
        c.createStatement().executeUpdate(
                "DELETE FROM pendingquestionnaire WHERE veranstaltungid IN "
                + "(SELECT id FROM veranstaltung WHERE evalid="
                + evaluation.getId() + ")");
    }

    /**
     * Does for one course what deleteByEvaluation does for an evaluation, using one shared WHERE
     * clause. The rawdata, rawdataperson and scans deletes again come before the rawdatavl delete
     * they select from.
     */
    public static void deleteByCourse(Connection c, Evaluation eval) throws SQLException {
        String clause = " WHERE veranstaltungid =" + eval.getId();
        c.createStatement().executeUpdate("DELETE FROM kommentar" + clause);
        c.createStatement().executeUpdate("DELETE FROM bewertung" + clause);
        c.createStatement().executeUpdate("DELETE FROM rawdata WHERE id in "
                + "(SELECT rawdatavl.id FROM rawdatavl" + clause + ")");
        c.createStatement().executeUpdate("DELETE FROM rawdataperson WHERE id in "
                + "(SELECT rawdatavl.id FROM rawdatavl" + clause + ")");
        c.createStatement().executeUpdate("DELETE FROM imagecomment" + clause);
        c.createStatement().executeUpdate("DELETE FROM scans WHERE rawid IN "
                + "(SELECT id FROM rawdatavl" + clause + ")");
        c.createStatement().executeUpdate("DELETE FROM wurdebenutzt" + clause);
        c.createStatement().executeUpdate("DELETE FROM rawdatavl" + clause);
        c.createStatement().executeUpdate(
                "DELETE FROM pendingdata WHERE pendingid in (SELECT id FROM pendingquestionnaire WHERE veranstaltungid ="
                + eval.getId() + ")");
        c.createStatement().executeUpdate(
                "DELETE FROM pendingquestionnaire WHERE veranstaltungid =" + eval.getId());
    }

    /**
     * Number of distinct courses with at least one bewertung row.
     */
    public static int countCourses() {
        Initializer.requireDistribution(ProductType.KLAUS);
        ResultReader rs = db.executeQuery("SELECT COUNT(DISTINCT veranstaltungid) FROM bewertung");
        rs.next();
        return rs.getInt(1);
    }

    /**
     * Number of stored submissions.
     */
    public static int countRawData() {
        ResultReader rs = db.executeQuery("SELECT COUNT(*) FROM rawdatavl");
        rs.next();
        return rs.getInt(1);
    }

    /**
     * participantid is read with getObject, so a NULL participant stays null instead of becoming
     * 0; an unknown id returns null.
     */
    public static ResultSelector getRawDataVl(int rawDataId) {
        ResultReader rs= db.executeQuery("SELECT * FROM rawdatavl where id="+rawDataId);
        if(rs.next()) {
            return new ResultSelector(rs.getInt("id"),rs.getInt("veranstaltungid"),rs.getObject("participantid"),
                    rs.getInt("durationseconds"),rs.getTimestamp("timerep"));
        } else {
            return null;
        }
    }

    /**
     * Number of the course's submissions that hold at least one raw answer by the person to the
     * question; several answers in one submission count once.
     */
    public static Integer countDistinctRaw(Evaluation evals, Person person,
    Question q) {
        DbStatement st=null;
        try {
            st=db.getPreparedStatement("SELECT COUNT(DISTINCT raw.id) FROM rawdatavl rv, rawdata raw " +
            "WHERE rv.id=raw.id AND rv.veranstaltungid=? AND raw.frageid=? AND" +
            " raw.personid=?");
            st.setInt(1,evals.getId());
            st.setInt(2,q.getId());
            st.setInt(3,person.getId());
            ResultReader rs=st.executeQuery();
            rs.next();
            return rs.getInt(1);
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    public static Person getLecturer(Integer rawId) {
        return findPerson(rawId, false);
    }

    public static Person getTutor(Integer rawId) {
        return findPerson(rawId, true);
    }

    /**
     * Returns the person of the first matching link row for the role, or null when there is none;
     * if several people share a role, the database's row order decides which one comes back.
     */
    private static Person findPerson(Integer rawId, boolean tutor) {
        DbStatement st = null;
        try {
            st = db.getPreparedStatement("SELECT personid FROM rawdataperson WHERE id=? and istutor=?");
            st.setInt(1, rawId);
            st.setInt(2, tutor ? 1 : 0);
            ResultReader rs = st.executeQuery();
            if (!rs.next()) {
                return null;
            }
            return Person.findById(rs.getInt(1));
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown unchanged. The
        // RuntimeException return type lets callers write throw rethrow(t), and the method never
        // actually returns.
        throw (T) thrown;
    }
}
