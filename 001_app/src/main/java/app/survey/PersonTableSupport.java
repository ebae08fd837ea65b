/*
 * Builds the SQL statements for the person table: a query for the ids of one subject's persons,
 * ordered by name, and an insert for one CourseRecord; lookup wraps a key in a new Person and
 * calls begin on it.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.sql.Types;

final class PersonTableSupport extends AbstractEntityDao
{
  final String getTableName()
  {
    return "personseq";
  }

  final DbStatement createQuery(Subject fach)
  {
    // which persons are assigned to that subject
    DbStatement s = Person.database
        .prepareStatement("SELECT id FROM person WHERE fachid=? ORDER BY name");
    s.setInt(1, fach.getId().intValue());
    return s;
  }

  final DbStatement createStatement(Object value)
  {
    CourseRecord p = (CourseRecord) value;
    // Fields are cut to their column lengths in place, so the caller's record keeps the shortened
    // values.
    p.salutation = Stuff.truncate(p.salutation, 100);
    p.nickname = Stuff.truncate(p.nickname, 30);
    p.lastName = Stuff.truncate(p.lastName, 100);
    p.firstName = Stuff.truncate(p.firstName, 100);
    p.comment = Stuff.truncate(p.comment, 40);
    DbStatement ps = Person.database
        .prepareStatement("INSERT INTO person (id,email,name,vorname,sekretariat,zusatz,resultspublic,archived,fachid,title,free1,free2,free3,extid) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

    ps.setString(2, p.salutation);
    ps.setString(3, p.lastName);
    ps.setString(4, p.firstName);
    // The secretariat column gets SQL NULL for the null instance; the two flags below are stored
    // as 1 or 0.
    if(p.evaluation != Secretariat.NULL_INSTANCE)
    {
      ps.setInt(5, p.evaluation.getId().intValue());
    }
    else
    {
      ps.setNull(5, Types.INTEGER);
    }
    ps.setString(6, p.comment);
    ps.setInt(7, p.active.booleanValue() ? 1 : 0);
    ps.setInt(8, p.hidden.booleanValue() ? 1 : 0);
    ps.setInt(9, p.category.getId().intValue());
    ps.setString(10, p.nickname);

    ps.setString(11, p.getAnswer(1));
    ps.setString(12, p.getAnswer(2));
    ps.setString(13, p.getAnswer(3));
    // A null note becomes a typed VARCHAR NULL in the extid column.
    if(p.note == null)
    {
      ps.setNull(14, Types.VARCHAR);
    }
    else
    {
      ps.setString(14, p.note);
    }

    return ps;
  }

  public final StepListener lookup(Object key)
  {
    Person p = new Person();
    p.data.key = (Integer) key;
    p.begin();
    return p;
  }

}
