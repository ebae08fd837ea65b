package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The answers of online questionnaires that were started but not yet sent, in the tables
 * pendingquestionnaire (id, token, veranstaltungid, lastupdate, starttime) and pendingdata
 * (pendingid, frageid, antwort).
 */
final class QuestionnaireDao {

    private static ConnectionPool db = Initializer.getDataModel();

    private QuestionnaireDao() {
    }

    /**
     * The id of the pending questionnaire of the course and access token; a new one is stored
     * when there is none yet.
     */
    static Integer findOrCreatePendingId(Integer courseId, String token) {
        DbStatement st = db.getPreparedStatement("SELECT id FROM pendingquestionnaire WHERE veranstaltungid=? AND token=?");
        try {
            st.setInt(1, courseId.intValue());
            st.setString(2, token);
            ResultReader rs = st.executeQuery();
            if (rs.next()) {
                return Integer.valueOf(rs.getInt("id"));
            }
        } finally {
            db.returnPreparedStatement(st);
        }
        ResultReader seq = db.executeQuery2(Initializer.getCurrentUserEntry().quoteName("pendingseq"));
        seq.next();
        int id = seq.getInt(1);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        st = db.getPreparedStatement("INSERT INTO pendingquestionnaire (id, token, veranstaltungid, lastupdate, starttime) VALUES (?,?,?,?,?)");
        try {
            st.setInt(1, id);
            st.setString(2, token);
            st.setInt(3, courseId.intValue());
            st.setTimestamp(4, now);
            st.setTimestamp(5, now);
            st.executeUpdate();
        } finally {
            db.returnPreparedStatement(st);
        }
        return Integer.valueOf(id);
    }

    /**
     * The stored answers of the pending questionnaire: each question key maps to the list of its
     * answers.
     */
    static HashMap loadPendingAnswers(int pendingId) {
        HashMap answers = new HashMap();
        DbStatement st = db.getPreparedStatement("SELECT frageid, antwort FROM pendingdata WHERE pendingid=?");
        try {
            st.setInt(1, pendingId);
            ResultReader rs = st.executeQuery();
            while (rs.next()) {
                String key = rs.getString("frageid");
                List values = (List) answers.get(key);
                if (values == null) {
                    values = new ArrayList();
                    answers.put(key, values);
                }
                values.add(rs.getString("antwort"));
            }
        } finally {
            db.returnPreparedStatement(st);
        }
        return answers;
    }
}
