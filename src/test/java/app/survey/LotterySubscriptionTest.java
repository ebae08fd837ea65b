/*
 * Two end-to-end tests each start the central program with one licensed special switched on
 * (ProgramStartTest.runSpecial with a feature name and a database of its own) and run a
 * ViewJobs.Job in its main window. The job prints list rows under markers such as "LIST: " to the
 * program's output, which the test searches; afterwards the test reads the database over JDBC. The
 * subscription test also holds an SMTP receiver on MailJobsTest.RECEIVER, port 25, for the whole
 * run, and picks the RCPT TO lines out of the captured session.
 */
package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.talvano.zensus.Initializer;

import java.io.BufferedReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;

import org.junit.Test;

/**
 * The lottery (VERLOSUNG) and the course subscriptions (VERANST_ABO) of the central program, each
 * switched on by test code, run in the main window on a database of their own.
 */
public class LotterySubscriptionTest
{
    /**
     * Base URL only: each test appends its own database name.
     */
    private static final String URL = "jdbc:postgresql://localhost:5432/";

    @Test(timeout = 150000)
    public void newPrizesShowInTheListAtOnceAndArePickedUpThere() throws Exception
    {
        String out = ProgramStartTest.runSpecial("VERLOSUNG", "zensus_lottery", "", Lottery.class);
        // LIST is printed after the first prize, LIST2 after the second prize and the pick-up; "|,
        // Kinokarte|" needs Kinokarte to follow another row in the list.
        assertTrue(out, out.contains("LIST: [Buchgutschein|") && out.contains("LIST2: [Buchgutschein|")
                && out.contains("|, Kinokarte|"));
        // beendet is 1 only for Buchgutschein, whose check box was clicked, and 0 for Kinokarte.
        assertEquals(out, "[Buchgutschein 1, Kinokarte 0]", CatalogJobTest.rows(DriverManager.getConnection(URL + "zensus_lottery",
                "zensus", "zensus"), "SELECT name, beendet FROM gewinn ORDER BY name"));
    }

    /** Verlosung: a prize made, the list shown, a second made, the first marked as picked up. */
    public static class Lottery extends ViewJobs.Job
    {
        @Override
        void drive()
        {
            ViewJobs.open(ViewJobs.perspective("Verlosung"));
            ViewJobs.answerAll();
            ViewJobs.view(PrizeManagementPage.class);
            ViewJobs.view(AwardEditor.class);
            ViewJobs.type("Name des Gewinns:", "Buchgutschein");
            ViewJobs.click(ViewJobs.button("Gewinn hinzuf\u00fcgen"));
            // Returning to the list right after adding shows whether the new prize appears without
            // a restart.
            ViewJobs.view(PrizeManagementPage.class);
            System.out.println("LIST: " + ViewJobs.rows());
            ViewJobs.view(AwardEditor.class);
            ViewJobs.type("Name des Gewinns:", "Kinokarte");
            ViewJobs.click(ViewJobs.button("Gewinn hinzuf\u00fcgen"));
            ViewJobs.view(PrizeManagementPage.class);
            ViewJobs.select("Buchgutschein");
            // The check box is looked up through ViewJobs.edt on the event thread, and the first
            // ListenerCheckBox showing in the main window is clicked; it belongs to the row
            // selected just before.
            ViewJobs.click(ViewJobs.edt(new Callable<AbstractButton>()
            {
                @Override
                public AbstractButton call()
                {
                    return ViewJobs.showing(MainFrame.getMainWindow(), ListenerCheckBox.class).get(0);
                }
            }));
            // Selecting another row moves off the ticked one before LIST2 is printed.
            ViewJobs.select("Kinokarte");
            System.out.println("LIST2: " + ViewJobs.rows());
        }
    }

