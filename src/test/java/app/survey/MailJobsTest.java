package app.survey;

import static org.junit.Assert.assertTrue;

import de.talvano.common.actions.ActionRunner;
import de.talvano.common.gui.AbstractDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The mail jobs of the central program, each from the program's start (StartDriver, own JVM, own
 * home, a fresh PostgreSQL database of this machine) to an SMTP receiver on 127.0.0.3:25, the port
 * the mail code uses.
 */
public class MailJobsTest
{
    static final String RECEIVER = "127.0.0.3";

    static final String SENDER = "eval@example.org";

    /** Starts the central program on a new database and runs the job in its main window. */
    static String runCentralProgram(String database, Class<? extends Runnable> job) throws Exception
    {
        Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/postgres", "zensus", "zensus");
        c.createStatement().execute("DROP DATABASE IF EXISTS " + database);
        c.createStatement().execute("CREATE DATABASE " + database);
        c.close();
        File home = Files.createTempDirectory("zhome").toFile();
        Files.write(new File(home, ".zensus.properties").toPath(),
                ("client.database=jdbc:postgresql://localhost:5432/" + database).getBytes(StandardCharsets.ISO_8859_1));
        File out = new File(home, "out.txt");
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + home, "-Djava.util.prefs.userRoot=" + home, "-cp", System.getProperty("java.class.path"),
                StartDriver.class.getName(), ZensusApplication.class.getName(), "zensus", "", job.getName())
                .redirectErrorStream(true).redirectOutput(out).start();
        if (!process.waitFor(120, TimeUnit.SECONDS))
        {
            process.destroyForcibly().waitFor();
        }
        return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
    }

    @Test(timeout = 150000)
    public void testMailNeedsASenderAndReachesTheReceiverFromIt() throws Exception
    {
        ServerSocket server = new ServerSocket(25, 1, InetAddress.getByName(RECEIVER));
        StringBuilder received = new StringBuilder();
        Thread receiver = TokenMailJobTest.receive(server, received);
        String out = runCentralProgram("zensus_i28_testmail", TestMail.class);
        receiver.join(5000);
        server.close();
        assertTrue(out, out.contains("MESSAGE: F\u00fcr dieses Fach ist keine g\u00fcltige Absenderadresse"));
        assertTrue(out, out.contains("DONE"));
        String mail = received.toString();
        assertTrue(out + mail, mail.contains("MAIL FROM:<" + SENDER + ">"));
        assertTrue(mail, mail.contains("RCPT TO:<test@example.org>"));
        assertTrue(mail, mail.contains("\nFrom: Evaluationsteam <" + SENDER + ">\n"));
        assertTrue(mail, mail.contains("\nSubject: " + MailSender.testMailSubject + "\n"));
    }

    /**
     * Datei, Einstellungen: the test mail without a sender gets the sender check's message; with
     * the sender and the receiver set, it is sent to test@example.org.
     */
    public static class TestMail extends Job
    {
        @Override
        void drive() throws Exception
        {
            AbstractDialog settings = openSettings();
            setField(settings, "Mailserver", RECEIVER);
            click(settings, "Test-E-Mail");
            closeMessage();
            setField(settings, "Absenderadresse der E-Mails", SENDER);
            setField(settings, "Absendername der E-Mails", "Evaluationsteam");
            click(settings, settings.okButton.getText());
            settings = openSettings();
            click(settings, "Test-E-Mail");
            AbstractDialog dialog = waitFor(TestMailDialog2.class);
            setField(dialog, "Senden an:", "test@example.org");
            click(dialog, dialog.okButton.getText());
            waitForActions();
        }
    }

    /** A job in the main window; prints DONE when it ran through, then ends the program. */
    abstract static class Job implements Runnable
    {
        @Override
        public final void run()
        {
            try
            {
                drive();
                System.out.println("DONE");
            }
            catch (Throwable e)
            {
                e.printStackTrace(System.out);
            }
            MainFrame.exitApplication(0);
        }

        abstract void drive() throws Exception;
    }

    static <T> T edt(Callable<T> call) throws Exception
    {
        FutureTask<T> task = new FutureTask<T>(call);
        EventQueue.invokeLater(task);
        return task.get();
    }

    /** Datei, Einstellungen... of the main window. */
    static AbstractDialog openSettings() throws Exception
    {
        JMenuBar bar = MainFrame.getMainWindow().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            JMenu menu = bar.getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++)
            {
                if (menu.getItem(j) != null && menu.getItem(j).getText().startsWith("Einstellungen"))
                {
                    final AbstractButton item = menu.getItem(j);
                    EventQueue.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            item.doClick();
                        }
                    });
                    return waitFor(GlobalSettings.class);
                }
            }
        }
        throw new IllegalStateException("no settings in the menus");
    }

    /** The showing window of that type, waited for up to 20 s. */
    static <T extends Window> T waitFor(Class<T> type) throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            for (Window window : Window.getWindows())
            {
                if (type.isInstance(window) && window.isShowing())
                {
                    Thread.sleep(300);
                    return type.cast(window);
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("no " + type.getSimpleName());
    }

    /** Prints "MESSAGE: text" for the message box that shows, and closes it. */
    static void closeMessage() throws Exception
    {
        JOptionPane found = null;
        for (int i = 0; found == null && i < 100; i++)
        {
            Thread.sleep(100);
            for (Window window : Window.getWindows())
            {
                found = found == null && window.isShowing() ? (JOptionPane) find(window, JOptionPane.class, null) : found;
            }
        }
        final JOptionPane pane = found;
        System.out.println("MESSAGE: " + pane.getMessage());
        edt(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                pane.setValue(JOptionPane.OK_OPTION);
                return null;
            }
        });
        Thread.sleep(300);
    }

    /** Types the text into the text field that follows the label of that text in the window. */
    static void setField(final Container window, final String label, final String text) throws Exception
    {
        edt(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                Component labelComponent = find(window, javax.swing.JLabel.class, label);
                Container row = labelComponent.getParent();
                Component[] all = row.getComponents();
                for (int i = java.util.Arrays.asList(all).indexOf(labelComponent) + 1; i < all.length; i++)
                {
                    JTextField field = (JTextField) find(all[i], JTextField.class, null);
                    if (field != null)
                    {
                        field.setText(text);
                        return null;
                    }
                }
                throw new IllegalStateException("no field " + label);
            }
        });
    }

    /** Clicks the button whose text contains that text. */
    static void click(Container window, String text) throws Exception
    {
        final AbstractButton button = (AbstractButton) find(window, AbstractButton.class, text);
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                button.doClick();
            }
        });
        Thread.sleep(500);
    }

    /** Waits until the background actions are done. */
    static void waitForActions() throws Exception
    {
        Thread.sleep(1000);
        for (int idle = 0, i = 0; idle < 3 && i < 600; i++)
        {
            Thread.sleep(100);
            boolean waiting = false;
            for (Thread t : Thread.getAllStackTraces().keySet())
            {
                waiting |= t.getName().endsWith("ActionRunner") && t.getState() == Thread.State.WAITING;
            }
            idle = waiting && ActionRunner.getActions().isEmpty() ? idle + 1 : 0;
        }
    }

    /** The first component of that type (whose text contains the text, if given), or null. */
    static Component find(Component c, Class<?> type, String text)
    {
        if (type.isInstance(c) && (text == null || text(c).contains(text)))
        {
            return c;
        }
        if (c instanceof Container)
        {
            for (Component child : ((Container) c).getComponents())
            {
                Component found = find(child, type, text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Component c)
    {
        String text = c instanceof AbstractButton ? ((AbstractButton) c).getText()
                : c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText() : null;
        return text == null ? "" : text;
    }
}
