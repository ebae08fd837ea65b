/*
 * Represents one person row and loads it on demand. Its column values are held in a CourseRecord
 * whose field names differ from the columns; populate defines the mapping and createUpdate writes
 * it back. Getters call ensureLoaded and setters call markModified. The static finders query by
 * id, email, name, free field, extid or attribute, and they resolve every match through a shared
 * id cache. Deletion goes through a DeleteTransaction, which mergeInto also uses after it moves
 * all references onto another person inside one transaction.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Person extends DatabaseObject implements Comparable, Deletable
{
	private static final Logger LOG = Logger.getLogger(Person.class);

	/**
	 * This shared pool serves all static queries and the update statement, and every borrowed
	 * statement is handed back in a finally block.
	 */
	static ConnectionPool database = Initializer.getDataModel();
	/**
	 * Stores the email in salutation, the secretariat in evaluation, the results-public flag in
	 * active, the archived flag in hidden, the subject in category, the title in nickname, the
	 * free fields in answers and the extid in note.
	 */
	CourseRecord data = new CourseRecord();
	private static String[] queryCache = null;

	private static AbstractEntityDao dao = new PersonTableSupport();

	private static ValueSource idCache;

	static
	{
		// Built from dao when the class initializes, and findById resolves every id through it.
		idCache = ViewFactory.create(dao);
	}

	private UserRoleQuery evaluations = new UserRoleQuery(this);

	private ValueStore attributes = new ValueStore(this, "personatt");

	// relationships
	private LazyLoadable[] modules = { evaluations, attributes };

	/**
	 * canDelete, delete and mergeInto all use this one transaction around a PersonDeleteOperation.
	 */
	private DeleteTransaction lock = new DeleteTransaction(new PersonDeleteOperation(this));

	Person()
	{
	}

	public static Person findById(int id)
	{
		return (Person) idCache.lookup(Integer.valueOf(id));
	}

	/**
	 * Creates a new instance and persists it in the database.
	 */
	public static Person create(CourseRecord data)
	{
		// The new id from the insert is resolved through findById, so the caller gets the same
		// instance that later lookups return; only then is the change broadcast.
		int id = dao.insert(data);
		Person result = findById(id);

		DataChangeDispatcher.dispatch(new PersonsChangedVisitor());
		return result;
	}

	/**
	 * This creates and immediately persists a new person
	 * inside the database.
	 */
	public static Person create(String name, String vorname, String titel,
			String email, Secretariat sekr, String zusatz, boolean public1,
			boolean archiv, Subject fach, String[] freeFields, String extid)
	{
		// The CourseRecord constructor takes the email first and the title after the subject, in a
		// different order from this method's parameters.
		return create(new CourseRecord(email, name, vorname, sekr, zusatz, public1, archiv, fach, titel, freeFields,
				extid));
	}

	@Override
	final DbStatement createUpdate()
	{
		// Binds 13 parameters, and the id goes into the final WHERE parameter.
		DbStatement ps = database.getPreparedStatement("UPDATE person SET name=?, email=?, sekretariat=?, zusatz=?, resultspublic=? " +
				", archived=?, vorname=?, title=?, free1=?, free2=?, free3=?, extid=? WHERE id=?");

		ps.setString(1, getName());
		ps.setString(2, getEmail());

		// The null secretariat object is compared by identity and written as SQL NULL.
		if (getSekretariat() != Secretariat.NULL_INSTANCE)
		{
			ps.setInt(3, getSekretariat().getId().intValue());
		} else
		{
			ps.setNull(3, java.sql.Types.INTEGER);
		}
		ps.setString(4, getZusatz());
		// Booleans are stored as 1 or 0; populate reads them back by comparing with 1.
		ps.setInt(5, getResultsPublic().booleanValue() ? 1 : 0);
		ps.setInt(6, isArchived().booleanValue() ? 1 : 0);

		ps.setString(7, getVorname());
		ps.setString(8, getTitle());
		// Free fields 1 to 3 go to parameters 9 to 11, so free field 2 lands in parameter 10, and
		// a null field becomes VARCHAR NULL.
		for (int i = 0; i < 3; i++)
		{
			String st = getFreeField(i + 1);
			if (st != null)
			{
				ps.setString(9 + i, st);
			} else
			{
				ps.setNull(9 + i, java.sql.Types.VARCHAR);
			}
		}

		String extid = getExtid();
		if (extid == null)
		{
			ps.setNull(12, java.sql.Types.VARCHAR);
		} else
		{
			ps.setString(12, extid);
		}

		ps.setInt(13, getId().intValue());

		return ps;
	}

	final String getTableName()
	{
		return "person";
	}

	final void releaseResult()
	{
		// Only the key held in data is cleared; the other loaded values remain.
		data.key = null;
	}

	/**
	 * This fills this instance with data from a resultSet.
	 */
	final void populate(ResultReader rs)
	{
		String email = rs.getString("email");
		String name = rs.getString("name");
		String vorname = rs.getString("vorname");

		// The column is read as an object, so a NULL secretariat reaches loadFromDatabase as null
		// instead of 0.
		Integer sekr = (Integer) rs.getObject("sekretariat");
		Secretariat sek = Secretariat.loadFromDatabase(sekr);

		String zusatz = rs.getString("zusatz");

		// Null comment and free-field columns become empty strings, so their getters return "" for
		// them.
		if (zusatz == null)
		{
			zusatz = "";
		}

		String[] freeFields = new String[3];
		for (int i = 0; i < freeFields.length; i++)
		{
			String field = rs.getString("free" + (i + 1));
			if (field == null)
			{
				field = "";
			}
			freeFields[i] = field;
		}

		boolean public1 = rs.getInt("resultspublic") == 1;
		boolean archiv = rs.getInt("archived") == 1;

		int fachId = rs.getInt("fachid");
		Subject fach = Subject.getById(fachId);

		String titel = rs.getString("title");

		data.salutation = email;
		data.lastName = name;
		data.firstName = vorname;
		data.evaluation = sek;
		data.comment = zusatz;
		data.active = public1;
		data.hidden = archiv;
		data.category = fach;
		data.nickname = titel;
		data.answers = freeFields;
		String extid = rs.getString("extid");
		data.note = extid;
	}

	public final String getName()
	{
		ensureLoaded();
		return data.lastName;
	}

	public final void setName(String name)
	{
		ensureLoaded();
		data.lastName = name;
		markModified();
	}

	public final String getVorname()
	{
		ensureLoaded();
		return data.firstName;
	}

	public final void setVorname(String vname)
	{
		ensureLoaded();
		data.firstName = vname;
		markModified();
	}

	public final String getEmail()
	{
		ensureLoaded();
		// The stored email is trimmed on every read, so createUpdate also writes the trimmed form.
		return data.salutation.trim();
	}

	public final void setEmail(String email)
	{
		ensureLoaded();
		data.salutation = email;
		markModified();
	}

	public final String getZusatz()
	{
		ensureLoaded();
		return data.comment;
	}

	public final void setZusatz(String zusatz)
	{
		ensureLoaded();
		data.comment = zusatz;
		markModified();
	}

	public final Boolean getResultsPublic()
	{
		ensureLoaded();
		return data.active;
	}

	public final void setResultsPublic(boolean public1)
	{
		ensureLoaded();
		data.active = public1;
		markModified();
	}

	public final Integer getId()
	{
		ensureLoaded();
		return data.key;
	}

	public final Boolean isArchived()
	{
		ensureLoaded();
		return data.hidden;
	}

	public final void archive()
	{
		ensureLoaded();
		data.hidden = Boolean.TRUE;
		markModified();
		// Unlike the plain setters, which only mark the object modified, archiving calls finish at
		// once and then notifies persons listeners.
		finish();
		DataChangeDispatcher.dispatch(new PersonsChangedVisitor());
	}

	public final void unarchive()
	{
		ensureLoaded();
		data.hidden = Boolean.FALSE;
		markModified();
		finish();
		DataChangeDispatcher.dispatch(new PersonsChangedVisitor());
	}

	public final void setSekretariat(Secretariat sekretariat)
	{
		ensureLoaded();
		data.evaluation = sekretariat;
		markModified();
	}

	public final Secretariat getSekretariat()
	{
		ensureLoaded();
		return data.evaluation;
	}

	public final String getTitle()
	{
		ensureLoaded();
		return data.nickname;
	}

	public final void setTitle(String title)
	{
		ensureLoaded();
		data.nickname = title;
		markModified();
	}

	public final Subject getFach()
	{
		ensureLoaded();
		return data.category;
	}

	public final String getExtid()
	{
		ensureLoaded();
		return data.note;
	}

	public final void setExtid(String extid)
	{
		// Blank input such as "  " is stored as null, so createUpdate writes NULL for it.
		if (extid != null && extid.trim().length() == 0)
		{
			extid = null;
		}
		ensureLoaded();
		data.note = extid;
		markModified();
	}

	public final CourseRecord getData()
	{
		ensureLoaded();
		return data;
	}

	public static Vector listByFach(Subject fach)
	{
		return dao.loadAll(fach);
	}

	public static Vector listByArchivedAndFach(boolean archiv, Subject fach)
	{
		DbStatement ps = null;
		try
		{
			// Ids come back sorted by name, and each one is resolved through findById.
			ps = database.getPreparedStatement("SELECT id FROM person WHERE archived=? AND fachid=? ORDER BY name");
			ps.setInt(1, archiv ? 1 : 0);
			ps.setInt(2, fach.getId().intValue());
			ResultReader rs = ps.executeQuery();
			Vector result = new Vector();
			while (rs.next())
			{
				Person person = findById(rs.getInt("id"));
				result.add(person);
			}
			return result;
		}
		finally
		{
			database.returnPreparedStatement(ps);
		}
	}

	public String toString()
	{
		String name = getName();
		// Gives "A, B" for last name A and first name B; with a blank first name only the last
		// name is returned.
		String vorname = getVorname().trim();
		if (vorname.length() > 0)
		{
			name = name + ", " + vorname;
		}
		return name;
	}

	public final int compareByName(Person p2)
	{
		// Orders by last name, then by first name, using the message collator, and finally by id
		// difference; equal names with ids 7 and 3 give 4.
		int result = Messages.getCollator().compare(getName(), p2.getName());
		if (result == 0)
		{
			result = Messages.getCollator().compare(getVorname(), p2.getVorname());
		}
		if (result == 0)
		{
			result = getId().intValue() - p2.getId().intValue();
		}
		return result;
	}

	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof Person))
		{
			return false;
		}
		Person other = (Person) o;
		// Two persons are equal when their CourseRecords are equal, and hashCode follows the same
		// rule.
		return data != null ? data.equals(other.data) : other.data == null;
	}

	public int hashCode()
	{
		return data != null ? data.hashCode() : 0;
	}

	public final boolean canDelete()
	{
		return lock.tryDelete();
	}

	public final void delete()
	{
		lock.run();
	}

	public final void copyFromData(CourseRecord rec)
	{
		// Each setter marks the object modified, and the email is trimmed; free fields, the
		// archived flag and the subject are not copied.
		setName(rec.lastName);
		setVorname(rec.firstName);
		setTitle(rec.nickname);
		setZusatz(rec.comment);
		setResultsPublic(rec.active.booleanValue());
		setEmail(rec.salutation.trim());
		NamedEntry course = rec.getCourse();
		// The secretariat is looked up from the position of the record's course entry.
		setSekretariat(Secretariat.loadFromDatabase(course.position));
		setExtid(rec.note);
	}

	public static boolean existsByEmailAndFach(String email, Subject fach)
	{
		// The dialect's LIMIT 1 clause makes a single row enough to answer true.
		DbStatement ps = database.getPreparedStatement("SELECT * FROM person WHERE email=? " + "AND fachid=? " + Initializer.getDialect().getLimitOneClause());
		try
		{
			ps.setString(1, email);
			ps.setInt(2, fach.getId().intValue());
			ResultReader rs = ps.executeQuery();
			boolean result = rs.next();
			return result;
		}
		finally
		{
			database.returnPreparedStatement(ps);
		}
	}

	public static Person findByNameAndFach(String name, String vorname, Subject subject)
	{
		DbStatement stmt = null;
		try
		{
			stmt = database.getPreparedStatement("SELECT id FROM person WHERE vorname=? AND name=? AND fachid=?");
			stmt.setString(1, vorname);
			stmt.setString(2, name);
			stmt.setInt(3, subject.getId().intValue());
			ResultReader rs = stmt.executeQuery();
			// Only the first matching row is used; further people with the same name in the
			// subject are not looked at.
			if (!rs.next())
			{
				return null;
			}
			return Person.findById(rs.getInt(1));
		}
		finally
		{
			database.returnPreparedStatement(stmt);
		}
	}

	public final String getDisplayName()
	{
		ensureLoaded();
		return data.getDisplayName();
	}

	public final String getFullName()
	{
		ensureLoaded();
		CourseRecord rec = this.data;
		// Gives "first last" with the title in front when it is non-empty, then trims, so an empty
		// first name leaves no leading space.
		String result = rec.firstName + " " + rec.lastName;
		if ((rec.nickname != null) && (!rec.nickname.isEmpty()))
		{
			result = rec.nickname + " " + result;
		}
		return result.trim();

	}

	/**
	 * Answers only whether a row with this id exists; it builds no Person.
	 */
	public static boolean loadFromDatabase(Integer key)
	{
		DbStatement pstmt = null;
		try
		{
			pstmt = database.getPreparedStatement("SELECT id FROM person WHERE id=?");
			pstmt.setInt(1, key.intValue());
			ResultReader rs = pstmt.executeQuery();
			return rs.next();
		}
		finally
		{
			database.returnPreparedStatement(pstmt);
		}
	}

	LazyLoadable[] getChildren()
	{
		return modules;
	}

	public final boolean hasAttributes()
	{
		// The answer comes from the role query, not from the attribute store.
		return evaluations.hasRole();
	}

	/**
	 * Returns all the evaluations containing a course in which the person is
	 * a lecturer.
	 */
	public final Collection getEvaluations()
	{
		ArrayList evals = new ArrayList(20);
		// The first query finds courses where the person is the main lecturer, and DISTINCT keeps
		// its ids unique.
		DbStatement pst = database.getPreparedStatement("SELECT DISTINCT evalid FROM veranstaltung WHERE dozentid=?");
		try
		{
			pst.setInt(1, getId().intValue());
			ResultReader rs = pst.executeQuery();
			while (rs.next())
			{
				evals.add(Evaluation2.findById(rs.getInt(1)));
			}
		}
		finally
		{
			database.returnPreparedStatement(pst);
		}

		pst = database.getPreparedStatement("SELECT DISTINCT v.evalid FROM veranstaltung v, istdozent i WHERE i.personid=? AND i.veranstaltungid=v.id");
		try
		{
			pst.setInt(1, getId().intValue());
			ResultReader rs = pst.executeQuery();
			while (rs.next())
			{
				Evaluation2 eval = Evaluation2.findById(rs.getInt(1));
				// The second query covers co-lecturers through istdozent; an evaluation already
				// found by the first query is skipped, using Evaluation2 equality.
				if (!evals.contains(eval))
				{
					evals.add(eval);
				}
			}
		}
		finally
		{
			database.returnPreparedStatement(pst);
		}

		return evals;
	}

	/**
	 * Built once with the LIMIT 1 clause of the dialect current at the first call; synchronized so concurrent
	 * first calls build a single array.
	 */
	static synchronized String[] getQueries()
	{
		if (queryCache == null)
		{
			String suffix = Initializer.getDialect().getLimitOneClause();
			queryCache = new String[] { "SELECT * FROM veranstaltung  WHERE dozentid =? " + suffix,
					"SELECT * FROM isttutor WHERE tutorid=? " + suffix,
					"SELECT * FROM benutzer WHERE personid=? " + suffix, "SELECT * FROM istdozent WHERE personid=? "
							+ suffix, "SELECT id FROM benutzer WHERE personid=?" };
		}
		return queryCache;
	}

	/**
	 * Returns null on success or the localized error message on failure.
	 */
	public final String mergeInto(Person p2)
	{
		String result = null;
		SQLException error = null;
		Connection c = database.getTransactionConnection();
		try
		{
			String[] statements = new String[] {
					"UPDATE veranstaltung SET dozentid=? WHERE dozentid=?", // 1
					"UPDATE bewertung SET personid=? WHERE personid=?", // 2
					"UPDATE isttutor SET tutorid=? WHERE tutorid=?", // 3
					"UPDATE rawdata SET personid=? WHERE personid=?", // 4
					"UPDATE kommentar SET person=? WHERE person=?", // 5
					"UPDATE benutzer SET personid=? WHERE personid=?", // 6
					"UPDATE istdozent SET personid=? WHERE personid=?", // 7
					"UPDATE imagecomment SET person=? WHERE person=?", // 8
					"UPDATE rawdataperson SET personid=? WHERE personid=?"// 9
			};
			int idm = getId().intValue();
			int idm2 = p2.getId().intValue();
			for (String statement : statements)
			{
				PreparedStatement ps = c.prepareStatement(statement);
				try
				{
					// Parameter 1 is the target person's id and parameter 2 is this person's id,
					// so every reference moves from this person to p2.
					ps.setInt(1, idm2);
					ps.setInt(2, idm);
					ps.executeUpdate();
				}
				finally
				{
					ps.close();
				}
			}
			// This person's own records are deleted on the same connection before the commit, so
			// the moves and the delete commit together; the in-memory update runs only after the
			// commit.
			PendingUpdate deleter = lock.deleteRecords(c);
			c.commit();
			deleter.update();
			DataChangeDispatcher.dispatch(new PersonsChangedVisitor());
			// After the commit, listeners are notified and the evaluation and comment caches are
			// cleared, because their rows may now point to another person.
			Evaluation.clearCache();
			DataChangeDispatcher.dispatch(CoursesChangedVisitor.getInstance());
			Comment.clearCache();
		}
		catch (SQLException e)
		{
			LOG.error("while merging", e);
			error = e;
			result = e.getLocalizedMessage();
		}
		finally
		{
			// The connection is returned with the error, or with null after a successful commit.
			database.returnTransactionConnection(c, error);
		}
		return result;
	}

	public static Person findByFreeField(int ix, String val)
	{
		DbStatement pstmt = null;
		try
		{
			// The column name is built from ix, so ix 2 queries column free2.
			pstmt = database.getPreparedStatement("SELECT id FROM person WHERE free" + ix + "=?");
			pstmt.setString(1, val);
			ResultReader rs = pstmt.executeQuery();
			if (!rs.next())
			{
				return null;
			}
			int id = rs.getInt(1);
			return Person.findById(id);
		}
		finally
		{
			database.returnPreparedStatement(pstmt);
		}
	}

	/**
	 * @param ix
	 *            1-based index of the free field
	 * @return the content of the free field
	 */
	public final String getFreeField(int ix)
	{
		ensureLoaded();
		return data.getAnswer(ix);
	}

	/**
	 * @param ix
	 *            1-based index of the free field; values outside the range
	 *            are ignored
	 */
	public final void setFreeField(int ix, String value)
	{
		ensureLoaded();
		CourseRecord rec = data;
		// An index outside 1 to the array length is ignored, for example 4 with three fields, but
		// the object is still marked modified.
		if (rec.answers != null && ix >= 1 && ix <= rec.answers.length)
		{
			rec.answers[ix - 1] = value;
		}
		markModified();
	}

	public static Person findByExtid(String extid)
	{
		DbStatement pstmt = null;
		try
		{
			pstmt = database.getPreparedStatement("SELECT id FROM person WHERE extid=?");
			pstmt.setString(1, extid);
			ResultReader rs = pstmt.executeQuery();
			if (!rs.next())
			{
				return null;
			}
			int id = rs.getInt(1);
			return Person.findById(id);
		}
		finally
		{
			database.returnPreparedStatement(pstmt);
		}
	}

	/**
	 * Returns for a given label the stored value.
	 */
	public final String getAttribute(IdSystem label)
	{
		String value = attributes.getValue(label.getLabel());
		return value;
	}

	public final void setAttribute(IdSystem label, String value)
	{
		if ("".equals(value))
		{
			// an empty value is stored as null
			value = null;
		}
		attributes.setValue(label.getLabel(), value);
	}

	public static Person findByAttribute(IdSystem label, String attValue, Subject fach)
	{
		DbStatement pstmt = null;
		try
		{
			pstmt = database.getPreparedStatement("SELECT person.id FROM person,personatt WHERE personatt.attid=? " +
					"AND personatt.id=person.id AND att=? AND person.fachid=?");
			pstmt.setString(1, label.getLabel());
			pstmt.setString(2, attValue);
			pstmt.setInt(3, fach.getId().intValue());
			ResultReader rs = pstmt.executeQuery();
			// Returns null when nothing matches, and also when more than one person matches.
			if (!rs.next())
			{
				return null;
			}
			Person result = Person.findById(rs.getInt(1));
			if (rs.next())
			{
				// ambiguous: more than one person matches
				return null;
			}
			return result;
		}
		finally
		{
			database.returnPreparedStatement(pstmt);
		}
	}

	public final Object createMainPanel()
	{
		// Returns the key without calling ensureLoaded, unlike getId.
		return data.key;
	}

	public int compareTo(Object obj)
	{
		// A non-Person argument fails the cast with a ClassCastException.
		return compareByName((Person) obj);
	}
}
