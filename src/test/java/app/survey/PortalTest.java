package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.db.DatabaseSchema;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web portal in Jetty (the webapp folder, on a free port) against a PostgreSQL database of
 * this machine that the central program's own start code makes (schema, first data, updates).
 * The portal shares this JVM's settings and database connection.
 */
public class PortalTest
{
    private static final String DATABASE = "zensus_i29_portal";

    private static Server server;

    private static String base;

    @BeforeClass
    public static void startPortalOnTheCentralProgramsDatabase() throws Exception
    {
        Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/postgres", "zensus", "zensus");
        c.createStatement().execute("DROP DATABASE IF EXISTS " + DATABASE);
        c.createStatement().execute("CREATE DATABASE " + DATABASE);
        c.close();
        Initializer.init(null, null);
        DatabaseConfig.resultsConnection = DatabaseConfig.buildConnection("server.database",
                "jdbc:postgresql://localhost:5432/" + DATABASE);
        Initializer.getDataModel().init(DatabaseConfig.resultsConnection);
        ZensusApplication central = new ZensusApplication();
        DatabaseSchema.createSchema(central.getDbDistribution());
        central.initDatabase();
        DatabaseSchema.updateSchema();

        server = new Server(0);
        WebAppContext webapp = new WebAppContext("001_app/src/main/webapp", "/");
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
    }

    @AfterClass
    public static void stopPortal() throws Exception
    {
        server.stop();
    }

    /** The body of a GET; fails on another status than the one expected. */
    static String get(String path, int status) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        assertEquals(path, status, connection.getResponseCode());
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; in != null && (n = in.read(buffer)) > 0;)
        {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test(timeout = 60000)
    public void stylesheetComesBack() throws Exception
    {
        String css = get("css?f=x", 200);
        assertTrue(css, css.contains("Verdana"));
    }

    @Test(timeout = 60000)
    public void unknownCourseAndBadTokenShowTheErrorPage() throws Exception
    {
        String page = get("app?service=pex/ErgebnisPage&sp=99999", 200);
        assertTrue(page, page.contains("Die Veranstaltung 99999 existiert nicht."));
    }
}
