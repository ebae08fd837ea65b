/*
 * Represents a user account row of table benutzer, kept as one shared instance per id. Every
 * lookup resolves an id by SQL and then goes through findById, so callers always receive the
 * cached instance; getters call ensureLoaded before reading the PersonEntry record, and populate
 * fills that record from a result row. Setters change the record and call markModified, after
 * which createUpdate writes all fields back in one UPDATE. Subject access lives in table access,
 * where fachid 1 is handled apart from the others by hasAdminSubject, getSubjects and setSubjects.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * a user account, stored in table benutzer.
 * 
 */
public class User extends DatabaseObject implements Comparable, Deletable {
    
    /**
     * Used for debug output in setSubjects and for the error logged by populate.
     */
    private static final Logger log = Logger.getLogger(User.class);
    
    /**
     * Shared pool; each method here borrows a prepared statement and gives it back in a finally
     * block.
     */
    static final ConnectionPool db =
        Initializer.getDataModel();
    
	/**
	 * Fields are reused: lowerName holds the username, surname the decrypted password, shortName
	 * the email, timestamp the last login in epoch milliseconds.
	 */
	PersonEntry data;
	
	/**
	 * Starts empty; the values arrive later through populate.
	 */
	User() {
	    data = new PersonEntry();
    }
	
	/**
	 * Inserts new records and backs the id cache below.
	 */
	private final static AbstractEntityDao userFactory = new UserSequence();
	
	/**
	 * factory for per-instance caching. instances with the same id will
	 * be shared.
	 */
	private final static ValueSource cache =
	    ViewFactory.create(userFactory);
	
	/**
	 * obtains a View of this Admin-Object.
	 * @param id
	 */
	public static User findById(int id) {
	    // The cache is keyed by Integer, so the id is boxed first.
	    Integer i = new Integer(id);
		return (User)cache.lookup(i);
	}
	
	public static User findByName(String name) {
	    // LOWER on both sides makes the match case-insensitive; with several matching rows only
	    // the first is used, and no row yields null.
	    DbStatement sth = db.getPreparedStatement("SELECT id FROM benutzer " +
	    		"WHERE LOWER(name)=LOWER(?)");
	    try {
	        sth.setString(1,name);
	        ResultReader rrs = sth.executeQuery();
	        if (!rrs.next()) {
	            return null;
	        }
	        int id = rrs.getInt("id");
	        // Resolving through findById returns the shared cached instance rather than a new
	        // object.
	        return User.findById(id);
	    } finally {
	        db.returnPreparedStatement(sth);
	    }
	}
	
	/**
	 * finds the user associated with a person object.
	 * @param p person for which the associated user object
	 * is returned.
	 * @return null if none. Else, the user associated with the person.
	 * if there are multiple users matching, the first is returned.
	 */
	public static User findByPerson(Person p) {
	    DbStatement sth = db.getPreparedStatement("SELECT id FROM benutzer " +
	    "WHERE personid=?");
	    try {
	        // The person must already have an id, since intValue is called on it.
	        sth.setInt(1,p.getId().intValue());
	        ResultReader rrs = sth.executeQuery();
	        if (!rrs.next()) {
	            return null;
	        }
	        int id = rrs.getInt("id");
	        return User.findById(id);
	    } finally {
	        db.returnPreparedStatement(sth);
	    }
	}
	
	/**
	 * creates and stores a new user.
	 * @param sortName the username
	 * @param pwdhash the password
	 */
	public static User create(String sortName,
	        String pwdhash, String fullName, String shortName,
	        String phone) {
		// The constructor order differs from the parameter order: sortName, pwdhash, phone,
		// fullName, shortName.
		PersonEntry l = new PersonEntry(sortName, pwdhash, phone, fullName, shortName);
				
		// insert returns the new id, which findById then loads through the cache.
		int id = userFactory.insert(l);
		User result = User.findById(id);
		// Lets listeners know the set of users changed.
		DataChangeDispatcher.dispatch(UsersChangedVisitor.getInstance());
		return result;
	}
	
	/**
	 * creates a User-instance for a Person object.
	 * 
	 * @param p
	 */
	public static User createForPerson(Person p) {
	    // The username becomes the person's id as text, e.g. person 42 gets username "42"; the
	    // other fields start empty.
	    PersonEntry l = new PersonEntry(String.valueOf(p.getId()), "", "", "", "");
	    // Linking the person makes isDozent true for the new account.
	    l.person = p;
	    
	    int id = userFactory.insert(l);
	    User result = User.findById(id);
	    DataChangeDispatcher.dispatch(UsersChangedVisitor.getInstance());
		p.begin();
		return result;
	}
	
