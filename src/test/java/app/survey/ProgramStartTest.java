package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import centralserver.CentralServer;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.Initializer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the central program and the admin program through their mains, each in a JVM of its own
 * with a temporary home, on a fresh PostgreSQL database of this machine (role zensus, see README);
 * needs a display (DISPLAY). StartDriver answers the dialogs; in the central program's window it
 * generates a token for the open evaluation (TokenJob).
 */
public class ProgramStartTest
{
    private static final String DATABASE = "jdbc:postgresql://localhost:5432/zensus_test";

    private static String centralStart;

    @BeforeClass
    public static void startCentralProgramOnAnEmptyDatabase() throws Exception
    {
        createDatabase("zensus_test");
        centralStart = run(ZensusApplication.class, ".zensus.properties", "client.database=" + DATABASE, "",
                TokenJob.class.getName());
    }

    /** Generates one token for the open evaluation as the global token wizard's task (TokenGenerationStep). */
    public static final class TokenJob extends ViewJobs.Job
    {
        @Override
        void drive()
        {
            TokenListGenerator generator = new TokenListGenerator();
            generator.setDomain(AuthDomain.forEvaluation(MainFrame.requireOpenEvaluation()), true);
            generator.setTokenCount(1);
            ActionRunner.submitAndWait(generator);
            System.out.println("TOKEN: " + generator.getTokenStrings(true).next());
        }
    }

