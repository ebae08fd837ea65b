/*
 * Base class for database-specific SQL, with subclasses for HSQLDB and PostgreSQL that supply
 * query strings and DDL. forUrl picks the dialect from the JDBC URL scheme, creates each one on
 * first request and caches it in a static field. applyReplacements rewrites SQL through the
 * dialect's list of regex pairs. Multi-statement schema changes go through executeAll, which runs
 * each SQL string on its own Statement.
 */
package app.survey;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class SqlDialect
{
  /**
   * Filled by forUrl on first use; public and non-final, so other code can also assign them.
   */
  public static SqlDialect hsqldbDialect;
  public static SqlDialect postgresDialect;
  /**
   * Each entry is a pair of a regular expression and its replacement, applied in array order.
   */
  private String[][] replacements;
  
  protected SqlDialect(String[][] replacements)
  {
    this.replacements = replacements;
  }
  
  public static SqlDialect forUrl(String jdbcUrl)
  {
    if (jdbcUrl == null) {
      throw new IllegalArgumentException("Must specify an url");
    }
    // The scheme is the second colon-separated part; a URL starting with "jdbc:hsqldb:" gives
    // "hsqldb".
    String[] splitUrl = jdbcUrl.split(":");
    // A URL without a colon is rejected here; the part before the first colon is not checked.
    if (splitUrl.length < 2) {
      throw new IllegalArgumentException("Too few ':' in url");
    }
    String scheme = splitUrl[1];
    if (scheme.equals("hsqldb"))
    {
      if (hsqldbDialect == null) {
        hsqldbDialect = new HsqldbDialect();
      }
      return hsqldbDialect;
    }
    if (scheme.equals("postgresql"))
    {
      if (postgresDialect == null) {
        postgresDialect = new PostgresDialect();
      }
      return postgresDialect;
    }
    // Matching is case-sensitive, so "HSQLDB" ends up here.
    throw new IllegalArgumentException("dbms not supported: " + scheme);
  }
  
  public String applyReplacements(String s)
  {
    // Null, empty or blank input, or a dialect without replacements, returns the input unchanged.
    if ((replacements == null) || (s == null) || (s.trim().length() == 0)) {
      return s;
    }
    String ret = s;
    String[][] arrayOfString;
    int j = (arrayOfString = replacements).length;
    for (int i = 0; i < j; i++)
    {
      String[] replacement = arrayOfString[i];
      // replaceAll reads both parts as patterns, and each later pair works on the output of the
      // earlier ones.
      ret = ret.replaceAll(replacement[0], replacement[1]);
    }
    return ret;
  }
  
  public abstract String getNextValueQuery(String sequenceName);
  
  public abstract String getTestQuery();
  
  public abstract String getDbmsName();
  
  public abstract String getDropNotNullSql(String table, String column, String columnType);
  
  public abstract String getServerTimeQuery();
  
  public abstract String getDriverClassName();
  
  public abstract String getLimitOneClause();
  
  /**
   * Does nothing unless a subclass overrides it.
   */
  public void compactDatabase() {}
  
  public abstract String[] getChangeColumnTypeSqls(String table, String column, String type);
  
  public final void executeChangeColumnType(Connection connection, String table, String name, String type)
    throws SQLException
  {
    // The statements run one at a time; an SQLException stops the rest, and statements that
    // already ran are not undone here.
    executeAll(connection, getChangeColumnTypeSqls(table, name, type));
  }
  
  private static void executeAll(Connection connection, String[] sqls)
    throws SQLException
  {
    String[] arrayOfString;
    int j = (arrayOfString = sqls).length;
    for (int i = 0; i < j; i++)
    {
      String sql = arrayOfString[i];
      // try-with-resources closes each Statement even when executeUpdate fails.
      try (Statement statement = connection.createStatement())
      {
        statement.executeUpdate(sql);
      }
    }
  }
  
  public abstract void addColumn(Connection connection, String table, String column, String type, String defaultValue)
    throws SQLException;
  
  abstract String[] getChangeColumnTypeNotNullSqls(String table, String column, String type, String defaultValue);
  
  public final void executeChangeColumnTypeNotNull(Connection connection, String table, String name, String type)
    throws SQLException
  {
    // The fourth argument is "" here and "0" in executeChangeColumnTypeNotNullDefaultZero. Subclasses decide how it
    // enters the SQL.
    executeAll(connection, getChangeColumnTypeNotNullSqls(table, name, type, ""));
  }
  
  public final void executeChangeColumnTypeNotNullDefaultZero(Connection connection, String table, String name, String type)
    throws SQLException
  {
    executeAll(connection, getChangeColumnTypeNotNullSqls(table, name, type, "0"));
  }
  
  public abstract void createIndex(Connection connection, String indexName, String table, String column)
    throws SQLException;
  
  public String getBinaryType()
  {
    // Default binary column type, which subclasses can override.
    return "BYTEA";
  }
  
  public String getRenameColumnSql(String table, String name, String newName)
  {
    return "ALTER TABLE " + table + " RENAME COLUMN " + name + " TO " + newName;
  }
  
  /**
   * Callers get no sign of whether the index was dropped, for example when it does not exist.
   */
  public void dropIndex(Connection connection, String name)
    throws SQLException
  {
    try
    {
      connection.createStatement().executeUpdate("DROP INDEX " + name);
    }
    catch (SQLException e) {
      // errors are ignored
    }
  }
}
