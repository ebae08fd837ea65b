/*
 * Groups an evaluation's courses by one free field of their lecturer. getKey reads that field.
 * getItems keeps the courses whose key equals the given one. getCounts tallies the answers to a
 * question over the courses of the same evaluation whose lecturer has the same key, and it can
 * leave one course out. The prepared statement comes from a shared static pool and is returned in
 * finally.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The courses of an evaluation grouped by a person field (1 to 3) of their lecturer.
 */
public final class PersonFieldGroup implements ComparisonSource, ItemSource {
    private static ConnectionPool db = Initializer.getDataModel();

    private final int field;

    PersonFieldGroup(int field) {
        this.field = field;
    }

    public String getTitle() {
        return Initializer.getPersonName(field);
    }

    public String getKey(Evaluation course) {
        Person lecturer = course.getLecturer();
        return lecturer != null ? lecturer.getFreeField(field) : null;
    }

    public List getItems(Evaluation2 evaluation, String key) {
        List result = new ArrayList();
        for (Object course : Evaluation.findIdsByEvaluation(evaluation)) {
            // key must be non-null. A course without a lecturer has a null key and never matches.
            if (key.equals(getKey((Evaluation) course))) {
                result.add(course);
            }
        }
        return result;
    }

    public Vector getCounts(Evaluation course, Question q, List answers, Evaluation exclude) {
        DbStatement st = null;
        try {
            st = db.getPreparedStatement("SELECT antwort, anzahl FROM bewertung, veranstaltung, person "
                    + "WHERE person.free" + field + "=? AND veranstaltung.dozentid=person.id "
                    + "AND veranstaltung.evalid=? AND veranstaltungid=veranstaltung.id "
                    + "AND klickfrageid=? AND veranstaltung.id!=?");
            st.setString(1, getKey(course));
            st.setInt(2, course.getEvaluation().getId());
            st.setInt(3, q.getId());
            // When exclude is null, -1 is passed, so the id condition only drops a course whose id
            // is -1.
            st.setInt(4, exclude != null ? exclude.getId() : -1);
            return Rating.tallyResults(answers, st.executeQuery());
        } finally {
            db.returnPreparedStatement(st);
        }
    }
}
