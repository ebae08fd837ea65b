/*
 * PostgreSQL variant of SqlDialect. It supplies the driver class, test and server-time queries,
 * the sequence and LIMIT syntax, and the DDL for adding, retyping, constraining and indexing
 * columns. Each SQL text is built by putting the given names and values straight into the string.
 * Some methods only return statements for the caller to run, while others execute them on the
 * given connection.
 */
package app.survey;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class PostgresDialect extends SqlDialect
{

    public PostgresDialect()
    {
        super(new String[0][]);
    }

    @Override
    public final String getNextValueQuery(String sequenceName)
    {
        StringBuffer stringbuffer;
        (stringbuffer = new StringBuffer()).append("SELECT nextval('");
        stringbuffer.append(sequenceName);
        stringbuffer.append("')");
        return stringbuffer.toString();
    }

    @Override
    public final String getTestQuery()
    {
        return "SELECT 1";
    }

    @Override
    public final String getDbmsName()
    {
        return "postgresql";
    }

    @Override
    public final String getDropNotNullSql(String table, String column, String columnType)
    {
        StringBuffer stringbuffer;
        (stringbuffer = new StringBuffer()).append("ALTER TABLE ");
        stringbuffer.append(table);
        stringbuffer.append(" ALTER COLUMN ");
        stringbuffer.append(column);
        stringbuffer.append(" DROP NOT NULL");
        return stringbuffer.toString();
    }

    @Override
    public final String getServerTimeQuery()
    {
        return "SELECT CURRENT_TIMESTAMP";
    }

    @Override
    public final String getDriverClassName()
    {
        return "org.postgresql.Driver";
    }

    @Override
    public final String getLimitOneClause()
    {
        return "LIMIT 1";
    }

    // Changes a column's type by copying it through a temporary column
    @Override
    public final String[] getChangeColumnTypeSqls(String table, String column, String type)
    {
        // The temporary name puts tmp inside any leading quote: "Name" becomes "tmpName" with the
        // closing quote kept, while age becomes tmpage.
        String tempColumn = column.startsWith("\"") ? (new StringBuilder("\"tmp")).append(column.substring(1, column.length())).toString() : (new StringBuilder("tmp")).append(column).toString();
        String addTempColumn = (new StringBuilder("ALTER TABLE ")).append(table).append(" ADD COLUMN ").append(tempColumn).append(" ").append(type).toString();
        String copyValues = (new StringBuilder("UPDATE ")).append(table).append(" SET ").append(tempColumn).append(" = CAST(").append(column).append(" AS ").append(type).append(")").toString();
        String dropColumn = (new StringBuilder("ALTER TABLE ")).append(table).append(" DROP COLUMN ").append(column).toString();
        String renameTempColumn = (new StringBuilder("ALTER TABLE ")).append(table).append(" RENAME COLUMN ").append(tempColumn).append(" TO ").append(column).toString();
        // The order matters: add the temporary column, copy the values cast to the new type, drop
        // the old column, then rename. For example, table t, column age, type int gives ALTER
        // TABLE t ADD COLUMN tmpage int, UPDATE t SET tmpage = CAST(age AS int), ALTER TABLE t
        // DROP COLUMN age, ALTER TABLE t RENAME COLUMN tmpage TO age.
        String sqls[] = new String[4];
        sqls[0] = addTempColumn;
        sqls[1] = copyValues;
        sqls[2] = dropColumn;
        sqls[3] = renameTempColumn;
        return sqls;
    }

    @Override
    public final void addColumn(Connection connection, String table, String column, String type, String defaultValue)
        throws SQLException
    {
        // Runs at once on a new statement that try-with-resources closes.
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate((new StringBuilder("ALTER TABLE ")).append(table).append(" ADD COLUMN ").append(column).append(" ").append(type).append("").toString());
        }
    }

    public static void setDefaultAndNotNull(Connection connection, String table, String column, String defaultValue)
        throws SQLException
    {
        try (Statement statement = connection.createStatement()) {
            // Nulls are filled with the quoted default first, because PostgreSQL rejects SET NOT
            // NULL while any row still holds null.
            statement.executeUpdate((new StringBuilder("UPDATE ")).append(table).append(" SET ").append(column).append("='").append(defaultValue).append("' WHERE ").append(column).append(" IS NULL").toString());
            statement.executeUpdate((new StringBuilder("ALTER TABLE ")).append(table).append(" ALTER COLUMN ").append(column).append(" SET NOT NULL").toString());
        }
    }

    @Override
    final String[] getChangeColumnTypeNotNullSqls(String table, String column, String type, String defaultValue)
    {
        // Reuses the four type-change statements and appends the same fill and SET NOT NULL pair
        // as setDefaultAndNotNull, for six statements in all; the pair comes after the rename,
        // since it names the final column.
        String changeTypeSqls[] = getChangeColumnTypeSqls(table, column, type);
        String sqls[] = new String[changeTypeSqls.length + 2];
        System.arraycopy(changeTypeSqls, 0, sqls, 0, changeTypeSqls.length);
        sqls[sqls.length - 2] = (new StringBuilder("UPDATE ")).append(table).append(" SET ").append(column).append("='").append(defaultValue).append("' WHERE ").append(column).append(" IS NULL").toString();
        sqls[sqls.length - 1] = (new StringBuilder("ALTER TABLE ")).append(table).append(" ALTER COLUMN ").append(column).append(" SET NOT NULL").toString();
        return sqls;
    }

    @Override
    public final void createIndex(Connection connection, String indexName, String table, String column)
        throws SQLException
    {
        connection.createStatement().executeUpdate((new StringBuilder("CREATE INDEX ")).append(indexName).append(" ON ").append(table).append(" (").append(column).append(")").toString());
    }

    @Override
    public final void dropIndex(Connection connection, String indexName)
        throws SQLException
    {
        try (Statement statement = connection.createStatement();
             ResultSet resultset = statement.executeQuery((new StringBuilder("SELECT * from pg_catalog.pg_indexes where indexname='")).append(indexName).append("'").toString())) {
            // Running DROP INDEX on the same statement closes the open result set, which is no
            // longer needed once next() has answered.
            if(resultset.next())
                statement.executeUpdate((new StringBuilder("DROP INDEX ")).append(indexName).toString());
        }
    }
}
