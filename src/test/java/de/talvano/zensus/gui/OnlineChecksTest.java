package de.talvano.zensus.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import httphosts.UpdateServer;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import app.survey.AppPreferences;
import app.survey.MainFrame;
import app.survey.Messages;
import de.talvano.common.gui.AbstractDialog;
import de.talvano.zensus.Initializer;

import com.sun.net.httpserver.HttpServer;

/**
 * The exam program's Help menu against the update and licence server stand-in on this machine,
 * reached as the JVM's HTTP proxy: each start in a JVM of its own (home, preferences, working
 * folder in a temporary folder) with a new exam; needs a display (xvfb-run in CI).
 */
public class OnlineChecksTest
{
    private static final String MARK = KlausMainTest.MARK;

    private static File home;

    /** The home and working folder of the last start. */
    private static File user;

    private static File updates;

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        home = Files.createTempDirectory("onlinehome").toFile();
        updates = new File(home, "updates");
        updates.mkdirs();
        Properties settings = centralserver.CentralServer.loadSettings(new File("stubs/httphosts/hosts.properties"));
        settings.setProperty("port", "0");
        settings.setProperty("update.folder", updates.getPath());
        server = UpdateServer.start(settings);
    }

    @AfterClass
    public static void stopServer()
    {
        if (server != null)
        {
            server.stop(0);
        }
    }

    @Test(timeout = 120000)
    public void higherBuildIsOfferedWithItsChangesAndDownloaded() throws Exception
    {
        write("currentbuildno", "481\n".getBytes(StandardCharsets.US_ASCII));
        write("481.txt", "Neu: Auswertung je Fachgebiet\nBehoben: Druck der Deckblaetter\n".getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream entries = new ZipOutputStream(zip);
        entries.putNextEntry(new ZipEntry("klaus.jar"));
        entries.write("Build 481".getBytes(StandardCharsets.US_ASCII));
        entries.close();
        write("481.zip", zip.toByteArray());

        List<String> lines = start("newer", 99);
        assertEquals(Arrays.asList("offer " + Messages.getMessage("checkupdatedia.ti.new.version"),
                "changes Neu: Auswertung je Fachgebiet Behoben: Druck der Deckblaetter",
                "message " + Messages.getMessage("main.in.update.received")), lines);
        assertArrayEquals(zip.toByteArray(), Files.readAllBytes(new File(user, "481.zip").toPath()));
    }

    @Test(timeout = 120000)
    public void sameBuildIsNoUpdate() throws Exception
    {
        write("currentbuildno", "480\n".getBytes(StandardCharsets.US_ASCII));

        List<String> lines = start("same", 0);
        assertEquals(Arrays.asList("info " + Messages.getMessage("filedbupdate.ti") + ": "
                + Messages.getMessage("filedbupdate.in.already.current")), lines);
    }

    @Test(timeout = 120000)
    public void secondCheckFollowsTheServer() throws Exception
    {
        write("currentbuildno", "481\n".getBytes(StandardCharsets.US_ASCII));

        // the driver puts the server back to 480 after the first offer
        List<String> lines = start("twice", 0, "-Dupdates=" + updates);
        assertEquals(Arrays.asList("offer " + Messages.getMessage("checkupdatedia.ti.new.version"), "info "
                + Messages.getMessage("filedbupdate.ti") + ": " + Messages.getMessage("filedbupdate.in.already.current")), lines);
    }

    @Test(timeout = 120000)
    public void missingBuildNumberGivesTheError() throws Exception
    {
        new File(updates, "currentbuildno").delete();

        List<String> lines = start("missing", 0);
        assertEquals(Arrays.asList("error " + Messages.getMessage("checkupdatedia.er.network.error")), lines);
    }

    @Test(timeout = 120000)
    public void registrationIsRefusedAndTheProgramStaysTheDemo() throws Exception
    {
        List<String> lines = start("register", 0);
        assertEquals(Arrays.asList("message Der Freischaltcode 'KL-4711' wird nicht angenommen.", "licence ''",
                "stored null", "demo true 10"), lines);
    }

    private static void write(String name, byte[] content) throws Exception
    {
        Files.write(new File(updates, name).toPath(), content);
    }

    /**
     * Runs main below in a new JVM with the stand-in as its HTTP proxy and a home of its own (also
     * its working folder, kept in user) and returns the lines it marked.
     */
    private static List<String> start(String mode, int expectedExit, String... options) throws Exception
    {
        user = Files.createTempDirectory(home.toPath(), mode).toFile();
        List<String> all = new ArrayList<String>(Arrays.asList(options));
        all.addAll(Arrays.asList("-Dhttp.proxyHost=localhost", "-Dhttp.proxyPort=" + server.getAddress().getPort()));
        return KlausMainTest.start(OnlineChecksTest.class, user, mode, user, expectedExit, all.toArray(new String[0]));
    }

    /**
     * One start of the program with a new exam, driven like a user through the Help menu: "newer"
     * and "same" check for updates (for a newer build: "Was ist neu?", then OK), "twice" checks,
     * declines the offer and checks again, "missing" checks with no build number on the server,
     * "register" sends an activation code. Prints the dialogs' texts, marked.
     */
    public static void main(String[] args) throws Exception
    {
        ExamEditingJobTest.startNewExam();

        if (args[0].equals("register"))
        {
            KlausMainTest.click(KlausMainTest.waitFor(JMenuItem.class, Messages.getMessage("klaus.mi.register")));
            final AbstractButton register = (AbstractButton) KlausMainTest.waitFor(AbstractButton.class,
                    Messages.getMessage("licdiaonline.ti"));
            SwingUtilities.invokeAndWait(new Runnable()
            {
                @Override
                public void run()
                {
                    ((JTextField) KlausMainTest.find(register.getParent(), JTextField.class, null)).setText("KL-4711");
                }
            });
            KlausMainTest.click(register);
            JOptionPane pane = (JOptionPane) KlausMainTest.waitFor(JOptionPane.class, null);
            System.out.println(MARK + "message " + pane.getMessage());
            System.out.println(MARK + "licence '" + text(SwingUtilities.getWindowAncestor(register), JTextArea.class) + "'");
            System.out.println(MARK + "stored " + AppPreferences.getProperty("licence"));
            System.out.println(MARK + "demo " + Initializer.isLicenceInvalid() + " " + Initializer.getRemainingLicences());
            System.exit(0);
        }

        KlausMainTest.click(KlausMainTest.waitFor(JMenuItem.class, Messages.getMessage("klausmain.mi.check.for.update")));
        if (args[0].equals("missing"))
        {
            JOptionPane pane = (JOptionPane) KlausMainTest.waitFor(JOptionPane.class, null);
            System.out.println(MARK + "error " + pane.getMessage());
            System.exit(0);
        }
        if (args[0].equals("twice"))
        {
            // the offer is declined, the server goes back to 480, and the menu item checks again
            AbstractDialog offer = (AbstractDialog) SwingUtilities.getWindowAncestor(KlausMainTest.waitFor(
                    AbstractButton.class, Messages.getMessage("checkupdatedia.bt.whats.new")));
            System.out.println(MARK + "offer " + offer.getTitle());
            KlausMainTest.click(offer.cancelButton);
            Files.write(new File(System.getProperty("updates"), "currentbuildno").toPath(), "480\n".getBytes(StandardCharsets.US_ASCII));
            Thread.sleep(1000);
            KlausMainTest.click(KlausMainTest.waitFor(JMenuItem.class, Messages.getMessage("klausmain.mi.check.for.update")));
        }
        if (args[0].equals("same") || args[0].equals("twice"))
        {
            Dialog info = dialog(Messages.getMessage("filedbupdate.ti"));
            System.out.println(MARK + "info " + info.getTitle() + ": " + text(info, JTextComponent.class));
            System.exit(0);
        }
        AbstractButton whatsNew = (AbstractButton) KlausMainTest.waitFor(AbstractButton.class,
                Messages.getMessage("checkupdatedia.bt.whats.new"));
        AbstractDialog offer = (AbstractDialog) SwingUtilities.getWindowAncestor(whatsNew);
        System.out.println(MARK + "offer " + offer.getTitle());
        KlausMainTest.click(whatsNew);
        AbstractDialog changes = (AbstractDialog) dialog(Messages.getMessage("checkupdatedia.bt.whats.new"));
        System.out.println(MARK + "changes " + text(changes, JTextComponent.class));
        KlausMainTest.click(changes.okButton);
        KlausMainTest.click(offer.okButton);
        JOptionPane pane = (JOptionPane) KlausMainTest.waitFor(JOptionPane.class, null);
        System.out.println(MARK + "message " + pane.getMessage());
        // the program ends itself after the message
        KlausMainTest.click(KlausMainTest.find(pane, AbstractButton.class, null));
        Thread.sleep(30000);
        System.exit(3);
    }

    /** Waits up to a minute for a showing dialog of the program's own kind with the title. */
    private static Dialog dialog(String title) throws Exception
    {
        for (int i = 0; i < 600; i++)
        {
            for (Window window : Window.getWindows())
            {
                if (window.isShowing() && window instanceof AbstractDialog && title.equals(((Dialog) window).getTitle()))
                {
                    return (Dialog) window;
                }
            }
            Thread.sleep(100);
        }
        System.out.println(MARK + "timeout waiting for " + title);
        System.exit(2);
        return null;
    }

    /** The text that the first component of the type in the container shows, spaces joined. */
    private static String text(Container container, Class type) throws Exception
    {
        JTextComponent field = (JTextComponent) KlausMainTest.find(container, type, null);
        return field.getDocument().getText(0, field.getDocument().getLength()).trim().replaceAll("\\s+", " ");
    }
}