    @Test(timeout = 150000)
    public void subscribersOfACourseWithNewRatingsGetTheirMail() throws Exception
    {
        // Bound before the program starts, so no mail can arrive before anything listens; backlog
        // 1.
        ServerSocket server = new ServerSocket(25, 1, InetAddress.getByName(MailJobsTest.RECEIVER));
        StringBuilder received = new StringBuilder();
        Thread receiver = TokenMailJobTest.receive(server, received);
        String out;
        try
        {
            out = ProgramStartTest.runSpecial("VERANST_ABO", "zensus_abo", "", Subscriptions.class);
        }
        finally
        {
            // In finally, so the port is freed even when the run throws; the receiver thread is
            // joined only afterwards.
            server.close();
        }
        receiver.join();
        assertTrue(out, out.contains("LIST: [K1|Kurs 1|a1@example.org|null|,") && out.contains("K2|Kurs 2|a2@example.org|null|"));
        List<String> recipients = new ArrayList<String>();
        BufferedReader lines = new BufferedReader(new StringReader(received.toString()));
        // Only the RCPT TO lines are kept, one per recipient of the session.
        for (String line; (line = lines.readLine()) != null;)
        {
            if (line.startsWith("RCPT TO:"))
            {
                recipients.add(line);
            }
        }
        // Only a1 gets mail: K1 is the one rated course and only a1 subscribes to it, while a2's
        // K2 has no ratings.
        assertEquals(received.toString(), "[RCPT TO:<a1@example.org>]", recipients.toString());
        assertTrue(received.toString(), received.toString().contains("Kurs K1 (Kurs 1): 1 neue Bewertung(en)")
                && received.toString().contains("Subject: Neue Bewertungen"));
        // lastrawid is set only on the K1/a1 row (t), the two K2 rows stay f; ORDER BY 1, 2 sorts
        // by course, then address.
        assertEquals(out, "[K1 a1@example.org t, K2 a1@example.org f, K2 a2@example.org f]",
                CatalogJobTest.rows(DriverManager.getConnection(URL + "zensus_abo", "zensus", "zensus"),
                        "SELECT v.kvvid, a.email, a.lastrawid IS NOT NULL FROM vaabo a"
                        + " JOIN veranstaltung v ON v.id=a.veranstaltungid ORDER BY 1, 2"));
    }

    /**
     * Two courses, the first rated once; a1 subscribes to both, a2 to the second (as the portal
     * stores it); Abos: the list, then the mails sent.
     */
    public static class Subscriptions extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            MailJobsTest.setSender();
            CentralJobs.newCatalog("Lehre");
            MailJobsTest.createCourses();
            ViewJobs.click(ViewJobs.menu("Evaluation", "Frageb\u00f6gen von Hand eingeben..."));
            // The single rating of Kurs 1 is the "1 neue Bewertung(en)" of the mail.
            CentralJobs.PaperAndRatings.rate("Kurs 1 (Lehrer1)", "2", "4", "1");
            ViewJobs.click(ViewJobs.button("Abbruch"));
            CentralJobs.closed();
            String[][] subscriptions = { { "K1", "a1@example.org" }, { "K2", "a1@example.org" }, { "K2", "a2@example.org" } };
            for (String[] s : subscriptions)
            {
                // Subscriptions go straight into vaabo through the data model; the course is found
                // by its kvvid, the second parameter (s[0]), and the address is the first (s[1]).
                DbStatement st = Initializer.getDataModel().getPreparedStatement(
                        "INSERT INTO vaabo (veranstaltungid, email) SELECT id, ? FROM veranstaltung WHERE kvvid=?");
                st.setString(1, s[1]);
                st.setString(2, s[0]);
                st.executeUpdate();
                // Each prepared statement is given back to the data model before the next is
                // taken.
                Initializer.getDataModel().returnPreparedStatement(st);
            }
            ViewJobs.open(ViewJobs.perspective("Abos"));
            ViewJobs.answerAll();
            ViewJobs.view(QuestionnaireSubscriptionsPage.class);
            System.out.println("LIST: " + ViewJobs.rows());
            ViewJobs.view(SubscriptionMailPanel.class);
            ViewJobs.type("Betreff:", "Neue Bewertungen");
            ViewJobs.click(ViewJobs.button("Versand"));
            // Versand works in the background; its work is waited for before answerAll answers
            // what shows once it is done.
            MailJobsTest.waitForActions();
            ViewJobs.answerAll();
        }
    }
}
