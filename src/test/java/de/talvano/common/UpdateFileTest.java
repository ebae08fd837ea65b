/*
 * Runs UpdateFile's main in a child JVM and checks its console output. run builds the command with
 * the test's java and classpath, appends the arguments, merges stderr into stdout and returns all
 * output once the process ends. Each test instance points java.util.prefs.userRoot at a temporary
 * folder of its own, so the processes in one test share those preferences.
 */
package de.talvano.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Runs the preferences tool as its users do, in a JVM of its own whose user preferences live in
 * a temporary folder.
 */
public class UpdateFileTest
{
    /**
     * JUnit makes a new instance for each test method, so each test gets its own empty folder.
     */
    private final File prefsRoot = createPrefsRoot();

    private static File createPrefsRoot()
    {
        try
        {
            return Files.createTempDirectory("prefs").toFile();
        }
        catch (Exception e)
        {
            // A field initializer cannot throw a checked exception, so the failure is wrapped.
            throw new IllegalStateException(e);
        }
    }

    private String run(String... args) throws Exception
    {
        // The userRoot property moves the user preferences only where they are stored as files.
        List<String> command = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.util.prefs.userRoot=" + prefsRoot, "-cp", System.getProperty("java.class.path"),
                UpdateFile.class.getName()));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[4096];
        // The output is read to the end before waitFor, so a child that fills the pipe cannot
        // block.
        for (int n; (n = in.read(buffer)) > 0;)
        {
            out.write(buffer, 0, n);
        }
        process.waitFor();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void setsShowsAndListsKeysOfTheShortenedNode() throws Exception
    {
        // The full class name is written to the shortened node /de/talvano/klaus, which "klaus"
        // and "KlausMain" also reach.
        String written = run("de.talvano.zensus.gui.KlausMain", "lastfile", "/tmp/a.klaus");
        assertTrue(written, written.contains("Writing to: /de/talvano/klaus"));

        assertEquals("/tmp/a.klaus", run("klaus", "lastfile").trim());
        // A key that is not stored prints nothing.
        assertEquals("", run("klaus", "missing").trim());

        // With only a node name given, the tool lists every key under that node.
        String listed = run("KlausMain");
        assertTrue(listed, listed.contains("all keys under: /de/talvano/klaus"));
        assertTrue(listed, listed.contains("Key: lastfile => /tmp/a.klaus"));
    }

    @Test
    public void printsUsageWithoutArguments() throws Exception
    {
        assertTrue(run().startsWith("usage:"));
    }
}
