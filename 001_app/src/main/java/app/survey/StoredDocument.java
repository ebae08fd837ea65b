/*
 * Keeps binary documents in table documents, one row per key and subject (fachid), and hands them
 * out as StoredDocument instances from a cache keyed by CacheKey. Metadata is read lazily: begin
 * sets dirty, and the next getter runs reload, which refreshes mime type, description and date and
 * drops the temp copy. getValue copies the blob into a temp file once and reuses it, while
 * setPendingFile followed by finish writes new content back. Creating or deleting a row announces
 * the change through DataChangeDispatcher with a DocumentsChangedVisitor.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class StoredDocument implements StepListener, Deletable {

	private static final Logger log = Logger.getLogger(StoredDocument.class);
	/**
	 * Shared pool; each query here borrows a prepared statement and hands it back with
	 * returnPreparedStatement.
	 */
	private static final ConnectionPool db = Initializer.getDataModel(); 
	
	/**
	 * label is the keyrep column and owner the subject. reload and getValue set it to null when
	 * they find no row, after which getValue returns null.
	 */
	CacheKey key;
	private String mimeType;
	private String description;
	/**
	 * date of last (re)insertion.
	 */
	private Date insertDate;
	/**
	 * While false, reload returns at once; begin sets it and a successful reload clears it.
	 */
	boolean dirty=false;

	/**
	 * Temp copy of the blob made by getValue; reload deletes it, and finish replaces it with the
	 * uploaded file.
	 */
	private File cachedFile;
	
	/**
	 * Set by setPendingFile and consumed by finish, which uploads it and then keeps it as the
	 * cached copy.
	 */
	private File pendingFile;
	
	private static ValueSource cache;
	
	static {
		// known document keys (currently unused)
		String[] keys = new String[] {
				"glogo",
				"fachlogo",
				"papercatpic",
				"klausur.user.logo",
				"klaus.scheinLogo",
				"klaus.aushangLogo"
		};
		// Every load goes through this cache, keyed by a CacheKey of document key and subject.
		cache = ViewFactory.create(new NodeFactory());
	}
	
	StoredDocument() {
		// nothing
	}
	
	// marks the data for reloading on next access
	@Override
	public final void begin() {
		dirty = true;
	}
	
	/**
	 * loads an object data object from database.
	 * Note: this method does not check, whether the requested
	 * resource actually exists in DB.
	 * @param key
	 * @param subject
	 */
	public static StoredDocument load(String key, Subject subject) {
		// Only a cache lookup is made, so a key with no row surfaces later, when reload logs it
		// and clears key.
		StoredDocument d2 =
			(StoredDocument)cache.lookup(new CacheKey(key, subject));
		return d2;
	}
	
	/**
	 * stores the given resource in database and returns
	 * the created object.
	 * @param key unique name of the resource. Later access to
	 * the document can be done by this key
	 * @param subject fach where to store document
	 * @param mime MimeType of document, for later reference
	 * @param content pure document data
	 * @return the instance created
	 */
	public static StoredDocument create(String key, Subject subject,
			String mime, InputStream content, long size, String desc) {
		DbStatement sth = null;
		try {
			// The stream is bound with its size cast to int, and insdate gets today's date. After
			// the insert the change is dispatched, the stream closed and the instance resolved
			// through load; an IOException from closing is logged and load still runs. The
			// statement goes back to the pool in finally.
			sth = db.getPreparedStatement("INSERT INTO documents (keyrep,fachid,mimetype,value," +
				"description,insdate) VALUES (?,?,?,?,?,?)");
			sth.setString(1, key);
			sth.setInt(2, subject.getId().intValue());
			sth.setString(3, mime);
			sth.setBinaryStream(4, content, (int)size);
			sth.setString(5, desc);
			sth.setDate(6, new java.sql.Date(System.currentTimeMillis()));
			sth.executeUpdate();
			DataChangeDispatcher.dispatch(new DocumentsChangedVisitor());
			content.close();
			return StoredDocument.load(key, subject);
		} catch (IOException ioe) {
			log.error("IO-Exc uploading stuff", ioe);
			return StoredDocument.load(key, subject);
		} finally {
			db.returnPreparedStatement(sth);
		}
	}
	
	/**
	 * checks the existence of a document.
	 */
	public static boolean existsFor(String key, Subject subject) {
		return isStored(key, subject.getId().intValue());
	}
	
	/**
	 * True when at least one row matches key and subject id; only the first row of the result is
	 * read.
	 */
	public static boolean isStored(String key, int subjectId) {
		DbStatement sth =
			db.getPreparedStatement("SELECT keyrep FROM documents WHERE keyrep=? AND fachid=?");
		sth.setString(1,key);
		sth.setInt(2,subjectId);
		ResultReader rs = sth.executeQuery();
		boolean result = rs.next();
		db.returnPreparedStatement(sth);
		return result;
	}
	
	/**
	 * Resolves each key of the subject, sorted by keyrep, through the cache, so the Vector holds
	 * StoredDocument instances rather than strings.
	 */
	private static Vector queryKeys(Subject subject) {
		DbStatement sth =
			db.getPreparedStatement("SELECT keyrep FROM documents WHERE fachid=? ORDER BY keyrep");
		sth.setInt(1,subject.getId().intValue());
		ResultReader rs = sth.executeQuery();
		Vector result = new Vector();
		while (rs.next()) {
			String key = rs.getString("keyrep");
			result.add(StoredDocument.load(key,subject));
		}
		db.returnPreparedStatement(sth);
		return result;
	}
	
	/**
	 * Keeps only those whose mime type MimeTypes.isDocumentMime accepts; reading the mime type
	 * runs reload on any document marked dirty.
	 */
	public static Vector findAll(Subject f) {
		Vector vsec = new Vector();
		Vector vchil = queryKeys(f);
		for (Iterator it = vchil.iterator(); it.hasNext();) {
			StoredDocument ch = (StoredDocument) it.next();
			if (MimeTypes.isDocumentMime(ch.getMimeType())) {
				vsec.add(ch);
			}
		}
		return vsec;
	}
	

	/**
	 * Synchronized, so getters racing after begin reload only once: the second caller finds dirty
	 * already cleared. A missing row is logged and clears key instead of throwing. On success the
	 * temp copy is deleted, so the next getValue reads the blob again.
	 */
	private synchronized void reload() {
		if (!dirty) {
			return;
		}
		if (key==null) {
			log.error("attempt to reload null");
			return;
		}
		
		if (log.isDebugEnabled())
			log.debug(key.label+","+key.owner+"/"+super.toString()+": (re)loading");
		
		DbStatement sth = null;
		try {
		    sth = db.getPreparedStatement("SELECT mimetype,description,insdate FROM documents WHERE keyrep=? AND fachid=?");
			sth.setString(1,key.label);
			sth.setInt(2,key.owner.getId().intValue());
			ResultReader rs = sth.executeQuery();
			if (!rs.next()) {
				log.error("not in db: document "+key.label+" fach "+key.owner);
				key=null;
				return;
			}
			String mt = rs.getString("mimetype");
			String desc = rs.getString("description");
			java.sql.Date idate = rs.getDate("insdate");
			dirty = false;
			this.mimeType = mt;
			this.description = desc;
			this.insertDate = idate;
			if (cachedFile != null)
				cachedFile.delete();
			cachedFile = null;
		} finally {
			db.returnPreparedStatement(sth);
		}
	}
	
	public final String getKey() {
		reload();
		return key.label;
	}
	
	public final String getMimeType() {
		reload();
		return mimeType;
	}
	
	private Subject getFach() {
		reload();
		return key.owner;
	}
	
	public final java.sql.Date getInsertDate() {
		reload();
		return insertDate;
	}
	
	public final String getDescription() {
		reload();
		return description;
	}
	
	/**
	 * sets the description locally; it is written to the
	 * database by finish().
	 * @param desc
	 */
	public final void setDescription(String desc) {
		reload();
		this.description = desc;
	}
	
	/**
	 * Runs reload first, so a row gone from the database yields null here. The blob is streamed in
	 * 8192-byte chunks into a temp file whose suffix comes from the mime type; on an IOException
	 * the partial file is deleted and null returned. Both streams and the statement are released
	 * in finally on every path.
	 */
	public final File getValue() {
		reload();
		if (key==null) {
			if (log.isDebugEnabled())
				log.debug("attempt to get value of null",new Exception());
			else
				log.warn("attempt to get value of null");
			return null;
		}
		if (cachedFile==null) {
			DbStatement sth =
				db.getPreparedStatement("SELECT value FROM documents WHERE keyrep=? AND fachid=?");
			sth.setString(1,key.label);
			sth.setInt(2,key.owner.getId().intValue());
			ResultReader rs = sth.executeQuery();
			if (!rs.next()) {
				log.error("not in db");
				key=null;
				db.returnPreparedStatement(sth);
				return null;
			}
			InputStream ios = rs.getBinaryStream("value");
			FileOutputStream fos = null;
			try {
				cachedFile = Initializer.createTempFile("zensus","."+MimeTypes.mimeToExtension(getMimeType()),true);
				fos = new FileOutputStream(cachedFile, false);
				byte[] bb = new byte[8192];
				int read = ios.read(bb);
				while(read != -1) {
				    fos.write(bb, 0, read);
				    read = ios.read(bb);
				}
				fos.close();
			} catch (IOException ioe) {
				log.error("while caching content",ioe);
				if (cachedFile != null)
					cachedFile.delete();
				cachedFile = null;
				return null;
			} finally {
				closeQuietly(fos);
				closeQuietly(ios);
				db.returnPreparedStatement(sth);
			}
		}
		return cachedFile;
	}
	
	/**
	 * Accepts null and only logs an IOException, so cleanup in finally blocks does not replace the
	 * method's own result or exception.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			log.warn("close failed", e);
		}
	}
	
	/**
	 * propagates the pending changes in content and description to
	 * database.
	 */
	@Override
	public final void finish() {
		// Issues up to two updates, each on its own statement: first, when a pending file is set,
		// the blob, today's date and the locally held mime type; then always the description. If
		// the pending file cannot be opened it is dropped, and the cached copy is deleted and
		// becomes null, so the next getValue reads the stored blob.
		if (pendingFile != null) {
			DbStatement sth = db.getPreparedStatement("UPDATE documents SET value=?, insdate=?, mimetype=? WHERE keyrep=? AND fachid=?");
			
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(pendingFile);
				sth.setBinaryStream(1, fis, (int)pendingFile.length());
				sth.setDate(2, new java.sql.Date(System.currentTimeMillis()));
				sth.setString(3, getMimeType());
				sth.setString(4, getKey());
				sth.setInt(5, getFach().getId().intValue());
				sth.executeUpdate();
			} catch (FileNotFoundException fnfe) {
				log.error("fnf",fnfe);
				pendingFile = null;
			} finally {
				closeQuietly(fis);
			}
			
			db.returnPreparedStatement(sth);
			// now replace the cached file with the just-written one
			if (cachedFile!=null) {
				cachedFile.delete();
			}
			// The uploaded file becomes the cached copy, so getValue serves it without reading the
			// database again.
			cachedFile = pendingFile;
			pendingFile = null;
		}
		DbStatement sth = db.getPreparedStatement("UPDATE documents SET description=? WHERE keyrep=? AND fachid=?");
		sth.setString(1, getDescription());
		sth.setString(2, getKey());
		sth.setInt(3, getFach().getId().intValue());
		sth.executeUpdate();
		db.returnPreparedStatement(sth);
	}
	
	/**
	 * sets a local file to be written to DB on next call to finish().
	 * @param obj
	 */
	public final void setPendingFile(File obj) {
		pendingFile = obj;
	}
	
	/**
	 * sets the mime type without touching the database.
	 * @param mime
	 */
	public final void setMimeType(String mime) {
		reload();
		this.mimeType = mime;
	}
	
	/**
	 * Deletable only when no row in properties has a value equal to this document's key; the
	 * dialect's limit clause stops the query at the first hit. The subject does not take part in
	 * the check.
	 */
	@Override
	public final boolean canDelete() {
		DbStatement sth =
			db.getPreparedStatement("SELECT keyrep FROM properties WHERE value=? "+Initializer.getDialect().getLimitOneClause());
		sth.setString(1,getKey());
		ResultReader rs = sth.executeQuery();
		boolean result = !rs.next();
		db.returnPreparedStatement(sth);
		return result;
	}
	
	/**
	 * Throws IllegalStateException while a property still holds the key; otherwise removes the row
	 * for key and subject and dispatches the change.
	 */
	@Override
	public final void delete() {
		if (!canDelete())
			throw new IllegalStateException("still referenced");
		DbStatement sth =
			db.getPreparedStatement("DELETE FROM documents WHERE keyrep=? AND fachid=?");
		sth.setString(1,getKey());
		sth.setInt(2,getFach().getId().intValue());
		sth.executeUpdate();
		db.returnPreparedStatement(sth);
		DataChangeDispatcher.dispatch(new DocumentsChangedVisitor());
	}
	
	@Override
	public String toString() {
		return getKey();
	}
	
	/**
	 * Size as reported by the database's length function on the blob, read without fetching the
	 * content.
	 */
	public final int getLength() {
		DbStatement sth = db.getPreparedStatement("SELECT length(value) FROM documents WHERE keyrep=? and fachid=?");
		sth.setString(1, getKey());
		sth.setInt(2, getFach().getId().intValue());
		ResultReader rs = sth.executeQuery();
		rs.next();
		int result = rs.getInt(1);
		db.returnPreparedStatement(sth);
		return result;
	}
	
	/**
	 * Returns the CacheKey itself rather than a component.
	 */
	@Override
	public final Object createMainPanel() {
		return key;
	}
	
}
