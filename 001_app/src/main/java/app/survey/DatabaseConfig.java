package app.survey;

/**
 * Builds connection settings from the preferences: the setting named by the key holds the JDBC
 * url, and "&lt;key&gt;.user", "&lt;key&gt;.password" and "&lt;key&gt;.ssl" the login and SSL flag
 * (default user "sa" with an empty password, no SSL).
 */
public final class DatabaseConfig {
    public static DatabaseConnectionInfo defaultConnection;
    public static DatabaseConnectionInfo resultsConnection;

    private DatabaseConfig() {
    }

    /**
     * @return the settings under key, or null if the key holds no url
     */
    public static DatabaseConnectionInfo connectionFor(String key) {
        String url = AppPreferences.getProperty(key);
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        return buildConnection(key, url.trim());
    }

    public static DatabaseConnectionInfo buildConnection(String key, String url) {
        String user = AppPreferences.getProperty(key + ".user");
        String password = AppPreferences.getProperty(key + ".password");
        boolean ssl = Boolean.valueOf(AppPreferences.getProperty(key + ".ssl")).booleanValue();
        return new DatabaseConnectionInfo(key, "default", key, user != null ? user : "sa",
                password != null ? password : "", url, "", SqlDialect.forUrl(url), ssl);
    }
}