	public static Vector findAllOrdered() {
	    ResultReader rs = db.executeQuery("SELECT id FROM benutzer ORDER BY name");
	    return loadList(rs,"id");
	}
		
	/**
	 * Reads the named id column row by row, keeping the query order.
	 */
	private static Vector loadList(ResultReader rs, String cname) {
	    Vector result = new Vector();
	    while (rs.next()) {
	        int id = rs.getInt(cname);
	        result.add(User.findById(id));
	    }
	    return result;
	}
    
    @Override
    final DbStatement createUpdate() {
        DbStatement stmt;
        
        // username is stored through LOWER, so names are saved lower-cased.
        stmt = db.getPreparedStatement(
                "UPDATE benutzer SET name=LOWER(?), passwordrep=?, fullname=?, email=?, telefon=?, " +
                "personid=?, lastLogin=? " +
                "WHERE id=?");
        
        stmt.setString(1, getUsername());
        // The password is encrypted with DesCipher on write, matching the decrypt in populate.
        stmt.setString(2, DesCipher.encrypt(getPasswordHash()));
        stmt.setString(3, getFullName());
        stmt.setString(4, getEmail());
        stmt.setString(5, getPhone());
        // A missing person or last login is bound as SQL NULL of the matching type.
        if (getPerson() == null) {
            stmt.setNull(6, Types.INTEGER);
        } else {
            stmt.setInt(6, getPerson().getId().intValue());
        }
        if (getLastLogin() == null) {
            stmt.setNull(7,Types.TIMESTAMP);
        } else {
            // lastLogin holds epoch milliseconds, turned back into a Timestamp here.
            stmt.setTimestamp(7, new Timestamp(getLastLogin().longValue()));
        }
        stmt.setInt(8, getId().intValue());
        
        return stmt;
    }
    
    public final Long getLastLogin() {
        ensureLoaded();
        return data.timestamp;
    }
    
    @Override
    final String getTableName() {
        return "benutzer";
    }

    @Override
    final void releaseResult() {
        // Clearing the id is used by delete after the row is gone.
        data.id = null;
    }

    @Override
    final void populate(ResultReader result) {
        String uname = result.getString("name");
        String pwdrep = result.getString("passwordrep");
        data.lowerName=uname;
        data.surname = DesCipher.decrypt(pwdrep);
        data.fullName = result.getString("fullname");
        data.shortName = result.getString("email");
        // phone is turned into an empty string when NULL, so getShortInfo can call isEmpty on it.
        data.phone = Stuff.nullToEmpty(result.getString("telefon"));
        data.timestamp=null;
        // Last login is read only in Unizensus mode; otherwise it stays null.
        if (Initializer.isUnizensus()) {
            Timestamp lastlogin=result.getTimestamp("lastLogin");
            if (lastlogin != null) {
                data.timestamp = Long.valueOf(lastlogin.getTime());
            }
        }
        // Scans the result columns for personid, since the person is resolved only when that
        // column is present; metadata indices start at 1, hence i+1.
        ResultSetMetaData meta = result.getMetaData();
        try {
            for (int i=0; i < meta.getColumnCount(); i++) {
                if (meta.getColumnName(i+1).equals("personid")) {
                    // getObject tells SQL NULL apart, which getInt would report as 0.
                    if (result.getObject("personid") == null) {
                        // from record with personid=NULL, the person
                        // attributes will be set NULL; 
                        data.person=null;
                    } else {
                        Person p = Person.findById(
                                result.getInt("personId"));
                        data.person = p;
                    }
                }
            }
        } catch (SQLException sqe) {
            // The SQLException is logged and not rethrown.
            log.error("While looking for person id", sqe);
        }
    }
    
    public final String getUsername() {
        ensureLoaded();
        return data.getSortName();
    }
    
    private String getPasswordHash() {
        ensureLoaded();
        return data.surname;
    }
    
    public final String getFullName() {
        ensureLoaded();
        return data.getFullName();
    }
    
    public final String getDisplayName() {
        ensureLoaded(); 
        // Order of preference: the linked person's name, then a non-empty full name, then the
        // username; e.g. no person and fullName "" gives the username.
        if (data.person!=null) {
            return data.person.getDisplayName();
        } else if (data.fullName!=null && data.fullName.length()>0) {
            return data.fullName;
        } else {
            return data.lowerName;
        }
    }
    
    public final String getEmail() {
        ensureLoaded();
        return data.getShortName();
    }
    
    public final String getPhone() {
        ensureLoaded();
        return data.phone;
    }
    
