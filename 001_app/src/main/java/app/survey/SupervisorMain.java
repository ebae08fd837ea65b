/*
 * Supplies the supervisor client's settings to the shared Main class. main hands the arguments and
 * a new instance to runMain. The overrides return fixed answers: server mode, GUI and locking
 * enabled, admin editing allowed, the BETREUER server info, and the user's active subjects as
 * areas. They also supply a SupervisorMainFrame as the main window and an empty initDatabase.
 * getAppId resolves the properties path once and caches it in a static field.
 */
package app.survey;

import de.talvano.zensus.gui.Main;

import java.util.Vector;

public final class SupervisorMain extends Main
{
    /**
     * Stores the name (including the path) of the properties file
     */
    private static String propertiesFileName;


    public static void main(String[] args)
    {
        runMain(args, new SupervisorMain());
    }


    @Override
    protected final boolean isServerMode()
    {
        return true;
    }


    @Override
    public final UpdateType getServerInfo()
    {
        return UpdateType.BETREUER;
    }


    @Override
    protected final String getAppName()
    {
        return "Unizensus - Verwaltungsprogramm";
    }


    @Override
    protected final boolean allowsAdminEdit()
    {
        return true;
    }


    /**
     * @return The base name of the splash image file that should be used for this client
     */
    @Override
    protected final String getSplashTitle()
    {
        return "splash-betreuer.png";
    }


    @Override
    protected final Vector getUserAreas(User user)
    {
        // Returns the user's active subjects as this client's areas, exactly as the user object
        // supplies them.
        return user.getActiveSubjects();
    }


    @Override
    protected final MainFrame createMainWindow(User user, boolean crashReceive)
    {
        return new SupervisorMainFrame(user, crashReceive);
    }


    @Override
    protected final ProductType getDbDistribution()
    {
        return ProductType.UNIZENSUS;
    }


    @Override
    protected final String getAppId()
    {
        // Resolved from ".betreuer.properties" on the first call and reused afterwards, so later
        // calls return the same path without asking SystemPaths again.
        if (propertiesFileName == null)
        {
            propertiesFileName = SystemPaths.getPropsFilePath(".betreuer.properties");
        }

        return propertiesFileName;
    }


    @Override
    protected final void initDatabase()
    {
    }


    @Override
    protected final boolean isGuiEnabled()
    {
        return true;
    }


    @Override
    public final boolean usesLocking()
    {
        return true;
    }


    /**
     * Passes seven name/description pairs to TokenType.fromRecord, one call per token type, in a
     * fixed order. The method returns nothing and keeps no result itself.
     */
    public static void showSplash()
    {
        TokenType.fromRecord(new Pair("Mehrfachtoken", "Token, das für eine bestimmte Anzahl beliebiger Veranstaltungen gilt."));
        TokenType.fromRecord(new Pair("Platzhalter", "Void"));
        TokenType.fromRecord(new Pair("URZ Token", "Token für die URZ Authentifizierung in Beispielstadt."));
        TokenType.fromRecord(new Pair("Handtoken", "Token für die manuelle Eingabe von Papierfragebögen."));
        TokenType.fromRecord(new Pair("Universaltoken", "Einheitlichen Token für die gesamte Evaluation."));
        TokenType.fromRecord(new Pair("Stud.IP-Token", "Token für externe Authentifizierung durch Stud.IP"));
        TokenType.fromRecord(new Pair("imu-Token",
                "Token für externe Authentifizierung durch die Beispiel-Hochschule"));
    }

}
