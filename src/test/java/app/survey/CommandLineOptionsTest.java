/*
 * Checks that CommandLineOptions, built by parse with the extra forcedb option, fills verbosity,
 * basedir, the update and expert flags and the value map, and that bad or help command lines end
 * the program. exitStatus installs a SecurityManager that turns System.exit into an ExitException
 * carrying the status, so the JVM keeps running and the test can compare the status.
 */
package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import jargs.gnu.CmdLineParser;

import java.security.Permission;
import java.util.HashMap;

import org.apache.log4j.Level;
import org.junit.Test;

/**
 * The options as Main.runMain hands them in: the built-in ones plus -f/--forcedb, read back as
 * runMain reads them; a wrong command line ends the program with status 1.
 */
public class CommandLineOptionsTest
{
    /**
     * The test reads the parsed value back from options.values under this same instance.
     */
    private final CmdLineParser.Option forceDb = new CmdLineParser.Option.StringOption('f', "forcedb");

    private CommandLineOptions parse(String... args)
    {
        // Maps each extra option to its help text.
        HashMap map = new HashMap();
        map.put(forceDb, "Use the given database url");
        CommandLineOptions options = new CommandLineOptions(map, "HSQLDB");
        options.parse(args);
        return options;
    }

    @Test
    public void givenOptionsReachTheValuesMainReads()
    {
        // "-ue" bundles -u and -e, which set updateFlag and expert.
        CommandLineOptions options = parse("--debug=verbose", "-b", "/opt/zensus", "-ue", "--forcedb",
                "jdbc:hsqldb:mem:x");
        assertEquals(Level.INFO, options.verbosity);
        assertEquals("/opt/zensus", options.getBasedir());
        assertTrue(options.updateFlag);
        assertTrue(options.expert);
        assertEquals("jdbc:hsqldb:mem:x", options.values.get(forceDb));
    }

    @Test
    public void absentOrUnknownValuesLeaveTheDefaults()
    {
        // "LOUD" is not a known level, so verbosity stays null; the empty basedir value is kept as
        // "".
        CommandLineOptions options = parse("-d", "LOUD", "--basedir=");
        assertNull(options.verbosity);
        assertEquals("", options.getBasedir());
        assertFalse(options.updateFlag);
        assertFalse(options.expert);
        assertFalse(options.values.containsKey(forceDb));
    }

    @Test
    public void wrongCommandLinesExitWithStatusOneAndHelpWithZero()
    {
        assertEquals(1, exitStatus("--nosuch"));
        // -f without its URL is a missing value.
        assertEquals(1, exitStatus("-f"));
        assertEquals(0, exitStatus("-v", "-h"));
    }

    private int exitStatus(String... args)
    {
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so only exits are caught and setting the previous
        // manager back later is not refused.
        System.setSecurityManager(new SecurityManager()
        {
            @Override
            public void checkPermission(Permission perm)
            {
            }

            @Override
            public void checkExit(int status)
            {
                throw new ExitException(status);
            }
        });
        try
        {
            parse(args);
            // -1 means parse returned without trying to exit.
            return -1;
        }
        catch (ExitException e)
        {
            return e.status;
        }
        finally
        {
            // Restored even when an ExitException was thrown, so later tests exit normally.
            System.setSecurityManager(before);
        }
    }

    private static final class ExitException extends SecurityException
    {
        final int status;

        ExitException(int status)
        {
            this.status = status;
        }
    }
}
