/*
 * Tests the central program's Stud.IP and LSF imports end to end, each on a database of its own.
 * Each test calls run, which starts the program in a separate JVM with one feature switched on and
 * one job class. That job drives the import wizard from inside that JVM. Afterwards rows queries
 * the stored courses, and each test compares them with an expected string. The job classes share
 * the page helper, which blocks until a wizard page with the given heading shows.
 */
package app.survey;

import static app.survey.CentralJobs.await;
import static app.survey.CentralJobs.closed;
import static app.survey.CentralJobs.dialog;
import static app.survey.ViewJobs.button;
import static app.survey.ViewJobs.click;
import static app.survey.ViewJobs.front;
import static app.survey.ViewJobs.open;
import static app.survey.ViewJobs.perspective;
import static app.survey.ViewJobs.showing;
import static app.survey.ViewJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import centralserver.CentralServer;
import httphosts.UpdateServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * The central program's Stud.IP and LSF imports (perspectives of ZensusMainFrame, licensed features
 * switched on by test code), each started on a fresh database and run through its wizard on input
 * made here: a Stud.IP export file, the LSF server stand-in's data (stubs/httphosts) reached as
 * the program's HTTP proxy.
 */
public class StudIpLsfImportTest
{
    /** A Stud.IP export: one institute, two courses, their lecturers. */
    static final String EXPORT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<studip semester_id=\"sem24\">"
            + "<institut key=\"i1\"><name>Institut f\u00fcr Physik</name><seminare><gruppe key=\"Vorlesung\">"
            + "<seminar key=\"s1\"><veranstaltungsnummer>P-101</veranstaltungsnummer><titel>Mechanik</titel>"
            + "<teilnehmer_anzahl_aktuell>42</teilnehmer_anzahl_aktuell><dozenten><dozent key=\"d1\"/></dozenten></seminar>"
            + "<seminar key=\"s2\"><veranstaltungsnummer>P-102</veranstaltungsnummer><titel>Optik</titel>"
            + "<teilnehmer_anzahl_aktuell>17</teilnehmer_anzahl_aktuell><dozenten><dozent key=\"d2\"/><dozent key=\"d1\"/></dozenten></seminar>"
            + "</gruppe></seminare></institut><personen>"
            + "<person key=\"d1\"><titel>Dr.</titel><vorname>Ada</vorname><nachname>Keller</nachname><email>keller@uni.example</email></person>"
            + "<person key=\"d2\"><titel></titel><vorname>Max</vorname><nachname>Born</nachname><email>born@uni.example</email></person>"
            + "</personen></studip>\n";

    /**
     * The feature is a FeatureFlag name, and db names the database that runSpecial drops and
     * creates afresh, so each run starts empty.
     */
    private static String run(String feature, Class<? extends ViewJobs.Job> job, String db) throws Exception
    {
        String out = ProgramStartTest.runSpecial(feature, db, "", job);
        // The check covers only the output from the first "WINDOW: " line on, so log lines printed
        // during the start itself are not held against the import.
        String rest = out.substring(out.indexOf("WINDOW: "));
        assertFalse(rest, rest.contains("Exception") || rest.contains(" ERROR ") || rest.contains(" FATAL "));
        return out;
    }

    @Test(timeout = 150000)
    public void studIpExportIsImported() throws Exception
    {
        run("STUD_IP", StudIpImport.class, "zensus_studip");
        // Optik lists lecturers d2 then d1 in EXPORT, and its expected row carries Born (d2). The
        // row for Mechanik comes from seminar s1 with lecturer d1, Keller Ada, and 42
        // participants.
        assertEquals("[Mechanik P-101 42 Keller Ada s1, Optik P-102 17 Born Max s2]", rows("zensus_studip",
                "SELECT v.name || ' ' || v.kvvid || ' ' || v.participants || ' ' || p.name || ' ' || p.vorname || ' ' || a.att"
                        + " FROM veranstaltung v, person p, vaatt a WHERE p.id=v.dozentid AND a.id=v.id AND a.attid='2' ORDER BY v.name"));
    }

    @Test(timeout = 150000)
    public void lsfCoursesOfTheInstitutionAndTermAreImported() throws Exception
    {
        run("LSF", LsfImport.class, "zensus_lsf");
        assertEquals("[Einf\u00fchrung in die Statistik 120 Brandt Greta 4711, \u00dcbung zur Statistik 30 Hoff Jonas 4712]",
                rows("zensus_lsf", "SELECT v.name || ' ' || v.participants || ' ' || p.name || ' ' || p.vorname || ' ' || a.att"
                        + " FROM veranstaltung v, person p, vaatt a WHERE p.id=v.dozentid AND a.id=v.id AND a.attid='6' ORDER BY v.name"));
    }

    private static String rows(String db, String sql) throws Exception
    {
        return CatalogJobTest.rows(DriverManager.getConnection("jdbc:postgresql://localhost:5432/" + db, "zensus", "zensus"), sql);
    }

    /** Waits until the wizard shows the page of the given heading. */
    static void page(final String name)
    {
        await(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                for (JLabel label : showing(front(), JLabel.class))
                {
                    // String.valueOf turns a label without text into "null" instead of failing on
                    // it.
                    if (String.valueOf(label.getText()).contains(name))
                    {
                        return true;
                    }
                }
                return false;
            }
        }, name);
    }

    /** Stud.IP > Stud.IP-Import: the export read from a file, all courses chosen, imported. */
    public static final class StudIpImport extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            File export = File.createTempFile("studip", ".xml");
            Files.write(export.toPath(), EXPORT.getBytes(StandardCharsets.UTF_8));
            open(perspective("Stud.IP"));
            click(button("Stud.IP-Import"));
            dialog("Stud.IP-Import");
            click(button("Aus einer Exportdatei lesen"));
            type("Exportdatei:", export.getPath());
            click(button(Messages.getMessage("wizard.bt.next")));
            page("Veranstaltungen w\u00e4hlen");
            // The course selection page is passed as it comes up, with no box touched.
            click(button(Messages.getMessage("wizard.bt.next")));
            page("Diese Veranstaltungen werden importiert:");
            click(button(Messages.getMessage("generic.bt.finish")));
            closed();
            // the import runs as an action after the wizard closes
            MailJobsTest.waitForActions();
        }
    }

    /** LSF > LSF-Import: the courses of institution 110 in term 20241 from the LSF stand-in, imported. */
    public static final class LsfImport extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            // Port 0 lets the system pick a free port. The port actually bound is then read back
            // from the started server.
            Properties settings = CentralServer.loadSettings(new File("stubs/httphosts/hosts.properties"));
            settings.setProperty("port", "0");
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(UpdateServer.start(settings).getAddress().getPort()));
            open(perspective("LSF"));
            click(button("LSF-Import"));
            dialog("LSF-Import");
            type("LSF-ID der Einrichtung:", "110");
            type("Semester:", "Sommer 2024");
            type("LSF-ID des Semesters:", "20241");
            click(button(Messages.getMessage("wizard.bt.next")));
            // Unlike the Stud.IP wizard, this one goes from the input page straight to the
            // summary, with no selection page between.
            page("Diese Veranstaltungen werden importiert:");
            click(button(Messages.getMessage("generic.bt.finish")));
            closed();
            // the import runs as an action after the wizard closes
            MailJobsTest.waitForActions();
        }
    }
}
