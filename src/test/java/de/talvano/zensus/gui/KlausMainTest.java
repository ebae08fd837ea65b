package de.talvano.zensus.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import app.survey.DatabaseConnectionInfo;
import app.survey.Evaluation;
import app.survey.MainFrame;
import app.survey.Messages;
import app.survey.ProductType;
import app.survey.SqlDialect;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.db.DatabaseSchema;

/**
 * Starts the exam program as a user does, each start in a JVM of its own with its home, its
 * preferences and its temp folder in a temporary folder: a new exam (the file database, the schema,
 * initDatabase) saved through File > Save, then opened again through the start dialog, and a file
 * that is no exam file; these need a display (xvfb-run in CI) and are skipped without one. The
 * schema of an older file brought up to date by updateSchema must equal the one of a new file, rows
 * included, in HSQLDB and in PostgreSQL (the central program's; role zensus, see README).
 */
public class KlausMainTest
{
    static final String MARK = "KLAUSTEST ";

    private final File home = createHome();

    static File createHome()
    {
        try
        {
            return Files.createTempDirectory("klaushome").toFile();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Test(timeout = 240000)
    public void newExamIsSavedAndOpenedAgain() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File exam = new File(home, "pruefung.klaus");

        List<String> created = start("new", exam, 0);
        assertTrue(created.toString(), created.contains("schema 123.0"));
        assertTrue(created.toString(), created.size() == 3 && created.get(2).startsWith("session ")
                && created.get(2).contains("Mustermann") && created.get(2).contains("4711"));
        // initDatabase adds its token types after those of the schema script without an SQL error
        String log = new String(Files.readAllBytes(new File(home, "new.out").toPath()), StandardCharsets.UTF_8);
        assertTrue(log, !log.contains("SQLException"));
        ZipFile saved = new ZipFile(exam);
        assertTrue(saved.getEntry("klausdb.script") != null);
        saved.close();

        List<String> opened = start("open", exam, 0);
        assertEquals(created, opened);
    }

    @Test(timeout = 240000)
    public void fileThatIsNoExamGetsTheLoadError() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File bad = new File(home, "kaputt.klaus");
        Files.write(bad.toPath(), "keine Klausur".getBytes(StandardCharsets.UTF_8));

        List<String> lines = start("open", bad, 1);
        assertEquals(Arrays.asList("dialog " + Messages.getMessage("generic.er.could.not.load")), lines);
    }

    @Test(timeout = 240000)
    public void olderSchemaIsUpdatedToTheNewOne() throws Exception
    {
        File script = new File(home, "creater40.sql");
        Files.copy(KlausMainTest.class.getResourceAsStream("creater40.sql"), script.toPath());

        List<String> lines = start("update", script, 0);
        assertEquals(lines.toString(), 4, lines.size());
        assertEquals(lines.get(0).substring("new ".length()), lines.get(1).substring("updated ".length()));
        assertEquals(lines.get(2).substring("new ".length()), lines.get(3).substring("updated ".length()));
    }

    /**
     * Runs main below in a new JVM and returns the lines it marked.
     */
    private List<String> start(String mode, File file, int expectedExit) throws Exception
    {
        return start(KlausMainTest.class, home, mode, file, expectedExit);
    }

