/*
 * Lazily loads a question's image from the questionimage table into a temporary file and remembers
 * its MIME type. Each getter calls load first; setFile swaps in a new file, derives the MIME type
 * from its extension and marks the cache modified, so doSave writes both back with an UPDATE keyed
 * by the question id. bindConnection deletes that question's row on the connection it is given.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class QuestionImageCache extends LazyLoadable {

    private static final Logger LOG = Logger.getLogger(QuestionImageCache.class);

    private Question question;

    private File cachedFile;

    private String mimeType;

    public QuestionImageCache(Question q) {
        super();
        question = q;
    }

    @Override
    protected final boolean doLoad()   {
        DbStatement select = context
                .prepare("SELECT mimetype, value FROM questionimage WHERE frageid=? ");
        select.setInt(1, question.getId());
        ResultReader rsb = select.executeQuery();
        // Wenn nichts vorhanden ist, gibt es nix zu tun
        if (!rsb.next()) {
            LOG.error("not in db");
            context.release(select);
            return false;
        }
        mimeType = rsb.getString("mimetype");
        InputStream in = rsb.getBinaryStream("value");
        try {
            // The temp file's extension comes from the stored MIME type; the stream is copied in 8
            // KB chunks until read returns -1, and the statement is released in finally on both
            // success and I/O failure.
            cachedFile = Initializer.createTempFile("zensus",
                "." + MimeTypes.mimeToExtension(mimeType), true);
            try (OutputStream out = new FileOutputStream(cachedFile, false)) {
                byte[] buffer = new byte[8 * 1024];
                int read;
                read = in.read(buffer);
                while (read != -1) {
                    out.write(buffer, 0, read);
                    read = in.read(buffer);
                }
            }
        } catch (IOException ioex) {
            LOG.error("while caching content", ioex);
            return false;
        } finally {
            context.release(select);
        }
        return true;
    }

    @Override
    protected final boolean doSave() {
        DbStatement statement = null;
        try {
            statement = context
                    .prepare("UPDATE questionimage "
                            + " SET mimetype=? , value=? WHERE frageid=?");
            // Parameters are bound by position, so the order of these calls does not matter: 1 is
            // the MIME type, 2 the file content with its length, 3 the question id.
            statement.setInt(3, question.getId());
            statement.setString(1, mimeType);
            try (InputStream imageIn = new FileInputStream(cachedFile)) {
                statement.setBinaryStream(2, imageIn,
                        (int) cachedFile.length());
                statement.executeUpdate();
            }
        } catch (FileNotFoundException ex) {
            // A missing file is reported through ListenerRegistry and the save returns false.
            ListenerRegistry
                    .notifyError(
                            "Datei nicht gefunden beim Hochladen des Fragebilds",
                            ex, false);
            return false;
        } catch (IOException ex) {
            LOG.error("while closing image stream", ex);
        } finally {
            context.release(statement);
        }
        return true;
    }

    /**
     * @return
     */
    public final File getFile() {
        load();
        // A question without an id yields null even after loading.
        if(question.getId() == null){
            LOG.warn("attempt to get value of null");
            return null;
        }
        return cachedFile;
    }

    /**
     * @param file
     */
    public final void setFile(File file) {
        load();
        cachedFile = file;
        // MIME anpassen
        mimeType = MimeTypes.extensionToImageMime(FileSelector
                .getExtension(file));
        markModified();
    }

    /**
     * @return
     */
    public final String getMimeType() {
        load();
        return mimeType;
    }

    @Override
    protected final void bindConnection(Connection bindTo)  throws SQLException{
        // Lösche den Eintrag.
        try (PreparedStatement delQuery = bindTo
                .prepareStatement("DELETE FROM questionimage where frageid=?")) {
            // Removes the image row for this question's id using the supplied connection.
            delQuery.setInt(1, question.getId());
            delQuery.executeUpdate();
        }
    }

}
