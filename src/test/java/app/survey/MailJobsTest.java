package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.talvano.common.actions.ActionRunner;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.swing.JOptionPane;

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
        ProgramStartTest.createDatabase(database);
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
        List<MimeMessage> mails = run("zensus_testmail", TestMail.class);
        assertTrue(out, out.contains("MESSAGE: " + NO_SENDER));
        assertEquals(Arrays.asList(FROM + " > [test@example.org]"), addresses(mails));
        assertEquals(MailSender.testMailSubject, mails.get(0).getSubject());
    }

    @Test(timeout = 150000)
    public void mailAfterTheMailServerChangedReachesTheNewServer() throws Exception
    {
        List<MimeMessage> mails = run("zensus_mailserver", MailServerChanged.class);
        assertEquals(out, Arrays.asList(FROM + " > [new@example.org]"), addresses(mails));
    }

    @Test(timeout = 150000)
    public void tokensReachTwoStudentsWithTheirPortalLinks() throws Exception
    {
        List<MimeMessage> mails = run("zensus_studenttokens", StudentTokens.class);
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
        assertEquals(storedTokens("zensus_studenttokens"), mailed);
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
        List<MimeMessage> mails = run("zensus_lecturertokens", LecturerTokens.class);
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
        assertEquals(storedTokens("zensus_lecturertokens"), mailed);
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
        List<MimeMessage> mails = run("zensus_questionnaires", Questionnaires.class);
        assertEquals(out, Arrays.asList(FROM + " > [l1@example.org]", FROM + " > [l2@example.org]"), addresses(mails));
        for (int i = 1; i <= 2; i++)
        {
            assertEquals("Ihr Fragebogen zur Evaluation", mails.get(i - 1).getSubject());
            String pdf = attachedText(mails.get(i - 1), "K" + i + "_Kurs " + i + ".pdf");
            assertTrue(pdf, pdf.contains("Kurs " + i) && pdf.contains("Lehrer" + i));
            assertTrue(pdf, pdf.contains("Die Vorlesung ist verst\u00e4ndlich.") && pdf.contains("Die Folien sind hilfreich."));
        }
    }

    @Test(timeout = 150000)
    public void resultsReachTheLecturerOfTheCourseWithRatings() throws Exception
    {
        List<MimeMessage> mails = run("zensus_results", Results.class);
        assertEquals(out, Arrays.asList(FROM + " > [\"Lehrer1, Lea\" <l1@example.org>]"), addresses(mails));
        assertEquals("Die Ergebnisse der Evaluation sind verf\u00fcgbar", mails.get(0).getSubject());
        // named by the lecturer results' file name pattern, filled for the course and the lecturer
        String pdf = attachedText(mails.get(0), "K1_Kurs 1_Dozent_K1__Lehrer1_Lea_Kurs 1.pdf");
        assertTrue(pdf, pdf.contains("Auswertung der Veranstaltung \"Kurs 1\""));
    }

    /**
     * Datei, Einstellungen: the test mail without a sender gets the sender check's message; with
     * the sender and the receiver set, it is sent to test@example.org.
     */
    public static class TestMail extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            openSettings();
            ViewJobs.tab("Mailserver");
            ViewJobs.type("Mailserver", RECEIVER);
            ViewJobs.click(ViewJobs.button("Test-E-Mail versenden"));
            ViewJobs.answer();
            ViewJobs.tab("Globale Einstellungen");
            ViewJobs.type("Absenderadresse der E-Mails", SENDER);
            ViewJobs.type("Absendername der E-Mails", "Evaluationsteam");
            ViewJobs.click(ViewJobs.button("OK"));
            openSettings();
            ViewJobs.tab("Mailserver");
            ViewJobs.click(ViewJobs.button("Test-E-Mail versenden"));
            ViewJobs.type("Senden an:", "test@example.org");
            ViewJobs.click(ViewJobs.button("OK"));
            waitForActions();
        }
    }

    /**
     * Datei, Einstellungen: a test mail through a mail server that doesn't resolve, then the mail
     * server changed to the receiver in the same session and another test mail.
     */
    public static class MailServerChanged extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            openSettings();
            ViewJobs.type("Absenderadresse der E-Mails", SENDER);
            ViewJobs.type("Absendername der E-Mails", "Evaluationsteam");
            ViewJobs.tab("Mailserver");
            ViewJobs.type("Mailserver", "mail.invalid");
            ViewJobs.click(ViewJobs.button("OK"));
            testMail("old@example.org");
            // the message that the mail was not sent
            CentralJobs.await(new Callable<Boolean>()
            {
                @Override
                public Boolean call()
                {
                    Window front = ViewJobs.front();
                    return front != null && !ViewJobs.all(front, JOptionPane.class, new ArrayList<JOptionPane>()).isEmpty();
                }
            }, "message");
            ViewJobs.answer();
            setSender();
            testMail("new@example.org");
            waitForActions();
        }
    }

    /** Datei, Einstellungen, Mailserver: a test mail to the address. */
    static void testMail(String to) throws Exception
    {
        openSettings();
        ViewJobs.tab("Mailserver");
        ViewJobs.click(ViewJobs.button("Test-E-Mail versenden"));
        ViewJobs.type("Senden an:", to);
        ViewJobs.click(ViewJobs.button("OK"));
    }

    /**
     * E-Mail, Evaluation: without a sender the token dialog gets the sender check's message; with
     * one, tokens go to two students, each with its portal link.
     */
    public static class StudentTokens extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            openPerspective(EmailModule.class);
            ViewJobs.click(ViewJobs.button("Tokens an TeilnehmerInnen versenden"));
            ViewJobs.answer();
            setSender();
            ViewJobs.click(ViewJobs.button("Tokens an TeilnehmerInnen versenden"));
            ViewJobs.type("Empf\u00e4nger", "s1@example.org\ns2@example.org");
            ViewJobs.click(ViewJobs.button("OK"));
            waitForActions();
        }
    }

    /** E-Mail, Evaluation: each course's tokens as a PDF to its lecturer. */
    public static class LecturerTokens extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            setSender();
            createCourses();
            openPerspective(EmailModule.class);
            ViewJobs.click(ViewJobs.button("Tokens an DozentInnen versenden"));
            // the wizard shows from within its action, which holds the action runner until the
            // wizard closes: its pages have no background work to wait for
            CentralJobs.dialog("Tokens per E-Mail an DozentInnen senden");
            ViewJobs.click(ViewJobs.button(Messages.getMessage("wizard.bt.next")));
            ViewJobs.type("Feste Anzahl von Tokens ", "3");
            ViewJobs.click(ViewJobs.button(Messages.getMessage("wizard.bt.next")));
            finish();
        }
    }

    /** E-Mail, Evaluation: each course's questionnaire (PDF, made from its catalog) to its lecturer. */
    public static class Questionnaires extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            setSender();
            CentralJobs.newCatalog("Lehre");
            createCourses();
            openPerspective(EmailModule.class);
            ViewJobs.click(ViewJobs.button("Frageb\u00f6gen an DozentInnen versenden"));
            // recipients: the lecturers; the questionnaires' settings; the mail; the summary
            next();
            next();
            next();
            finish();
        }
    }

    /**
     * Evaluation, manual entry of questionnaires: one questionnaire of the first course; then E-Mail,
     * Evaluation: the results of the course with ratings go to its lecturer.
     */
    public static class Results extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            setSender();
            CentralJobs.newCatalog("Lehre");
            createCourses();
            ViewJobs.click(ViewJobs.menu("Evaluation", "Frageb\u00f6gen von Hand eingeben..."));
            CentralJobs.PaperAndRatings.rate("Kurs 1 (Lehrer1)", "2", "4", "1");
            ViewJobs.click(ViewJobs.button("Abbruch"));
            CentralJobs.closed();
            openPerspective(EmailModule.class);
            ViewJobs.click(ViewJobs.button("Auswertungen an DozentInnen versenden"));
            ViewJobs.click(ViewJobs.button("OK"));
            waitForActions();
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

    /** Datei, Einstellungen... of the main window. */
    static void openSettings()
    {
        ViewJobs.click(ViewJobs.menu("Datei", "Einstellungen..."));
    }

    /** Sets the sender and the receiver in Datei, Einstellungen. */
    static void setSender() throws Exception
    {
        openSettings();
        ViewJobs.type("Absenderadresse der E-Mails", SENDER);
        ViewJobs.type("Absendername der E-Mails", "Evaluationsteam");
        ViewJobs.tab("Mailserver");
        ViewJobs.type("Mailserver", RECEIVER);
        ViewJobs.click(ViewJobs.button("OK"));
        waitForActions();
    }

    /** Switches the main window to the perspective of that type. */
    static void openPerspective(Class<?> type)
    {
        for (Describable perspective : ViewJobs.perspectives())
        {
            if (type.isInstance(perspective))
            {
                ViewJobs.open(perspective);
            }
        }
    }

    /** Next page of the wizard, once its page's work is done. */
    static void next() throws Exception
    {
        ViewJobs.click(ViewJobs.button(Messages.getMessage("wizard.bt.next")));
        waitForActions();
    }

    /** Finishes the wizard and waits for its work. */
    static void finish() throws Exception
    {
        ViewJobs.click(ViewJobs.button(Messages.getMessage("generic.bt.finish")));
        waitForActions();
    }

    /** Waits until the background actions are done. */
    static void waitForActions()
    {
        ViewJobs.pause(1000);
        for (int idle = 0, i = 0; idle < 3 && i < 600; i++)
        {
            ViewJobs.pause(100);
            idle = busy() ? 0 : idle + 1;
        }
    }

    /**
     * Whether the program's ActionRunner has a task queued or under way: it is idle only while
     * it waits on its queue (not inside an action that waits for the event thread).
     */
    public static boolean busy()
    {
        synchronized (ActionRunner.getActions())
        {
            if (!ActionRunner.getActions().isEmpty())
            {
                return true;
            }
        }
        for (java.lang.management.ThreadInfo thread : java.lang.management.ManagementFactory.getThreadMXBean().dumpAllThreads(false, false))
        {
            if (thread.getThreadName().endsWith("ActionRunner") || thread.getThreadName().startsWith("ReanimatedActionRunner"))
            {
                return thread.getLockInfo() == null
                        || thread.getLockInfo().getIdentityHashCode() != System.identityHashCode(ActionRunner.getActions());
            }
        }
        return false;
    }
}
