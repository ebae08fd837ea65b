/*
 * Adapts the SQL dialect layer to HSQLDB. The constructor passes typeMappings, with BYTEA mapped
 * to BINARY, to the superclass. applyReplacements first applies the superclass rewrites, then
 * turns Postgres sequence calls into HSQLDB syntax, gives new sequences a start value, drops
 * UPPER() indexes and marks three tables as CACHED. The other methods build HSQLDB statement text
 * for column changes and for test and time queries, or run compaction through the shared data
 * model; createIndex does nothing here.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class HsqldbDialect extends SqlDialect {

    private static final Logger log = Logger.getLogger(HsqldbDialect.class);

    private static final String[][] typeMappings;

    static {
        // Abbildung von Postgres-Typen auf HSQLDB-Typen
        typeMappings = new String[][] {
                {"BYTEA", "BINARY"}
        };
    }

    public HsqldbDialect() {
        super(typeMappings);
    }


    /**
     * Captures the sequence name without quotes, e.g. select nextval('seq_a') becomes call next
     * value for seq_a. It must run before nextvalPattern; otherwise the inner call would become
     * select next value for seq_a and no longer match here.
     */
    private static final Pattern selectSequencePattern =
        Pattern.compile("select nextval\\('?([^')]*)'?\\)", Pattern.CASE_INSENSITIVE);

    private static final Pattern nextvalPattern =
        Pattern.compile("nextval\\('?([^')]*)'?\\)", Pattern.CASE_INSENSITIVE);

    /**
     * The greedy group runs up to the last semicolon on the line, so everything after CREATE
     * SEQUENCE is kept as the name part.
     */
    private static final Pattern createSequencePattern =
        Pattern.compile("CREATE SEQUENCE (.*);", Pattern.CASE_INSENSITIVE);

    /**
     * Group 1 is the table name, ending at the first space or parenthesis; group 2 is the rest of
     * the line.
     */
    private static final Pattern createTablePattern =
        Pattern.compile("CREATE TABLE ([^( ]*)(.*)", Pattern.CASE_INSENSITIVE);

    /**
     * Compared against the lowercased table name, so these entries must stay lowercase.
     */
    private static final String [] cachedTableNames = {
        "imagecomment",
        "documents",
        "questionimage"
    };

    // funktionale Indexe mit UPPER() werden entfernt
    private final static Pattern upperIndexPattern =
        Pattern.compile("CREATE INDEX.*UPPER\\(.*", Pattern.CASE_INSENSITIVE);

    /*
     * (non-Javadoc)
     * @see app.survey.SqlDialect#applyReplacements(String)
     */
    @Override
    public String applyReplacements(String defBefore) {
        String defAfter = super.applyReplacements(defBefore);
        // Null or blank definitions are returned as they are, skipping every rewrite below.
        if (defAfter == null || defAfter.trim().length() == 0) {
            return defAfter;
        }
        defAfter = selectSequencePattern.matcher(defAfter).replaceAll("call next value for $1");
        defAfter = nextvalPattern.matcher(defAfter).replaceAll("next value for $1");
        // Example: CREATE SEQUENCE seq_a; becomes CREATE SEQUENCE seq_a START WITH 1;.
        defAfter = createSequencePattern.matcher(defAfter).replaceAll("CREATE SEQUENCE $1 START WITH 1;");
        // Removes the matched CREATE INDEX ... UPPER( text up to the end of its line.
        defAfter = upperIndexPattern.matcher(defAfter).replaceAll("");

        // Bestimmte Tabellen als CACHED anlegen.
        final String nameBefore = createTablePattern.matcher(defAfter).replaceAll("$1");
        // For a one-line definition such as CREATE TABLE Documents (id INT), replacing the match
        // with $1 leaves only Documents, which lowercases to documents and is found in the list.
        // Text that does not match stays whole and fails the comparison.
        final String tableName = nameBefore.toLowerCase();
        boolean contains = false;
        for (final String name : cachedTableNames) {
            if (name.equals(tableName)) {
                contains = true;
                break;
            }
        }
        if (contains) {
            // Example: CREATE TABLE documents (id INT) becomes CREATE CACHED TABLE documents  (id
            // INT), because group 2 keeps its leading space.
            defAfter = createTablePattern.matcher(defAfter).replaceAll("CREATE CACHED TABLE $1 $2");

        }
        log.debug("post-filterCreator(): " + defAfter);
        return defAfter;
    }

    @Override
    public String getDbmsName() {
        return "hsqldb";
    }

    /* (non-Javadoc)
     * @see app.survey.SqlDialect#getNextValueQuery(java.lang.String)
     */
    @Override
    public String getNextValueQuery(String sequenceName) {
        String answer = "CALL NEXT VALUE FOR " + sequenceName;
        return answer;
    }

    /*
     * (non-Javadoc)
     * @see app.survey.SqlDialect#getDropNotNullSql(String, String, String)
     */
    @Override
    public String getDropNotNullSql(String table, String column, final String columnType) {
        // The column is redeclared with only its type and no NOT NULL. The column name also passes
        // through applyReplacements.
        return "ALTER TABLE " + table + " ALTER COLUMN " + applyReplacements(column)
                + " " + columnType;
    }

    /*
     * (non-Javadoc)
     * @see app.survey.SqlDialect#getTestQuery()
     */
    @Override
    public String getTestQuery() {
        return "CALL 1";
    }

    /*
     * (non-Javadoc)
     * @see app.survey.SqlDialect#getServerTimeQuery()
     */
    @Override
    public String getServerTimeQuery() {
        return "CALL current_timestamp";
    }

    /*
     * (non-Javadoc)
     * @see app.survey.SqlDialect#getDriverClassName()
     */
    @Override
    public String getDriverClassName() {
        return "org.hsqldb.jdbcDriver";
    }

    /*
     * (non-Javadoc)
     * @see app.survey.SqlDialect#getLimitOneClause()
     */
    @Override
    public String getLimitOneClause() {
        return "LIMIT 1";
    }

    @Override
    public final String getBinaryType() {
        return "BINARY";
    }

    @Override
    public final void compactDatabase() {
        // SHUTDOWN COMPACT makes HSQLDB rewrite its files compactly and then close the database.
        Initializer.getDataModel().executeUpdate("SHUTDOWN COMPACT");
    }
    
    @Override
    public String getRenameColumnSql(final String table, final String columnName, final String newName) {
        return "ALTER TABLE " + table + " ALTER COLUMN " + columnName + " RENAME TO " + newName;
    }
    
    @Override
    public final String[] getChangeColumnTypeSqls(String table, String columnName, String type) {
        return new String[] {"ALTER TABLE " + table + " ALTER COLUMN " + columnName + " " + type};
    }

    @Override
    public final void addColumn(Connection conn, String tableName, String columnName
            , String dataType, String defaultData) throws SQLException {
        // Example: table t, column c, type INT and default 0 give ALTER TABLE t ADD COLUMN c INT
        // DEFAULT '0' NOT NULL. With a null default, the DEFAULT part is left out.
        final String addSql = 
                "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " 
                + dataType + (defaultData == null ? "" : " DEFAULT '" + defaultData + "'") + " NOT NULL"; 
        final Statement stmt = conn.createStatement();
        try {
            stmt.executeUpdate(addSql);
        } finally {
            // Closing in finally releases the statement even when executeUpdate throws; the
            // SQLException still reaches the caller.
            stmt.close();
        }
    }
    
    @Override
    final String[] getChangeColumnTypeNotNullSqls(String tableName, String columnName,
            String dataType, String defaultData) {
        // The order matters: the UPDATE first fills existing NULLs with defaultData, so the
        // following NOT NULL redeclaration finds no null rows.
        final String[] answer = new String[2];
        // (1) Werte setzen, beim ersten Mal Default-Wert nehmen
        answer[0] = "UPDATE " + tableName + " SET " 
                 + columnName + "='" + defaultData + "' WHERE " + columnName + " IS NULL";
        // (2) Datentyp überschreiben
        answer[1] = "ALTER TABLE " + tableName + " ALTER COLUMN " + columnName 
                + " " + dataType + " NOT NULL";
        return answer;
    }
    
    /*
     *  (non-Javadoc)
     * @see app.survey.SqlDialect#createIndex(java.sql.Connection, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public final void createIndex(final Connection conn, final String indexName, final String table,
        final String column) {
        
    }
}
