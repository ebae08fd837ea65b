/*
 * Maps one row of table imagecomment to an object and offers static helpers to insert, delete and
 * look up such rows through the shared connection pool. A loaded row's values are kept in
 * imageData. The picture bytes are streamed into a temporary file during populate, so getFile
 * returns a file rather than bytes. Inserts read the bytes back from each record's file, while
 * updates write only the ids and mime type, never the picture. Lookups go through cache, a
 * ValueSource created from the sequence DAO.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A picture given as answer to a question (a scanned free-text field), stored in table
 * imagecomment with its mime type. The picture is read into a temporary file when the row loads.
 */
public class ImageComment extends DatabaseObject {
    private static final Logger log = Logger.getLogger(ImageComment.class);

    private static ConnectionPool db = Initializer.getDataModel();

    // values of the database row; name holds the mime type
    SavedQuestionnaire imageData = new SavedQuestionnaire();

    private static AbstractEntityDao factory = new ImageCommentSequence();
    private static ValueSource cache = ViewFactory.create(factory);

    ImageComment() {
    }

    /**
     * Inserts every SavedQuestionnaire of newRecords, with the bytes of its file, as an imagecomment
     * row of the raw data rawDataId on con. Each row takes a fresh id from imagecommentseq.
     */
    public static void insertComments(Connection con, Collection newRecords, int rawDataId) throws SQLException {
        PreparedStatement ps = con.prepareStatement("INSERT INTO imagecomment (id, veranstaltungid, person, frageid, rawdataid, mimetype, value) VALUES (?,?,?,?,?,?,?)");
        try {
            for (Iterator it = newRecords.iterator(); it.hasNext();) {
                SavedQuestionnaire c = (SavedQuestionnaire) it.next();
                // The next id comes from imagecommentseq through the dialect's query, run on the
                // pool rather than on con, once for each record.
                ResultReader rs = db.executeQuery(Initializer.getDialect().getNextValueQuery("imagecommentseq"));
                rs.next();
                ps.setInt(1, rs.getInt(1));
                ps.setInt(2, c.evaluation.getId().intValue());
                ps.setInt(3, c.person.getId().intValue());
                ps.setInt(4, c.question.getId().intValue());
                ps.setInt(5, rawDataId);
                ps.setString(6, c.name);
                ps.setBytes(7, readFile(c.file));
                // Any result other than exactly one affected row aborts the loop with an
                // SQLException; the statement is still closed by the finally block.
                if (ps.executeUpdate() != 1) {
                    throw new SQLException("image comment not inserted");
                }
            }
        } finally {
            ps.close();
        }
    }

    /**
     * Deletes the image comments of the course. Those on public questions are only deleted when
     * undefinedEvent is set.
     * @return number of deleted image comments
     */
    public static int deleteForCourse(Evaluation e, boolean undefinedEvent) {
        int deletedRecords = 0;
        DbStatement s = db.getPreparedStatement("SELECT id,frageid FROM imagecomment WHERE veranstaltungid=?");
        DbStatement ds = db.getPreparedStatement("DELETE FROM imagecomment WHERE id=?");
        try {
            s.setInt(1, e.getId().intValue());
            ResultReader rs = s.executeQuery();
            while (rs.next()) {
                Question question = Question.loadFromDatabase(Integer.valueOf(rs.getInt("frageid")));
                // With three rows, one of them on a public question, and undefinedEvent false, two
                // rows are deleted and 2 is returned; only rows that are actually deleted are
                // counted.
                if (question.isPublicRep() && !undefinedEvent) {
                    continue;
                }
                deletedRecords++;
                ds.setInt(1, rs.getInt("id"));
                ds.execute();
            }
        } finally {
            // Both pooled statements go back to the pool even when a query or delete throws.
            db.returnPreparedStatement(s);
            db.returnPreparedStatement(ds);
        }
        return deletedRecords;
    }

