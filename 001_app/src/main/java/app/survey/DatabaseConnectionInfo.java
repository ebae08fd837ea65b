package app.survey;

import java.util.Properties;

/**
 * Where and how to connect to a database: the JDBC url, the login, the SQL dialect for the url
 * and whether the link uses SSL.
 */
public final class DatabaseConnectionInfo {
    /** The JDBC url. */
    public final String database;
    public final String user;
    public final String password;
    public final SqlDialect dialect;
    public final boolean useSsl;

    /**
     * The settings key, the profile, the database name and the schema are given by the callers
     * but not read anywhere; the connection needs only the url, the login, the dialect and SSL.
     */
    public DatabaseConnectionInfo(String key, String profile, String name, String user,
            String password, String url, String schema, SqlDialect dialect, boolean useSsl) {
        this.database = url;
        this.user = user;
        this.password = password;
        this.dialect = dialect;
        this.useSsl = useSsl;
    }

    /**
     * The properties handed to the JDBC driver.
     */
    public Properties toProperties() {
        Properties props = new Properties();
        props.setProperty("user", user != null ? user : "");
        props.setProperty("password", password != null ? password : "");
        if (useSsl) {
            props.setProperty("ssl", "true");
        }
        return props;
    }
}