    /**
     * The lock of the open subject as another client of the same user left it when its program
     * ended without unlocking, since lapsed; then the program renews its lock (ShutdownWatcher).
     */
    public static final class LapsedLockJob extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            Subject fach = MainFrame.requireOpenFach();
            Connection c = DriverManager.getConnection(DATABASE, "zensus", "zensus");
            PreparedStatement lapse = c.prepareStatement(
                    "UPDATE schloss SET clientid=clientid+1, timerep=CURRENT_TIMESTAMP - INTERVAL '1 hour' WHERE fachid=?");
            lapse.setInt(1, fach.getId().intValue());
            System.out.println("LAPSED: " + lapse.executeUpdate());
            c.close();
            LockManager.getInstance().lockCurrentFach();
            System.out.println("LOCKED HERE: " + (LockManager.getInstance().getLockClientId(fach) == Initializer.getClientId()));
        }
    }

    /** Deletes the open evaluation while a user made by User.create (no phone) holds its subject. */
    public static final class LockedByOtherUserJob extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            Connection c = DriverManager.getConnection(DATABASE, "zensus", "zensus");
            PreparedStatement hold = c.prepareStatement(
                    "UPDATE schloss SET benutzerid=?, timerep=CURRENT_TIMESTAMP + INTERVAL '1 hour' WHERE fachid=?");
            hold.setInt(1, User.create("anderer", "", "", "", "").getId().intValue());
            hold.setInt(2, MainFrame.requireOpenFach().getId().intValue());
            hold.executeUpdate();
            c.close();
            EvaluationDeleteAction delete = new EvaluationDeleteAction();
            delete.setValue(MainFrame.requireOpenEvaluation());
            try
            {
                delete.execute();
            }
            catch (EvaluationException e)
            {
                System.out.println("REFUSED: " + e.hint);
            }
        }
    }

    /** Makes a fresh, empty database of the given name on this machine. */
    static void createDatabase(String name) throws Exception
    {
        Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/postgres", "zensus", "zensus");
        c.createStatement().execute("DROP DATABASE IF EXISTS " + name);
        c.createStatement().execute("CREATE DATABASE " + name);
        c.close();
    }

    /** Runs the program through StartDriver, with the job (a Runnable class, as of ViewJobs) when given. */
    static String run(Class<?> program, String propsFile, String setting, String password, String... job) throws Exception
    {
        return runWithFeatures("", program, propsFile, setting, password, job);
    }

    /** As run, with the features named (FeatureFlag names, comma-separated) switched on by StartDriver. */
    static String runWithFeatures(String features, Class<?> program, String propsFile, String setting, String password,
            String... job) throws Exception
    {
        File home = Files.createTempDirectory("zhome").toFile();
        Files.write(new File(home, propsFile).toPath(), setting.getBytes(StandardCharsets.ISO_8859_1));
        File out = new File(home, "out.txt");
        List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + home, "-Djava.util.prefs.userRoot=" + home, "-Dtest.features=" + features, "-cp", System.getProperty("java.class.path"),
                StartDriver.class.getName(), program.getName(), "zensus", password));
        command.addAll(Arrays.asList(job));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
        if (!process.waitFor(150, TimeUnit.SECONDS))
        {
            process.destroyForcibly().waitFor();
        }
        return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Runs the central program with the features switched on (see runWithFeatures) and the job, on
     * a fresh database of the given name with the further settings lines; checks the job is done.
     */
    static String runSpecial(String features, String database, String settings, Class<?> job) throws Exception
    {
        createDatabase(database);
        String out = runWithFeatures(features, ZensusApplication.class, ".zensus.properties",
                "client.database=jdbc:postgresql://localhost:5432/" + database + settings, "", job.getName());
        assertTrue(out, out.contains("\nDONE\n"));
        return out;
    }

    /** Runs the admin program against the database through the central server stand-in. */
    static String runSupervisor(String database, String password, String... job) throws Exception
    {
        Properties settings = CentralServer.loadSettings(new File("stubs/centralserver/server.properties"));
        settings.setProperty("port", "0");
        settings.setProperty("db.url", database);
        CentralServer server = new CentralServer(settings);
        new Thread(server).start();
        try
        {
            return run(SupervisorMain.class, ".betreuer.properties", "zensusserver.port=" + server.getPort(), password, job);
        }
        finally
        {
            server.close();
        }
    }

    @Test(timeout = 120000)
    public void centralProgramCreatesTheSchemaAndOpensItsWindow() throws Exception
    {
        assertTrue(centralStart, centralStart.contains("WINDOW: ZensusMainFrame"));
        Connection c = DriverManager.getConnection(DATABASE, "zensus", "zensus");
        ResultSet rs = c.createStatement().executeQuery(
                "SELECT fach.name FROM benutzer, access, fach WHERE benutzer.name='zensus' AND access.benutzerid=benutzer.id AND fach.id=access.fachid");
        assertTrue(rs.next());
        assertEquals("Zensus", rs.getString(1));
        c.close();
    }

    @Test(timeout = 120000)
    public void tokenGeneratedInTheCentralProgramIsStored() throws Exception
    {
        assertTrue(centralStart, centralStart.contains("TOKEN: "));
        Connection c = DriverManager.getConnection(DATABASE, "zensus", "zensus");
        PreparedStatement token = c.prepareStatement("SELECT typname FROM token, tokentyp WHERE textrep=? AND tokentyp.id=tokentyp");
        token.setString(1, centralStart.split("TOKEN: ")[1].trim().split("\\s")[0]);
        ResultSet rs = token.executeQuery();
        assertTrue(rs.next());
        assertEquals("Token", rs.getString(1));
        c.close();
    }

    @Test(timeout = 120000)
    public void lapsedLockOfAnotherClientPassesToTheProgramThatRenewsIt() throws Exception
    {
        String out = runClearingLocks(LapsedLockJob.class);
        assertTrue(out, out.contains("LAPSED: 1\nLOCKED HERE: true\n"));
    }

    /**
     * Runs the job in the central program, then deletes the locks (one left behind would keep the
     * admin program out of the area) and the given users.
     */
    private static String runClearingLocks(Class job, String... users) throws Exception
    {
        try
        {
            return run(ZensusApplication.class, ".zensus.properties", "client.database=" + DATABASE, "", job.getName());
        }
        finally
        {
            Connection c = DriverManager.getConnection(DATABASE, "zensus", "zensus");
            c.createStatement().executeUpdate("DELETE FROM schloss");
            for (String user : users)
            {
                PreparedStatement delete = c.prepareStatement("DELETE FROM benutzer WHERE name=?");
                delete.setString(1, user);
                delete.executeUpdate();
            }
            c.close();
        }
    }

    @Test(timeout = 120000)
    public void deletingWhileAnotherUserHoldsTheSubjectNamesThatUser() throws Exception
    {
        String out = runClearingLocks(LockedByOtherUserJob.class, "anderer");
        assertTrue(out, out.contains("REFUSED: Eine Betreuerin oder ein Betreuer (anderer) benutzen"));
    }

    @Test(timeout = 120000)
    public void adminProgramLogsInThroughTheServerAndOpensItsWindow() throws Exception
    {
        String out = runSupervisor(DATABASE, "");
        assertTrue(out, out.contains("WINDOW: SupervisorMainFrame"));
    }

    @Test(timeout = 120000)
    public void wrongPasswordGetsTheLoginError() throws Exception
    {
        String out = runSupervisor(DATABASE, "falsch");
        assertTrue(out, out.contains("MESSAGE: Benutzername und / oder Passwort falsch."));
    }

    @Test(timeout = 120000)
    public void passwordBeyondTheFieldsLengthIsCutAndLogsIn() throws Exception
    {
        String password = String.format("%0120d", 7);
        Connection c = DriverManager.getConnection(DATABASE, "zensus", "zensus");
        PreparedStatement set = c.prepareStatement("UPDATE benutzer SET passwordrep=? WHERE name='zensus'");
        set.setString(1, DesCipher.encrypt(password));
        set.executeUpdate();
        try
        {
            String out = runSupervisor(DATABASE, password + "8");
            assertTrue(out, out.contains("WINDOW: SupervisorMainFrame"));
        }
        finally
        {
            set.setString(1, "");
            set.executeUpdate();
            c.close();
        }
    }

    @Test(timeout = 120000)
    public void unreachableServerGetsTheConnectionMessage() throws Exception
    {
        ServerSocket free = new ServerSocket(0);
        free.close();
        String out = run(SupervisorMain.class, ".betreuer.properties", "zensusserver.port=" + free.getLocalPort(), "");
        assertTrue(out, out.contains("MESSAGE: " + Messages.getMessage("main.er.could.not.connect.zensusserver")));
    }
}