    /**
     * Runs the main of the driver class in a new JVM with the home (also its working folder) and
     * the JVM options, and returns the lines it marked.
     */
    static List<String> start(Class driver, File home, String mode, File file, int expectedExit, String... options)
            throws Exception
    {
        File tmp = new File(home, "tmp");
        tmp.mkdirs();
        File out = new File(home, mode + ".out");
        List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + home, "-Djava.util.prefs.userRoot=" + home, "-Djava.io.tmpdir=" + tmp));
        command.addAll(Arrays.asList(options));
        command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), driver.getName(), mode, file.getPath()));
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.directory(home).redirectErrorStream(true).redirectOutput(out);
        Process process = builder.start();
        if (!process.waitFor(120, TimeUnit.SECONDS))
        {
            process.destroyForcibly().waitFor();
        }
        String output = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertEquals(output, expectedExit, process.exitValue());
        List<String> marked = new ArrayList<String>();
        for (String line : output.split("\n"))
        {
            if (line.startsWith(MARK))
            {
                marked.add(line.substring(MARK.length()).trim());
            }
        }
        return marked;
    }

    /** Starts the program in this JVM and takes the given choice of its start dialog. */
    static void startProgram(String choice) throws Exception
    {
        Thread program = new Thread()
        {
            @Override
            public void run()
            {
                KlausMain.main(new String[0]);
            }
        };
        program.setDaemon(true);
        program.start();
        click(waitFor(AbstractButton.class, choice));
    }

    /**
     * One start of the program, driven like a user: "new FILE" creates an exam with one
     * participant and saves it as FILE through File > Save; "open FILE" opens FILE from the start
     * dialog. Prints what the open exam holds, or the text of an error dialog, marked.
     */
    public static void main(String[] args) throws Exception
    {
        final File file = new File(args[1]);
        if (args[0].equals("update"))
        {
            Initializer.init(null, null);
            System.out.println(MARK + "new " + contents("jdbc:hsqldb:mem:new", "sa", "", null));
            System.out.println(MARK + "updated " + contents("jdbc:hsqldb:mem:old", "sa", "", file));
            System.out.println(MARK + "new " + contents(postgres("zensus_schema_new"), "zensus", "zensus", null));
            System.out.println(MARK + "updated " + contents(postgres("zensus_schema_old"), "zensus", "zensus", file));
            System.exit(0);
        }
        startProgram(args[0].equals("new") ? "Neue Klausur anlegen" : "Vorhandene Klausur \u00f6ffnen");
        if (args[0].equals("new"))
        {
            waitFor(MainFrame.class, null);
            KlausMain.createSession("Mustermann", "Erika", 0, "4711");
            click(waitFor(JMenuItem.class, Messages.getMessage("filedb.mi.save")));
        }
        approve((JFileChooser) waitFor(JFileChooser.class, null), file);
        if (args[0].equals("new"))
        {
            waitForZip(file);
        }
        else if (waitFor(Component.class, null) instanceof JOptionPane)
        {
            JOptionPane pane = (JOptionPane) waitFor(JOptionPane.class, null);
            System.out.println(MARK + "dialog " + pane.getMessage());
            click(find(pane, AbstractButton.class, null));
            // the program ends itself after the dialog
            Thread.sleep(30000);
            System.exit(3);
        }
        System.out.println(MARK + "schema " + DatabaseSchema.getNumericProperty(DatabaseSchema.versionKey));
        System.out.println(MARK + "exam " + MainFrame.requireOpenEvaluation().getName());
        for (Iterator it = Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()).iterator(); it.hasNext();)
        {
            Evaluation session = (Evaluation) it.next();
            System.out.println(MARK + "session " + session.getKvvId() + " " + session.getLecturer().getFullName());
        }
        System.exit(0);
    }

    /** Makes the PostgreSQL database of this machine anew and returns its address. */
    private static String postgres(String name) throws Exception
    {
        String server = "jdbc:postgresql://localhost:5432/";
        Connection c = DriverManager.getConnection(server + "postgres", "zensus", "zensus");
        c.createStatement().execute("DROP DATABASE IF EXISTS " + name);
        c.createStatement().execute("CREATE DATABASE " + name);
        c.close();
        return server + name;
    }

    /**
     * Makes the schema in a new database, by createSchema or, given the script of an older version,
     * by that script (with the distribution row that createSchema adds) and updateSchema, and
     * returns the columns of its tables and their rows.
     */
    private static String contents(String url, String user, String password, File oldScript) throws Exception
    {
        SqlDialect dialect = SqlDialect.forUrl(url);
        Initializer.getDataModel().init(new DatabaseConnectionInfo("test", "", "", user, password, url, "", dialect, false));
        Connection con = DriverManager.getConnection(url, user, password);
        if (oldScript == null)
        {
            DatabaseSchema.createSchema(ProductType.KLAUS);
        }
        else
        {
            String script = new String(Files.readAllBytes(oldScript.toPath()), StandardCharsets.ISO_8859_1);
            for (String statement : script.replaceAll("--.*", "").replace("\n", "").split(";"))
            {
                if (statement.trim().length() > 0)
                {
                    con.createStatement().execute(dialect.applyReplacements(statement + ";"));
                }
            }
            PreparedStatement distribution = con.prepareStatement(
                    "INSERT INTO properties (keyrep, value, fachid) VALUES ('distribution.type', ?, 1)");
            distribution.setString(1, ProductType.KLAUS.getLabel());
            distribution.executeUpdate();
            DatabaseSchema.updateSchema();
        }
        Set<String> columns = new TreeSet<String>();
        Set<String> rows = new TreeSet<String>();
        ResultSet rs = con.getMetaData().getColumns(null, url.startsWith("jdbc:hsqldb:") ? "PUBLIC" : "public", "%", "%");
        while (rs.next())
        {
            String table = rs.getString("TABLE_NAME");
            columns.add(table + "." + rs.getString("COLUMN_NAME") + " " + rs.getString("TYPE_NAME") + " " + rs.getInt("NULLABLE"));
            if (rs.getInt("ORDINAL_POSITION") == 1)
            {
                ResultSet row = con.createStatement().executeQuery("SELECT * FROM " + table);
                while (row.next())
                {
                    Map<String, String> values = new TreeMap<String, String>();
                    for (int i = 1; i <= row.getMetaData().getColumnCount(); i++)
                    {
                        values.put(row.getMetaData().getColumnName(i).toLowerCase(), row.getString(i));
                    }
                    rows.add(table + " " + values);
                }
            }
        }
        return DatabaseSchema.getNumericProperty(DatabaseSchema.versionKey) + " " + columns + " " + rows;
    }

    /** Picks the file in the file chooser that the program shows and confirms it. */
    static void approve(final JFileChooser chooser, final File file)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }

    static void click(final Component button)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                ((AbstractButton) button).doClick();
            }
        });
    }

    /** Waits until the save task has written the whole archive. */
    static void waitForZip(File file) throws Exception
    {
        for (int i = 0; i < 600; i++)
        {
            try
            {
                new ZipFile(file).close();
                return;
            }
            catch (Exception notYet)
            {
                Thread.sleep(100);
            }
        }
        System.exit(2);
    }

    /**
     * Waits up to a minute for a component of the type, with the text as its text or tooltip, in
     * a showing window. Component.class stands for the next main window or message dialog.
     */
    static Component waitFor(Class type, String text) throws Exception
    {
        for (int i = 0; i < 600; i++)
        {
            for (Window window : Window.getWindows())
            {
                Component found = null;
                if (!window.isShowing())
                {
                    continue;
                }
                if (type == Component.class)
                {
                    found = window instanceof MainFrame ? window : find(window, JOptionPane.class, null);
                }
                else
                {
                    found = find(window, type, text);
                }
                if (found != null)
                {
                    return found;
                }
            }
            Thread.sleep(100);
        }
        System.out.println(MARK + "timeout waiting for " + type.getName() + " " + text);
        System.exit(2);
        return null;
    }

    static Component find(Component component, Class type, String text)
    {
        if (type.isInstance(component) && (text == null || (component instanceof AbstractButton
                && (text.equals(((AbstractButton) component).getText())
                        || text.equals(((AbstractButton) component).getToolTipText())))))
        {
            return component;
        }
        Component[] children = component instanceof JMenu ? ((JMenu) component).getMenuComponents()
                : component instanceof Container ? ((Container) component).getComponents() : new Component[0];
        for (Component child : children)
        {
            Component found = find(child, type, text);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
