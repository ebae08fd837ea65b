package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.talvano.common.actions.ActionRunner;
import de.talvano.common.gui.AbstractDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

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

    static final String FROM = "Evaluationsteam <" + SENDER + ">";

    /** The start of MailEditorPanel.checkSenderConfig's message. */
    static final String NO_SENDER = "F\u00fcr dieses Fach ist keine g\u00fcltige Absenderadresse";

    /** What the program printed in the last run. */
    private String out;

    /**
     * Starts the central program on a new database with a receiver listening, runs the job in its
     * main window and gives the mails that arrived.
     */
    private List<MimeMessage> run(String database, Class<? extends Runnable> job) throws Exception
    {
        Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/postgres", "zensus", "zensus");
        c.createStatement().execute("DROP DATABASE IF EXISTS " + database);
        c.createStatement().execute("CREATE DATABASE " + database);
        c.close();
        ServerSocket server = new ServerSocket(25, 1, InetAddress.getByName(RECEIVER));
        StringBuilder received = new StringBuilder();
        Thread receiver = TokenMailJobTest.receive(server, received);
        out = ProgramStartTest.run(ZensusApplication.class, ".zensus.properties",
                "client.database=jdbc:postgresql://localhost:5432/" + database, "", job.getName());
        server.close();
        receiver.join();
        assertTrue(out, out.contains("DONE"));
        List<MimeMessage> mails = new ArrayList<MimeMessage>();
        String[] sessions = received.toString().split("\nDATA\n");
        for (int i = 1; i < sessions.length; i++)
        {
            String text = sessions[i].substring(0, sessions[i].indexOf("\n.\n") + 1).replace("\n..", "\n.");
            mails.add(new MimeMessage(null, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
        }
        return mails;
    }

    /** The sender and the recipient of each mail, "from > to". */
    private static List<String> addresses(List<MimeMessage> mails) throws Exception
    {
        List<String> all = new ArrayList<String>();
        for (MimeMessage mail : mails)
        {
            all.add(mail.getFrom()[0] + " > " + Arrays.toString(mail.getAllRecipients()));
        }
        return all;
    }

    @Test(timeout = 150000)
    public void testMailNeedsASenderAndReachesTheReceiverFromIt() throws Exception
    {
        List<MimeMessage> mails = run("zensus_i28_testmail", TestMail.class);
        assertTrue(out, out.contains("MESSAGE: " + NO_SENDER));
        assertEquals(Arrays.asList(FROM + " > [test@example.org]"), addresses(mails));
        assertEquals(MailSender.testMailSubject, mails.get(0).getSubject());
    }

    @Test(timeout = 150000)
    public void tokensReachTwoStudentsWithTheirPortalLinks() throws Exception
    {
        List<MimeMessage> mails = run("zensus_i28_studenttokens", StudentTokens.class);
        assertTrue(out, out.contains("MESSAGE: " + NO_SENDER));
        assertEquals(Arrays.asList(FROM + " > [s1@example.org]", FROM + " > [s2@example.org]"), addresses(mails));
        Set<String> mailed = new HashSet<String>();
        for (MimeMessage mail : mails)
        {
            String text = (String) mail.getContent();
            Matcher m = Pattern.compile("Ihr Token lautet: (\\w+)\\.[\\s\\S]*EvalWahlPage&sp=(\\S+)").matcher(text);
            assertTrue(text, m.find());
            assertEquals(m.group(1), DesCipher.decrypt(URLDecoder.decode(m.group(2), "UTF-8")));
            mailed.add(m.group(1));
        }
        assertEquals(storedTokens("zensus_i28_studenttokens"), mailed);
    }

    /** The tokens that stand in the database. */
    static Set<String> storedTokens(String database) throws Exception
    {
        Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/" + database, "zensus", "zensus");
        ResultSet rs = c.createStatement().executeQuery("SELECT textrep FROM token");
        Set<String> tokens = new HashSet<String>();
        while (rs.next())
        {
            tokens.add(rs.getString(1));
        }
        c.close();
        return tokens;
    }

    @Test(timeout = 150000)
    public void tokensReachTwoLecturersWithTheirPdfs() throws Exception
    {
        List<MimeMessage> mails = run("zensus_i28_lecturertokens", LecturerTokens.class);
        assertEquals(out, Arrays.asList(FROM + " > [l1@example.org]", FROM + " > [l2@example.org]"), addresses(mails));
        Set<String> mailed = new HashSet<String>();
        for (int i = 1; i <= 2; i++)
        {
            MimeMessage mail = mails.get(i - 1);
            assertEquals("Tokens f\u00fcr die Evaluation Ihrer Veranstaltung Kurs " + i, mail.getSubject());
            String pdf = attachedText(mail, "Tokens.pdf");
            assertTrue(pdf, pdf.contains("Kurs " + i));
            Matcher tokens = Pattern.compile("^\\w{10}$", Pattern.MULTILINE).matcher(pdf);
            int count = 0;
            while (tokens.find())
            {
                count++;
                mailed.add(tokens.group());
            }
            assertEquals(pdf, 3, count);
        }
        assertEquals(storedTokens("zensus_i28_lecturertokens"), mailed);
    }

    /** The text of the mail's attached PDF whose name starts so (pdftotext). */
    static String attachedText(MimeMessage mail, String name) throws Exception
    {
        Multipart parts = (Multipart) mail.getContent();
        for (int i = 0; i < parts.getCount(); i++)
        {
            String file = parts.getBodyPart(i).getFileName();
            if (file != null && file.startsWith(name))
            {
                File pdf = File.createTempFile("mail", ".pdf");
                Files.copy(parts.getBodyPart(i).getInputStream(), pdf.toPath(), StandardCopyOption.REPLACE_EXISTING);
                File text = new File(pdf.getPath() + ".txt");
                new ProcessBuilder("pdftotext", pdf.getPath(), text.getPath()).start().waitFor();
                return new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8);
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test(timeout = 150000)
    public void questionnairesReachTheLecturersOfTwoCourses() throws Exception
    {
        List<MimeMessage> mails = run("zensus_i28_questionnaires", Questionnaires.class);
        assertEquals(out, Arrays.asList(FROM + " > [l1@example.org]", FROM + " > [l2@example.org]"), addresses(mails));
        for (int i = 1; i <= 2; i++)
        {
            assertEquals("Ihr Fragebogen zur Evaluation", mails.get(i - 1).getSubject());
            String pdf = attachedText(mails.get(i - 1), "K" + i + "_Kurs " + i + ".pdf");
            assertTrue(pdf, pdf.contains("Kurs " + i) && pdf.contains("Lehrer" + i));
            assertTrue(pdf, pdf.contains("Verst\u00e4ndlichkeit") && pdf.contains("Tempo"));
        }
    }

    @Test(timeout = 150000)
    public void resultsReachTheLecturerOfTheCourseWithRatings() throws Exception
    {
        List<MimeMessage> mails = run("zensus_i28_results", Results.class);
        assertEquals(out, Arrays.asList(FROM + " > [\"Lehrer1, Lea\" <l1@example.org>]"), addresses(mails));
        assertEquals("Die Ergebnisse der Evaluation sind verf\u00fcgbar", mails.get(0).getSubject());
        String pdf = attachedText(mails.get(0), "K1_Kurs 1_");
        assertTrue(pdf, pdf.contains("Auswertung der Veranstaltung \"Kurs 1\""));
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

    /**
     * E-Mail, Evaluation: without a sender the token dialog gets the sender check's message; with
     * one, tokens go to two students, each with its portal link.
     */
    public static class StudentTokens extends Job
    {
        @Override
        void drive() throws Exception
        {
            openPerspective(EmailModule.class);
            click(MainFrame.getMainWindow(), "Tokens an TeilnehmerInnen");
            closeMessage();
            setSender();
            click(MainFrame.getMainWindow(), "Tokens an TeilnehmerInnen");
            AbstractDialog dialog = waitFor(TokenMailTask.class);
            setField(dialog, "Empf\u00e4nger", "s1@example.org\ns2@example.org");
            click(dialog, dialog.okButton.getText());
            waitForActions();
        }
    }

    /** E-Mail, Evaluation: each course's tokens as a PDF to its lecturer. */
    public static class LecturerTokens extends Job
    {
        @Override
        void drive() throws Exception
        {
            setSender();
            createCourses();
            openPerspective(EmailModule.class);
            click(MainFrame.getMainWindow(), "Tokens an DozentInnen");
            AbstractDialog wizard = waitFor(TokenMailPage.class);
            next(wizard);
            setField(wizard, "Feste Anzahl von Tokens", "3");
            next(wizard);
            finish(wizard);
        }
    }

    /** E-Mail, Evaluation: each course's questionnaire (PDF, made from its catalog) to its lecturer. */
    public static class Questionnaires extends Job
    {
        @Override
        void drive() throws Exception
        {
            setSender();
            createCatalog();
            createCourses();
            click(MainFrame.getMainWindow(), "Frageb\u00f6gen an DozentInnen");
            AbstractDialog wizard = waitFor(QuestionnaireMailWizard.class);
            // recipients: the lecturers; the questionnaires' settings; the mail; the summary
            next(wizard);
            next(wizard);
            next(wizard);
            finish(wizard);
        }
    }

    /** Katalogverwaltung: a new catalog with two scaled questions, saved as the view is left. */
    static void createCatalog() throws Exception
    {
        openPerspective(CatalogSelectionPanel.class);
        click(MainFrame.getMainWindow(), "neuer Katalog");
        AbstractDialog wizard = waitFor(CatalogWizard.class);
        setField(wizard, "Name", "Lehre");
        next(wizard);
        click(wizard, "Katalog mit skalierten Fragen");
        next(wizard);
        setField(wizard, "links", "gut");
        setField(wizard, "rechts", "schlecht");
        next(wizard);
        setField(wizard, "Fragenblock 1", "Lehre");
        setField(wizard, "Frage 01", "Verst\u00e4ndlichkeit");
        setField(wizard, "Frage 02", "Tempo");
        finish(wizard);
        openPerspective(EmailModule.class);
    }

    /** Next page of the wizard. */
    static void next(AbstractDialog wizard) throws Exception
    {
        click(wizard, Messages.getMessage("wizard.bt.next"));
        waitForActions();
    }

    /** Finishes the wizard and waits for its work. */
    static void finish(AbstractDialog wizard) throws Exception
    {
        click(wizard, Messages.getMessage("generic.bt.finish"));
        waitForActions();
    }

    /**
     * Evaluation, manual entry of questionnaires: one questionnaire of the first course; then E-Mail,
     * Evaluation: the results of the course with ratings go to its lecturer.
     */
    public static class Results extends Job
    {
        @Override
        void drive() throws Exception
        {
            setSender();
            createCatalog();
            createCourses();
            clickMenu("Frageb\u00f6gen von Hand");
            AbstractDialog dialog = waitFor(ManualQuestionnaireDialog.class);
            click(dialog, dialog.okButton.getText());
            typeAnswers(dialog, "2", "4");
            click(dialog, dialog.okButton.getText());
            click(dialog, dialog.cancelButton.getText());
            openPerspective(EmailModule.class);
            click(MainFrame.getMainWindow(), "Auswertungen an DozentInnen");
            AbstractDialog mail = waitFor(ResultEmailEvaluationCheck.class);
            click(mail, mail.okButton.getText());
            waitForActions();
        }
    }

    /** Types the answers into the empty text fields of the window, in order. */
    static void typeAnswers(final Container window, final String... answers) throws Exception
    {
        edt(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                List<JTextComponent> fields = new ArrayList<JTextComponent>();
                collect(window, fields);
                for (int i = 0; i < answers.length; i++)
                {
                    fields.get(i).setText(answers[i]);
                }
                return null;
            }
        });
    }

    private static void collect(Component c, List<JTextComponent> fields)
    {
        if (c instanceof JTextComponent && c.isShowing() && ((JTextComponent) c).isEditable() && ((JTextComponent) c).getText().isEmpty())
        {
            fields.add((JTextComponent) c);
        }
        if (c instanceof Container)
        {
            for (Component child : ((Container) c).getComponents())
            {
                collect(child, fields);
            }
        }
    }

    /** Two courses of the open evaluation, each with a lecturer of its own, of a type with the catalogs made. */
    static void createCourses()
    {
        Evaluation2 evaluation = MainFrame.requireOpenEvaluation();
        Category category = Category.fromRecord(new ReportKey("Informatik", evaluation));
        EvalType type = EvalType.byKey("Vorlesung", evaluation);
        // the course type takes the evaluation's catalogs (Katalogverwaltung), if any
        type.setCatalogs(evaluation.getCatalogs());
        for (int i = 1; i <= 2; i++)
        {
            Person lecturer = Person.create("Lehrer" + i, "Lea", "", "l" + i + "@example.org", Secretariat.NULL_INSTANCE,
                    "", false, false, MainFrame.requireOpenFach(), null, null);
            Evaluation.createAndSave(new ExamData(evaluation, "K" + i, "Kurs " + i, lecturer, category, type, null, 10,
                    Boolean.FALSE, null, null, null, null));
        }
    }

    /** A job in the main window (StartDriver ends the program after it); prints DONE when it ran through. */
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
        }

        abstract void drive() throws Exception;
    }

    /** Sets the sender and the receiver in Datei, Einstellungen. */
    static void setSender() throws Exception
    {
        AbstractDialog settings = openSettings();
        setField(settings, "Mailserver", RECEIVER);
        setField(settings, "Absenderadresse der E-Mails", SENDER);
        setField(settings, "Absendername der E-Mails", "Evaluationsteam");
        click(settings, settings.okButton.getText());
        waitForActions();
    }

    /** Switches the main window to the perspective of that type. */
    static void openPerspective(final Class<?> type) throws Exception
    {
        edt(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                MainFrame frame = MainFrame.getMainWindow();
                List<Object> all = new ArrayList<Object>(frame.getMainPerspectives());
                all.addAll(frame.getSubordinatePerspectives());
                all.addAll(frame.getSpecialPerspectives());
                for (Object perspective : all)
                {
                    if (type.isInstance(perspective))
                    {
                        frame.switchPerspective((Describable) perspective);
                    }
                }
                return null;
            }
        });
        Thread.sleep(1000);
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
        clickMenu("Einstellungen");
        return waitFor(GlobalSettings.class);
    }

    /** Clicks the item of the main window's menus that starts with that text. */
    static void clickMenu(String text)
    {
        JMenuBar bar = MainFrame.getMainWindow().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            JMenu menu = bar.getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++)
            {
                if (menu.getItem(j) != null && menu.getItem(j).getText().startsWith(text))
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
                    return;
                }
            }
        }
        throw new IllegalStateException("no menu item " + text);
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
                    JSpinner spinner = (JSpinner) find(all[i], JSpinner.class, null);
                    JTextComponent field = (JTextComponent) find(all[i], JTextComponent.class, null);
                    if (spinner != null)
                    {
                        spinner.setValue(Integer.valueOf(text));
                        return null;
                    }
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

    /** Clicks the button whose text or tool tip contains that text. */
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
        for (Window window : Window.getWindows())
        {
            if (window.isShowing() && find(window, JOptionPane.class, null) != null)
            {
                closeMessage();
            }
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

    /** A button's text and tool tip, a label's text. */
    private static String text(Component c)
    {
        String text = c instanceof AbstractButton ? ((AbstractButton) c).getText() + " " + ((AbstractButton) c).getToolTipText()
                : c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText() : null;
        return text == null ? "" : text;
    }
}
