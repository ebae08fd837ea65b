/*
 * Lazily looks up the User record linked to a person through the benutzer table; hasRole triggers
 * the load, and saving does nothing.
 */
package app.survey;

import java.sql.Connection;

final class UserRoleQuery extends LazyLoadable {

  private Person person;

  private User role;

  public UserRoleQuery(Person p) {
    person = p;
  }

  /**
   * Any recorded statement error, including a failed setInt, fails the load; no matching row is a
   * successful load with no role. The statement is handed back to the context in all cases.
   */
  @Override
  protected final boolean doLoad() {
    DbStatement query = null;

    try {
      query = context.getPreparedStatement("SELECT id FROM benutzer WHERE personid=?");
      query.setInt(1, person.getId().intValue());
      ResultReader results = query.executeQuery();

      if (query.hasError()) {
        return false;
      } else if (results.next()) {
        role = User.findById(results.getInt(1));

      } else {
        role = null;
      }
    } finally {
      context.returnPreparedStatement(query);
    }
    return true;
  }

  @Override
  protected final boolean doSave() {
    return true;
  }

  @Override
  protected final void bindConnection(Connection con) {
  }

  public final boolean hasRole() {
    load();
    if (role != null) {
      return true;
    } else {
      return false;
    }
  }
}