    /**
     * Highest id first, so element 0 is the newest picture.
     */
    public static Vector findByQuestionCoursePerson(Evaluation e, Person p, Question q) {
        DbStatement ps = null;
        try {
            ps = db.getPreparedStatement("SELECT id FROM imagecomment WHERE veranstaltungid=? AND person=? AND frageid=? ORDER BY id DESC");
            ps.setInt(1, e.getId().intValue());
            ps.setInt(2, p.getId().intValue());
            ps.setInt(3, q.getId().intValue());
            ResultReader rs = ps.executeQuery();
            Vector v = new Vector();
            while (rs.next()) {
                // Each id is resolved through cache, so the vector holds the looked-up objects,
                // newest first.
                v.add(cache.lookup(Integer.valueOf(rs.getInt("id"))));
            }
            return v;
        } finally {
            db.returnPreparedStatement(ps);
        }
    }

    @Override
    final DbStatement createUpdate() {
        // The value column is not part of this statement, so an update never replaces the stored
        // picture.
        DbStatement ps = db.getPreparedStatement("UPDATE imagecomment SET veranstaltungid=?, person=?, frageid=?, mimetype=? WHERE id=?");
        ps.setInt(1, imageData.evaluation.getId().intValue());
        ps.setInt(2, imageData.person.getId().intValue());
        ps.setInt(3, imageData.question.getId().intValue());
        ps.setString(4, imageData.name);
        ps.setInt(5, getId().intValue());
        return ps;
    }

    @Override
    final String getTableName() {
        return "imagecomment";
    }

    public final Integer getId() {
        ensureLoaded();
        return imageData.id;
    }

    @Override
    public final Object createMainPanel() {
        return imageData.id;
    }

    @Override
    final void releaseResult() {
        imageData.id = null;
    }

    @Override
    final void populate(ResultReader rs) {
        imageData.evaluation = Evaluation.byId(rs.getInt("veranstaltungid"));
        imageData.question = Question.loadFromDatabase(Integer.valueOf(rs.getInt("frageid")));
        imageData.person = Person.findById(rs.getInt("person"));
        imageData.name = rs.getString("mimetype");
        // The binary column becomes a temporary file here; when the column is null or the file
        // cannot be written, imageData.file is null and getFile returns null.
        imageData.file = writeTempFile(rs.getBinaryStream("value"), imageData.name);
    }

    /**
     * The picture, as a temporary file; null when it could not be written.
     */
    public final File getFile() {
        ensureLoaded();
        return imageData.file;
    }

    public final String getMimeType() {
        ensureLoaded();
        return imageData.name;
    }

    private static byte[] readFile(File file) throws SQLException {
        try {
            InputStream in = new FileInputStream(file);
            try {
                // The array is sized from the file length, and the loop reads until the array is
                // full or read returns no more bytes.
                byte[] bytes = new byte[(int) file.length()];
                int off = 0;
                int n;
                while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                    off += n;
                }
                return bytes;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // The IOException is rewrapped as an SQLException so that insertComments can declare a
            // single exception type.
            throw new SQLException("cannot read image " + file + ": " + e.getMessage());
        }
    }

    private static File writeTempFile(InputStream in, String mimeType) {
        if (in == null) {
            return null;
        }
        try {
            // The suffix is the mime subtype: "image/png" gives ".png", while a null type or one
            // without a slash gives ".img".
            String suffix = mimeType != null && mimeType.indexOf('/') >= 0 ? "." + mimeType.substring(mimeType.indexOf('/') + 1) : ".img";
            File file = File.createTempFile("imagecomment", suffix);
            // The temporary file is removed when the JVM exits, not when this object is no longer
            // used.
            file.deleteOnExit();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                // Both streams are closed here, including the database stream that was passed in,
                // even if copying fails.
                in.close();
            }
            return file;
        } catch (IOException e) {
            // Write failures are logged and yield null instead of propagating.
            log.error("cannot write image comment", e);
            return null;
        }
    }
}
