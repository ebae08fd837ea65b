package app.survey;

/**
 * An SQL statement in the history of the console; it shows as its text.
 */
final class HistoryEntry {
    private final String sql;

    HistoryEntry(SqlConsolePanel panel, String sql) {
        this.sql = sql;
    }

    @Override
    public final String toString() {
        return sql;
    }
}
