package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.util.Scanner;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * Licensed specials of the central program's window, each switched on by the test alone
 * (ProgramStartTest.runWithFeatures) on ratings with comments made by hand: the Destille export
 * with its mail, and the comment censor.
 */
public class DestilleCensorTest
{
    static final File DESTILLE = new File(CentralJobs.OUT, "destille/kurs1.destil");

    @Test(timeout = 250000)
    public void destilleFileAndMailHoldTheRatingsOfTheCourse() throws Exception
    {
        ProgramStartTest.createDatabase("zensus_destille");
        DESTILLE.delete();
        DESTILLE.getParentFile().mkdirs();
        // the database is made before the feature is on, so its subjects lack the Destille mail template
        ProgramStartTest.run(ZensusApplication.class, ".zensus.properties",
                "client.database=jdbc:postgresql://localhost:5432/zensus_destille", "");
        ServerSocket server = new ServerSocket(25, 1, InetAddress.getByName(MailJobsTest.RECEIVER));
        StringBuilder received = new StringBuilder();
        Thread receiver = TokenMailJobTest.receive(server, received);
        String out = ProgramStartTest.runWithFeatures("DATENDESTILLE", ZensusApplication.class, ".zensus.properties",
                "client.database=jdbc:postgresql://localhost:5432/zensus_destille", "", Destille.class.getName());
        server.close();
        receiver.join();
        assertTrue(out, out.contains("\nDONE\n"));
        String file = new String(Files.readAllBytes(DESTILLE.toPath()), StandardCharsets.UTF_8);
        // rawid;vlid;personid; then the answers of the three scaled questions; the comments of the
        // course (rawid;vlid;question;personid;text); the means of Lehrer1 in Kurs 1 and of Lehrer2
        // in Kurs 2, which is compared with
        assertTrue(file, file.matches("(?s)Name: Kurs 1\n.*\\[Daten\\]\n(\\d+);1;1;2;4;1\n(\\d+);1;1;1;4;2\n\\[Kommentare\\]\n"
                + "\\2;1;fr_\\d+;1;\"Der Dozent ist doof\"\n\\1;1;fr_\\d+;1;\"Mehr Beispiele\"\n\\[Mittelwerte\\]\n1;1;1,5;4;1,5\n2;2;5;5;3\n"));
        String data = received.toString().split("\nDATA\n")[1];
        MimeMessage mail = new MimeMessage(null, new ByteArrayInputStream(data.substring(0, data.indexOf("\n.\n") + 1)
                .replace("\n..", "\n.").getBytes(StandardCharsets.UTF_8)));
        assertEquals("Ihr interaktives Ergebnis der Lehrevaluation", mail.getSubject());
        assertEquals("\"Lehrer1, Lea\" <l1@example.org>", mail.getAllRecipients()[0].toString());
        Multipart parts = (Multipart) mail.getContent();
        assertEquals("Kurs 1.destil", parts.getBodyPart(1).getFileName());
        assertEquals(file, new Scanner(parts.getBodyPart(1).getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    @Test(timeout = 150000)
    public void censoredCommentIsStoredAndTheOtherKeepsItsText() throws Exception
    {
        ProgramStartTest.runSpecial("ZENSUR_MODUL", "zensus_censor", "", Censor.class);
        assertEquals("[Mehr Beispiele, Der Dozent ist ***]", CatalogJobTest.rows(
                DriverManager.getConnection("jdbc:postgresql://localhost:5432/zensus_censor", "zensus", "zensus"),
                "SELECT textrep FROM kommentar ORDER BY id"));
    }

    /**
     * A catalog of three scaled questions and a free-text question, two courses, and two
     * questionnaires of the first course entered by hand, each with a comment.
     */
    static void ratingsWithComments() throws Exception
    {
        CentralJobs.newCatalog("Lehre");
        ViewJobs.open(ViewJobs.perspective(Messages.getMessage("catalogdesigner.bt.perspective.name")));
        CentralJobs.selectFirst();
        ViewJobs.click(ViewJobs.button("Neue Freitextfrage"));
        // the question's dialog shows through the dialog runner, late on a slow machine
        ViewJobs.dialog();
        CentralJobs.typeAt(0, "Was sollte besser werden?");
        ViewJobs.click(ViewJobs.button("OK"));
        CentralJobs.home();
        MailJobsTest.createCourses();
        ViewJobs.click(ViewJobs.menu("Evaluation", "Frageb\u00f6gen von Hand eingeben..."));
        // the free-text question stands first
        CentralJobs.PaperAndRatings.rate("Kurs 1 (Lehrer1)", "Mehr Beispiele", "2", "4", "1");
        CentralJobs.PaperAndRatings.rate("Kurs 1 (Lehrer1)", "Der Dozent ist doof", "1", "4", "2");
        ViewJobs.click(ViewJobs.button("Abbruch"));
        CentralJobs.closed();
    }

    /**
     * Destille: one questionnaire of the second course besides, then the file of the first course,
     * then the same by mail to its lecturer.
     */
    public static class Destille extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            MailJobsTest.setSender();
            ratingsWithComments();
            ViewJobs.click(ViewJobs.menu("Evaluation", "Frageb\u00f6gen von Hand eingeben..."));
            CentralJobs.PaperAndRatings.rate("Kurs 2 (Lehrer2)", "Anderer Kurs", "5", "5", "3");
            ViewJobs.click(ViewJobs.button("Abbruch"));
            CentralJobs.closed();
            MailJobsTest.openPerspective(DestilleExportPanel.class);
            ViewJobs.select("Kurs 1");
            ViewJobs.click(ViewJobs.button("Datei erzeugen"));
            CentralJobs.choose("Ausw\u00e4hlen", DESTILLE);
            ViewJobs.click(ViewJobs.button("OK"));
            CentralJobs.closed();
            ViewJobs.click(ViewJobs.button("Per E-Mail zustellen"));
            ViewJobs.click(ViewJobs.button("OK"));
            MailJobsTest.waitForActions();
        }
    }

    /** Kommentare: the second comment censored in its editor and applied, then the first one shown. */
    public static class Censor extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            ratingsWithComments();
            MailJobsTest.openPerspective(CommentsPageProvider.class);
            ViewJobs.select("Der Dozent ist doof");
            ViewJobs.type("Text", "Der Dozent ist ***");
            ViewJobs.click(ViewJobs.button("\u00dcbernehmen"));
            ViewJobs.select("Mehr Beispiele");
        }
    }
}