    public final String getShortInfo() {
        ensureLoaded();
        // Falls back to the username when the full name is empty; fullName must not be null here.
        String fn = data.fullName.length()>0?
                data.fullName:data.lowerName;
                
        // Picks one of four message keys by whether phone and email are empty; e.g. phone "123"
        // with email "" uses user.shortinfo.name.phone with the name and phone.
        if (!data.phone.isEmpty()) {
            if (!data.shortName.isEmpty()) {
                return Messages.getMessage("user.shortinfo.name.phone.email",
						fn, data.phone, data.shortName);
            } else {
                return Messages.getMessage("user.shortinfo.name.phone",
						fn, data.phone);
            }
        } else {
            if (!data.shortName.isEmpty()) {
                
                return Messages.getMessage("user.shortinfo.name.email",
						fn, data.shortName);
            } else {
                return Messages.getMessage("user.shortinfo.name",
						fn);
            }
        }
    }
    
    public final boolean checkPassword(char[] pwd) {
        ensureLoaded();
        // unencrypted comparison
        String pwdStored = getPasswordHash();
        // Unequal lengths return false at once; an empty array only matches an empty stored
        // password.
        if (pwd.length != pwdStored.length())
            return false;
        for (int i=0; i< pwd.length; i++) {
            char a = pwd[i];
            char b = pwdStored.charAt(i);
            if (a!=b)
                return false;
        }
        return true;
    }
    
    public final Integer getId() {
        ensureLoaded();
        return data.id;
    }

    public final Person getPerson() {
        ensureLoaded();
        return data.person;
    }
    
    /**
     * raises an exception if the entity is actually a Dozent-Entity,
     * where this call is **not** permitted.
     *
     */
    private void assertNotDozent() {
        // A linked person marks a Dozent account; subject methods and the name fields in update
        // reject it.
        if (getPerson()!=null) {
            throw new IllegalStateException("This method cannot be used on a Dozent-Account.");
        }
    }
    
    /**
     * internal method to store the password string in the
     * data record.
     * @param pw <b>unencrypted</b> password
     */
    private void storePassword(String pw) {
        ensureLoaded();
        data.surname = pw;
        // Only marks the change; the value is encrypted when createUpdate writes it.
        markModified();
    }
    
    public final void setPassword(char[] pw) {
        StringBuffer b = new StringBuffer();
        for (char i : pw) {
        		b.append(i);
        }
        storePassword(b.toString());
    }
    
    public final Vector getSubjects(boolean arch) {
        assertNotDozent();
      
        DbStatement sth = null;
        try {
        	// arch true includes archived subjects; false joins fach to keep archived=0. Both
        	// leave out fachid 1, which hasAdminSubject checks.
        	if (arch) {
        		sth = db.getPreparedStatement(
        				"SELECT fachid FROM access WHERE benutzerid=? AND fachid != 1");
        	} else {
        		sth = db.getPreparedStatement(
                        "SELECT a.fachid as fachid FROM access a, fach f " +
                        "WHERE a.fachid = f.id AND a.benutzerid=? AND f.archived=0 AND f.id != 1");
        	}
            sth.setInt(1,getId().intValue());
            ResultReader rs = sth.executeQuery();
            return Subject.listFromColumn(rs, "fachid");
        } finally {
            db.returnPreparedStatement(sth);
        }
    }
    
    public final Vector getActiveSubjects() {
            return getSubjects(false);
    }
    
    public final boolean hasAdminSubject() {
        DbStatement sth = null; 
        try {
            // True when at least one access row links this user to fachid 1.
            sth = db.getPreparedStatement(
                "SELECT COUNT(*) FROM \"access\" WHERE benutzerid=? AND fachid=1");
        	sth.setInt(1, getId().intValue());
        	ResultReader rs = sth.executeQuery();
        	rs.next();
        	return (rs.getInt(1) > 0);
        } finally {
            db.returnPreparedStatement(sth);
        }
    }
    
    public final void setSubjects(List neu) {
        assertNotDozent();
      
        if (log.isDebugEnabled())
            log.debug("deleting all F\u00e4cher for "+getUsername());
        
        // Existing rows except fachid 1 are removed first, so an admin subject survives the
        // replacement.
        DbStatement sth = db.getPreparedStatement(
            "DELETE from access WHERE benutzerid=? AND fachid != 1");
        sth.setInt(1,getId().intValue());
        sth.executeUpdate();
        db.returnPreparedStatement(sth);
        
        sth = db.getPreparedStatement(
            "INSERT INTO access (benutzerid,fachid) VALUES (?,?)");
        // benutzerid is bound once; only fachid is rebound for each entry.
        sth.setInt(1,getId().intValue());
        for (Iterator it = neu.iterator(); it.hasNext();) {
            // Entries must be Subject instances; one insert is attempted per entry, so a subject
            // listed twice is inserted twice.
            Subject fach = (Subject)it.next();
            if (log.isDebugEnabled())
                log.debug("inserting ben "+getUsername()+" / "+fach.getDisplayName());
            sth.setInt(2,fach.getId().intValue());
            sth.executeUpdate();
        }
        db.returnPreparedStatement(sth);
    }
    
