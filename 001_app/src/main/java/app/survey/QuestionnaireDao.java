/*
 * Keeps online questionnaires in progress, keyed by course and access token. findOrCreatePendingId
 * gives the id under which one respondent's answers are kept, reusing a stored row or adding a new
 * one. loadPendingAnswers reads that id's answers back as a map from question key to a list of
 * answers, and savePendingAnswers writes them page by page. deletePending removes the id's answers
 * and then its row. Each prepared statement comes from the shared pool and is returned in a
 * finally block, also when a call throws.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The answers of online questionnaires that were started but not yet sent, in the tables
 * pendingquestionnaire (id, token, veranstaltungid, lastupdate, starttime) and pendingdata
 * (pendingid, frageid, antwort).
 */
final class QuestionnaireDao {

    /**
     * The single pool behind every method, fetched once when the class is initialized.
     */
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
            // Returning here still runs the finally block, so the statement goes back to the pool
            // before the id is handed out.
            if (rs.next()) {
                return Integer.valueOf(rs.getInt("id"));
            }
        } finally {
            db.returnPreparedStatement(st);
        }
        // A new id is drawn from the sequence through the dialect's query only when no stored row
        // matched the course and token.
        ResultReader seq = db.executeQuery(Initializer.getDialect().getNextValueQuery("pendingseq"));
        seq.next();
        int id = seq.getInt(1);
        // One timestamp feeds both lastupdate and starttime, so a new row starts with them equal.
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
                // Rows (q1,"a"), (q1,"b"), (q2,"c") give {q1=[a,b], q2=[c]}, each list in the
                // order the rows are read.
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
    /**
     * Keeps the answers of one page: each question key's earlier answers are replaced.
     */
    static void savePendingAnswers(int pendingId, HashMap answers) {
        // Each key's delete runs before its inserts, which replaces that key's answers. Keys
        // absent from the map keep what is stored, and a key with an empty list loses its answers
        // and gets none.
        for (Iterator i = answers.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            DbStatement st = db.getPreparedStatement("DELETE FROM pendingdata WHERE pendingid=? AND frageid=?");
            try {
                st.setInt(1, pendingId);
                st.setString(2, (String) entry.getKey());
                st.executeUpdate();
            } finally {
                db.returnPreparedStatement(st);
            }
            // One statement serves every answer of the key, so all three parameters are set again
            // before each insert.
            st = db.getPreparedStatement("INSERT INTO pendingdata (pendingid, frageid, antwort) VALUES (?,?,?)");
            try {
                for (Iterator v = ((List) entry.getValue()).iterator(); v.hasNext();) {
                    st.setInt(1, pendingId);
                    st.setString(2, (String) entry.getKey());
                    st.setString(3, (String) v.next());
                    st.executeUpdate();
                }
            } finally {
                db.returnPreparedStatement(st);
            }
        }
        // lastupdate is touched even when the map is empty.
        DbStatement st = db.getPreparedStatement("UPDATE pendingquestionnaire SET lastupdate=? WHERE id=?");
        try {
            st.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
            st.setInt(2, pendingId);
            st.executeUpdate();
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    /**
     * Removes the pending questionnaire once its answers are stored.
     */
    static void deletePending(int pendingId) {
        // The answers are deleted before the questionnaire row they belong to.
        String[] statements = { "DELETE FROM pendingdata WHERE pendingid=?", "DELETE FROM pendingquestionnaire WHERE id=?" };
        for (int i = 0; i < statements.length; i++) {
            DbStatement st = db.getPreparedStatement(statements[i]);
            try {
                st.setInt(1, pendingId);
                st.executeUpdate();
            } finally {
                db.returnPreparedStatement(st);
            }
        }
    }
}
