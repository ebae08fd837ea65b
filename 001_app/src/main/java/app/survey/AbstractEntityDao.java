/*
 * Base for table access classes. insert asks the shared pool for the next key, using the dialect's
 * query for getTableName, and binds that key as parameter 1 of each statement the subclass builds.
 * It runs those statements in order and returns the key. loadAll runs the subclass query and turns
 * each row's "id" into an item through the attached ValueSource, or through lookup when none is
 * attached.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.Vector;

public abstract class AbstractEntityDao implements ItemResolver {
  private static ConnectionPool session = Initializer.getDataModel();
  private ValueSource mapper = null;

  final int insert(Object obj) {
    String query = Initializer.getDialect().getNextValueQuery(getTableName());
    ResultReader rs = session.executeQuery(query);
    rs.next();
    int id;
    // A key of 0 returns 0 before any statement is built.
    if ((id = rs.getInt(1)) == 0) return 0;
    DbStatement[] pss = buildStatements(obj);
    int i = 0;
    try {
      for (; i < pss.length; i++) {
        DbStatement s = pss[i];
        s.setInt(1, id);
        s.executeUpdate();
        session.returnPreparedStatement(s);
      }
    } finally {
      // If an update fails, i still points at the failing statement, so it and every later one go
      // back to the pool; on success i equals the length and this loop does nothing.
      for (; i < pss.length; i++) {
        session.returnPreparedStatement(pss[i]);
      }
    }
    return id;
  }

  abstract String getTableName();

  abstract DbStatement createStatement(Object obj);

  DbStatement[] buildStatements(Object obj) {
    return new DbStatement[]{createStatement(obj)};
  }

  final Vector loadAll(Subject target) {
    Vector vec = new Vector();
    DbStatement ps = null;
    try {
      ps = createQuery(target);
      ResultReader rs = ps.executeQuery();
      Integer id = null;
      while (rs.next()) {
        id = rs.getInt("id");
        if (mapper == null) {
          vec.add(lookup(id));
        } else
          vec.add(mapper.lookup(id));
      }
    } finally {
      session.returnPreparedStatement(ps);
    }
    return vec;
  }

  abstract DbStatement createQuery(Subject target);

  @Override
  public final void attach(ValueSource valueSource) {
    mapper = valueSource;
  }

}