    public final void update(PersonEntry l) {
        // Name, full name and email change only for accounts without a person.
        if (!isDozent()) {
            String sortName = l.getSortName();
            ensureLoaded();
            assertNotDozent();
            data.lowerName = sortName;
            markModified();
            String fullName = l.getFullName();
            ensureLoaded();
            assertNotDozent();
            data.fullName = fullName;
            markModified();
            String shortName = l.getShortName();
            ensureLoaded();
            assertNotDozent();
            data.shortName = shortName;
            markModified();
        }
        // A null surname keeps the current password.
        if (l.surname != null) {
            storePassword(l.surname);
        }
        // Phone is overwritten in every case, even with null.
        String phone = l.phone;
        ensureLoaded();
        data.phone = phone;
        markModified();
    }
    
    /**
     * returns the data object which describes
     * this instance.
     */
    public final PersonEntry getData() {
        ensureLoaded();
        // Returns the same record the getters read, not a copy.
        return data;
    }
    
    /**
     * searches for the Name, non-case-sensitive.
     * @param name
     */
    public static boolean existsByName(String name) {
        // Same case-insensitive match as findByName, but only tests for a row without loading the
        // user.
        DbStatement sth = db.getPreparedStatement(
                "SELECT id FROM benutzer WHERE LOWER(name)=LOWER(?)");
        try {
            sth.setString(1,name);
            ResultReader rrs = sth.executeQuery();
            return rrs.next();
        } finally {
            db.returnPreparedStatement(sth);
        }
    }
    
    @Override
    public String toString() {
        return getUsername();
    }
    
    @Override
    public boolean equals(Object o) {
        // Equality and hashing go by the loaded PersonEntry, so two instances with equal records
        // compare equal.
        ensureLoaded(); // !
        if (this == o) return true;
        if (!(o instanceof User)) return false;
        final User loginDefinition = (User) o;
        if (!(data != null ? data.equals(loginDefinition.data) : loginDefinition.data != null)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        ensureLoaded(); // !
        return (data != null ? data.hashCode() : 0);
    }

    @Override
    public final boolean canDelete() {
        return true;
    }
    
    @Override
    public final void delete() {
        // Deletes access rows before the benutzer row in one transaction; after commit the id is
        // cleared and listeners are notified.
        Connection conCache = db.getTransactionConnection();
		SQLException ex = null;
        try {
            PreparedStatement del = conCache.
                    prepareStatement("DELETE FROM access WHERE benutzerid=?");
            try {
                del.setInt(1,getId().intValue());
                del.executeUpdate();
            } finally {
                del.close();
            }
            del = conCache.prepareStatement("DELETE FROM benutzer WHERE id=?");
            try {
                del.setInt(1,getId().intValue());
                del.executeUpdate();
            } finally {
                del.close();
            }
            conCache.commit();
            releaseResult();
            begin();
            DataChangeDispatcher.dispatch(UsersChangedVisitor.getInstance());
        } catch (SQLException e) {
			ex = e;
            // The exception is handed to listeners and to the pool when the connection returns,
            // not rethrown.
            ListenerRegistry.notifySqlException(e);
        } finally {
            db.returnTransactionConnection(conCache, ex);
        }
    }
    
    public final boolean hasLock() {
        DbStatement sth = null;
        try {
            // True when table schloss holds a row for this user id.
            sth = db.getPreparedStatement("SELECT benutzerid from schloss " +
	    		"WHERE benutzerid=?");
	        sth.setInt(1,getId().intValue());
	        ResultReader rrs = sth.executeQuery();
	        return rrs.next();
        } finally {
            db.returnPreparedStatement(sth);
        }
    }
    
    public final boolean isDozent() {
        // Dozent means a person is linked to the account.
        if (getPerson()!=null) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public final Object createMainPanel() {
        // Returns the raw id field without calling ensureLoaded.
        return data.id;
    }

	@Override
	public int compareTo(Object o) {
		// Ordering delegates to PersonEntry; a non-User argument throws ClassCastException.
		User other = (User)o;
		return getData().compareTo(other.getData());
	}
}
