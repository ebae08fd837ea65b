/*
 * Reads and writes the kommentar table of free-text answers. The static methods insert batches,
 * delete by event, test for existence and find comments; each finder turns the matching ids into
 * Comment instances through load and the shared cache. Instance getters call ensureLoaded before
 * reading data, an ImportRecord whose fields hold the row: event, location as the person, type as
 * the question, name as the text, position as the raw data id and enabled as the clearance.
 * setText and approve call markModified after changing data, and createUpdate binds every column
 * from the getters.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Comment extends DatabaseObject implements Deletable {
    private static final Logger log = Logger.getLogger(Comment.class);

    /**
     * This shared pool serves every query and statement here except the INSERT in insertAll, which
     * runs on the caller's connection.
     */
    private static ConnectionPool db = Initializer.getDataModel();

    // values of the database row
    ImportRecord data = new ImportRecord();

    private static AbstractEntityDao factory = new CommentSequence();
    /**
     * load resolves each found id through this cache, and clearCache empties it.
     */
    private static ValueSource cache = ViewFactory.create(factory);

    Comment() {
    }

    /**
     * The records must be ImportRecords whose event, location and type are set, since each one's
     * id is read. Each record gets its own id and its own INSERT, and the statement is closed
     * before the next record.
     */
    public static void insertAll(Connection con, Collection newRecords, Integer rawDataId) {
        ResultReader rs;
        for (Iterator it = newRecords.iterator(); it.hasNext();) {
            ImportRecord c = (ImportRecord) it.next();

            // The record itself is changed, so the caller's records hold rawDataId as their
            // position after the call.
            c.position = rawDataId;

            // The new id is read from the sequence through the shared pool db, not through con.
            rs = db.executeQuery(Initializer.getDialect().getNextValueQuery("kommentarseq"));
            rs.next();

            int id = rs.getInt(1);
            PreparedStatement ps = null;
            try {
                ps = con.prepareStatement("INSERT INTO kommentar (id,veranstaltungid, person, frageid, textrep, rawdataid, clearance) VALUES (?,?,?,?,?,?,?)");

                ps.setInt(1, id);
                ps.setInt(2, c.event.getId());
                ps.setInt(3, c.location.getId());
                ps.setInt(4, c.type.getId());
                ps.setString(5, c.name);
                ps.setInt(6, c.position);
                // Clearance is stored as 1 or NULL, never 0; a null or FALSE enabled both give
                // NULL, which the 'clearance IS NULL' filter in findPublicByEvaluation matches.
                if (c.enabled != null && c.enabled) {
                    ps.setInt(7, 1);
                } else {
                    ps.setNull(7, Types.INTEGER);
                }

                int affected = ps.executeUpdate();
                // Any count other than exactly one row becomes an SQLException, which the catch
                // below rethrows.
                if (affected != 1) {
                    log.error("couldn't insert affected=" + affected);
                    throw new SQLException();
                }
            } catch (SQLException e) {
                // sneakyThrow throws the SQLException itself without a checked declaration, so
                // insertAll can keep its plain signature; its RuntimeException return type only
                // lets it follow throw.
                throw sneakyThrow(e);
            } finally {
                // A failed close is only logged, so it never replaces an exception already in
                // flight from the try block.
                if (ps != null) {
                    try {
                        ps.close();
                    } catch (SQLException closeError) {
                        log.error("couldn't close statement", closeError);
                    }
                }
            }
        }
    }

    /**
     * Deletes the comments of the given event. Comments on public questions are only
     * deleted when undefinedEvent is set.
     * @return number of deleted comments
     */
    public static int deleteForEvent(Evaluation e, boolean undefinedEvent) {
        int deletedRecords = 0;

        DbStatement s = db.getPreparedStatement("SElECT id,frageid FROM kommentar WHERE veranstaltungid=?");
        DbStatement ds = db.getPreparedStatement("DELETE FROM kommentar WHERE id=?");
        try {
            s.setInt(1, e.getId().intValue());
            ResultReader rs = s.executeQuery();

            while (rs.next()) {
                int qid = rs.getInt("frageid");
                int cid = rs.getInt("id");
                // Each comment's question is loaded so that it can be checked for free text and
                // public visibility. If it is not free text, that is logged as fatal and the
                // comment is kept.
                Question java = Question.loadFromDatabase(Integer.valueOf(qid));
                if (!java.isFreeText()) {
                    log.fatal("assertion fail: frage " + qid + " not freetext, referenced from "
                              + "comment " + cid);
                    continue;
                }

                if (java.isPublicRep()) {
                    if (!undefinedEvent || !java.isPublicRep()) {
                        continue;
                    }
                }

                // The counter goes up before the DELETE runs, so the result counts the DELETE
                // statements that were issued.
                deletedRecords++;

                ds.setInt(1, cid);
                ds.execute();
            }
        } finally {
            // Both pooled statements are returned even when a query or delete throws.
            db.returnPreparedStatement(s);
            db.returnPreparedStatement(ds);
        }

        return deletedRecords;
    }

    /**
     * Returns true if at least one matching row exists. The dialect's limit-one clause stops the
     * query after the first match.
     */
    public static boolean exists(Evaluation e, Person p, Question f, boolean needsConfirm) {
        DbStatement s = null;
        try {
            // With needsConfirm, only approved rows count, that is rows with clearance 1 as
            // written by insertAll, createUpdate or approve.
            if (needsConfirm) {
                s = db.getPreparedStatement("SELECT id FROM kommentar WHERE veranstaltungid=? AND person=? AND frageid=? AND CLEARANCE=1 " + Initializer.getDialect().getLimitOneClause());
            } else {
                s = db.getPreparedStatement("SELECT id FROM kommentar WHERE veranstaltungid=? AND person=? AND frageid=? " + Initializer.getDialect().getLimitOneClause());
            }
            s.setInt(1, e.getId().intValue());
            s.setInt(2, p.getId().intValue());
            s.setInt(3, f.getId().intValue());
            ResultReader rs = s.executeQuery();
            return rs.next();
        } finally {
            db.returnPreparedStatement(s);
        }
    }

    @Override
    final DbStatement createUpdate() {
        // Builds the UPDATE and returns it without running it. Each getter calls ensureLoaded, and
        // clearance is mapped to 1 or NULL in the same way as in insertAll.
        DbStatement ps = db.getPreparedStatement("UPDATE kommentar SET textrep=?, rawdataid=?, " +
                                                         "person=?, veranstaltungid=?, frageid=?, clearance=?" +
                                                         " WHERE id=?");
        ps.setString(1, getText());
        ps.setInt(2, getRawDataId().intValue());
        ps.setInt(3, getPerson().getId().intValue());
        ps.setInt(4, getEvent().getId().intValue());
        ps.setInt(5, getQuestion().getId().intValue());
        if (getClearance()) {
            ps.setInt(6, 1);
        } else {
            ps.setNull(6, Types.INTEGER);
        }
        ps.setInt(7, getId().intValue());

        return ps;
    }

    @Override
    final String getTableName() {
        return "kommentar";
    }

    public final Integer getId() {
        // ensureLoaded runs first so that data is filled before rowId is read; the other getters
        // follow the same pattern.
        ensureLoaded();
        return data.rowId;
    }

    @Override
    final void releaseResult() {
        // Only rowId is cleared; the other fields of data keep their values.
        data.rowId = null;
    }

    @Override
    final void populate(ResultReader rs) {
        // Each foreign key is resolved by loading the referenced Evaluation, Question and Person
        // objects.
        data.event = Evaluation.byId(rs.getInt("veranstaltungid"));
        data.type = Question.loadFromDatabase(Integer.valueOf(rs.getInt("frageid")));
        data.location = Person.findById(rs.getInt("person"));
        data.name = rs.getString("textrep");
        data.position = rs.getInt("rawdataid");
        // Since getInt gives 0 for NULL, enabled is never null after populate: 1 gives TRUE, and
        // NULL or 0 give FALSE.
        Integer i = new Integer(rs.getInt("clearance")); // keine NULL Constraint wird auch 0 uebersetzt
        data.enabled = i.intValue() != 0 ? Boolean.TRUE : Boolean.FALSE;
    }

    public final Evaluation getEvent() {
        ensureLoaded();
        return data.event;
    }

    public final Person getPerson() {
        ensureLoaded();
        return data.location;
    }

    public final Question getQuestion() {
        ensureLoaded();
        return data.type;
    }

    public final String getText() {
        ensureLoaded();
        return data.name;
    }

    public final Integer getRawDataId() {
        ensureLoaded();
        return data.position;
    }

    public final void setText(String comment) {
        ensureLoaded();
        data.name = comment;
        markModified();
    }

    public static Vector findByEvaluation(Evaluation2 s) {
        DbStatement ps = null;
        try {
            // The subquery selects every event of the given evaluation, so the comments of all its
            // events are returned together.
            ps = db.getPreparedStatement("SELECT kommentar.id FROM kommentar WHERE veranstaltungid IN (SELECT id FROM veranstaltung where evalid=?)");
            ps.setInt(1, s.getId().intValue());
            ResultReader rs = ps.executeQuery();

            return load(rs);
        } finally {
            db.returnPreparedStatement(ps);
        }
    }

    public static Vector findPublicByEvaluation(Evaluation2 evalId) {
        DbStatement ps = null;
        try {
            // Selects comments still awaiting approval, that is clearance NULL, on questions
            // marked publicrep=1. After approve, createUpdate writes 1 and the comment no longer
            // matches.
            ps = db.getPreparedStatement("SELECT kommentar.id FROM kommentar, frage WHERE clearance IS NULL AND frageid=frage.id AND frage.publicrep=1 AND veranstaltungid IN (SELECT id FROM veranstaltung where evalid=?)");
            ps.setInt(1, evalId.getId().intValue());
            ResultReader rs = ps.executeQuery();

            return load(rs);
        } finally {
            db.returnPreparedStatement(ps);
        }
    }

    public static Vector findByEventPersonQuestion(Evaluation e, Person p, Question q) {
        DbStatement ps = null;
        try {
            // id DESC puts the most recently numbered comments first.
            ps = db.getPreparedStatement("SELECT kommentar.id FROM kommentar WHERE veranstaltungid=? AND person=? AND frageid=? ORDER BY id DESC");
            ps.setInt(1, e.getId().intValue());
            ps.setInt(2, p.getId().intValue());
            ps.setInt(3, q.getId().intValue());
            ResultReader rs = ps.executeQuery();

            return load(rs);
        } finally {
            db.returnPreparedStatement(ps);
        }
    }

    public static Vector findByQuestionEvents(Question q, List events) {
        // A null or empty list returns an empty Vector without querying, because an empty IN ()
        // list is not valid SQL.
        if (events == null || events.isEmpty()) {
            return new Vector(0);
        }
        DbStatement ps = null;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT kommentar.id FROM kommentar WHERE " +
                      "frageid=? AND " +
                      "veranstaltungid IN (");

            boolean first = true;
            for (Iterator it = events.iterator(); it.hasNext();) {
                Evaluation event = (Evaluation) it.next();
                if (first) {
                    first = false;
                } else {
                    sb.append(",");
                }
                // The event ids are written into the SQL text and only frageid is bound; for
                // example, events 3 and 7 give "veranstaltungid IN (3,7)".
                sb.append(event.getId());
            }
            sb.append(") ORDER BY id DESC");

            ps = db.getPreparedStatement(sb.toString());
            ps.setInt(1, q.getId().intValue());
            ResultReader rs = ps.executeQuery();

            return load(rs);
        } finally {
            db.returnPreparedStatement(ps);
        }
    }

    public static ResultReader queryByEvent(Evaluation event) {
        DbStatement s = null;
        try {
            s = db.getPreparedStatement("SELECT * FROM kommentar WHERE veranstaltungid=? ORDER BY id DESC");
            s.setInt(1, event.getId().intValue());
            return s.executeQuery();
        } finally {
            db.returnPreparedStatement(s);
        }
    }

    private static Vector load(ResultReader rs) {
        Vector v = new Vector();
        while (rs.next()) {
            int id = rs.getInt("id");
            Integer key = new Integer(id);
            // The result keeps the row order of the query, such as id DESC, and each id is
            // resolved through the cache.
            Comment n = (Comment) cache.lookup(key);
            v.add(n);
        }
        return v;
    }

    public final ImportRecord getData() {
        ensureLoaded();
        return data;
    }

    // in case clearance is NULL, the value really is false
    public final Boolean getClearance() {
        ensureLoaded();
        return data.enabled != null ? data.enabled : Boolean.FALSE;
    }


    /**
     * Marks the comment as cleared in memory only; the row changes once the statement from
     * createUpdate runs.
     */
    public final void approve() {
        ensureLoaded();
        data.enabled = Boolean.TRUE;
        markModified();
    }

    @Override
    public final boolean canDelete() {
        // Every comment can be deleted; no other rows are checked.
        return true;
    }

    @Override
    public final void delete() {
        DbStatement s = null;
        try {
            s = db.getPreparedStatement("DELETE FROM kommentar WHERE id=?");
            s.setInt(1, getId().intValue());
            s.executeUpdate();

            // The DELETE runs at once through the pool, and releaseResult then clears the
            // in-memory rowId. The cache is not touched.
            releaseResult();
        } finally {
            db.returnPreparedStatement(s);
        }
    }

    public static void clearCache() {
        // Empties the static cache shared by all finders.
        cache.clear();
    }

    public static String loadFromDatabase(Integer rawDataId) {
        DbStatement s = null;
        try {
            // Fetches the text of the comment on this raw data set whose question carries the
            // attribute is_personcode with value 't'.
            s = db.getPreparedStatement("SELECT textrep FROM kommentar, frageatt WHERE " +
                                        "rawdataid=? " +
                                        "AND kommentar.frageid = frageatt.id " +
                                        "AND frageatt.attid='is_personcode' " +
                                        "AND frageatt.att='t'");
            s.setInt(1, rawDataId.intValue());
            ResultReader rs = s.executeQuery();
            // Returns "" when no such comment exists, and the first row when there are several.
            if (!rs.next()) {
                return "";
            }
            return rs.getString("textrep");
        } finally {
            db.returnPreparedStatement(s);
        }
    }

    public static String findText(Integer rawDataId, Integer questionId, Integer personId) {
        DbStatement s = null;
        try {
            s = db.getPreparedStatement("SELECT textrep FROM kommentar WHERE rawdataid=? AND frageid=? AND person=?");
            s.setInt(1, rawDataId.intValue());
            s.setInt(2, questionId.intValue());
            s.setInt(3, personId.intValue());
            ResultReader rs = s.executeQuery();
            // Returns "" when nothing matches, and the text of the first row otherwise.
            if (!rs.next()) {
                return "";
            }
            return rs.getString(1);
        } finally {
            db.returnPreparedStatement(s);
        }
    }

    @Override
    public final Object createMainPanel() {
        // Returns rowId directly without calling ensureLoaded, unlike getId.
        return data.rowId;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, and the cast is erased at runtime,
        // so the original exception object is thrown unchanged.
        throw (T) thrown;
    }
}
