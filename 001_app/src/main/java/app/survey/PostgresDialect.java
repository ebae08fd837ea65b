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
    public final String quoteName(String s)
    {
        StringBuffer stringbuffer;
        (stringbuffer = new StringBuffer()).append("SELECT nextval('");
        stringbuffer.append(s);
        stringbuffer.append("')");
        return stringbuffer.toString();
    }

    @Override
    public final String getTestQuery()
    {
        return "SELECT 1";
    }

    @Override
    public final String getBooleanType()
    {
        return "postgresql";
    }

    @Override
    public final String getCreateIndexSql(String s, String s1, String s2)
    {
        StringBuffer stringbuffer;
        (stringbuffer = new StringBuffer()).append("ALTER TABLE ");
        stringbuffer.append(s);
        stringbuffer.append(" ALTER COLUMN ");
        stringbuffer.append(s1);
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
    public final String getSqlSuffix()
    {
        return "LIMIT 1";
    }

    // Changes a column's type by copying it through a temporary column
    @Override
    public final String[] getDropSqls(String s, String s1, String s2)
    {
        String s11 = s1.startsWith("\"") ? (new StringBuilder("\"tmp")).append(s1.substring(1, s1.length())).toString() : (new StringBuilder("tmp")).append(s1).toString();
        String s3 = (new StringBuilder("ALTER TABLE ")).append(s).append(" ADD COLUMN ").append(s11).append(" ").append(s2).toString();
        String s4 = (new StringBuilder("UPDATE ")).append(s).append(" SET ").append(s11).append(" = CAST(").append(s1).append(" AS ").append(s2).append(")").toString();
        String s5 = (new StringBuilder("ALTER TABLE ")).append(s).append(" DROP COLUMN ").append(s1).toString();
        String s6 = (new StringBuilder("ALTER TABLE ")).append(s).append(" RENAME COLUMN ").append(s11).append(" TO ").append(s1).toString();
        String as[] = new String[4];
        as[0] = s3;
        as[1] = s4;
        as[2] = s5;
        as[3] = s6;
        return as;
    }

    @Override
    public final void addColumn(Connection connection, String s, String s1, String s2, String s3)
        throws SQLException
    {
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate((new StringBuilder("ALTER TABLE ")).append(s).append(" ADD COLUMN ").append(s1).append(" ").append(s2).append("").toString());
        }
    }

    public static void setDefaultAndNotNull(Connection connection, String s, String s1, String s2)
        throws SQLException
    {
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate((new StringBuilder("UPDATE ")).append(s).append(" SET ").append(s1).append("='").append(s2).append("' WHERE ").append(s1).append(" IS NULL").toString());
            statement.executeUpdate((new StringBuilder("ALTER TABLE ")).append(s).append(" ALTER COLUMN ").append(s1).append(" SET NOT NULL").toString());
        }
    }

    @Override
    final String[] getCreateSqls(String s, String s1, String s2, String s3)
    {
        String as[] = getDropSqls(s, s1, s2);
        String as1[] = new String[as.length + 2];
        System.arraycopy(as, 0, as1, 0, as.length);
        as1[as1.length - 2] = (new StringBuilder("UPDATE ")).append(s).append(" SET ").append(s1).append("='").append(s3).append("' WHERE ").append(s1).append(" IS NULL").toString();
        as1[as1.length - 1] = (new StringBuilder("ALTER TABLE ")).append(s).append(" ALTER COLUMN ").append(s1).append(" SET NOT NULL").toString();
        return as1;
    }

    @Override
    public final void alterColumnType(Connection connection, String s, String s1, String s2)
        throws SQLException
    {
        connection.createStatement().executeUpdate((new StringBuilder("CREATE INDEX ")).append(s).append(" ON ").append(s1).append(" (").append(s2).append(")").toString());
    }

    @Override
    public final void dropIndex(Connection connection, String s)
        throws SQLException
    {
        try (Statement statement = connection.createStatement();
             ResultSet resultset = statement.executeQuery((new StringBuilder("SELECT * from pg_catalog.pg_indexes where indexname='")).append(s).append("'").toString())) {
            if(resultset.next())
                statement.executeUpdate((new StringBuilder("DROP INDEX ")).append(s).toString());
        }
    }
}
