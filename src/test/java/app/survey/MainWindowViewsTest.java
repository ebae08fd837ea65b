/*
 * End-to-end tests of the main windows: each starts the central or the admin program
 * (ProgramStartTest) and runs a ViewJobs.Job whose steps happen in order in the window. The jobs
 * print markers such as "VIEW: ", "ITEM: " or a prefix of their own, and the tests search the
 * output and then read the database over JDBC. @BeforeClass runs OpenEveryView once on
 * zensus_views; two tests read its stored output, and the admin tests run on that same database.
 * The other tests use runSpecial, each on a database of its own, with a feature name or "" for
 * none.
 */
package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The views of the central and the admin program's main windows, each program started through its
 * main (see ProgramStartTest) on a fresh database and driven by a job of ViewJobs.
 */
public class MainWindowViewsTest
{
    /**
     * Created in the class setup; read by the central run and by both admin runs.
     */
    private static final String DATABASE = "jdbc:postgresql://localhost:5432/zensus_views";

    private static final String CENTRAL = ".zensus.properties";

    /**
     * Export folder of the Documents job; the test deletes the expected file first, so a file left
     * from an earlier run cannot pass.
     */
    private static final File DOCUMENTS = new File(CentralJobs.OUT, "documents");

    /**
     * Target folder of the area report; both expected PDFs are deleted before the run.
     */
    private static final File AREA = new File(CentralJobs.OUT, "area");

    /**
     * Output of the one central OpenEveryView run, shared by two tests instead of starting the
     * program twice.
     */
    private static String centralViews;

    @BeforeClass
    public static void openEveryViewOfTheCentralProgramOnAFreshDatabase() throws Exception
    {
        ProgramStartTest.createDatabase("zensus_views");
        // The central properties file is used with the database property overridden to point at
        // zensus_views.
        centralViews = ProgramStartTest.run(ZensusApplication.class, CENTRAL, "client.database=" + DATABASE, "",
                ViewJobs.OpenEveryView.class.getName());
    }

    /** What the job printed once the main window showed, checked to hold no exception. */
    private static String afterWindow(String out)
    {
        // DONE on a line of its own marks that the job ran to its end.
        assertTrue(out, out.contains("\nDONE\n"));
        // If "WINDOW: " is missing, indexOf gives -1 and substring throws, failing the test.
        String rest = out.substring(out.indexOf("WINDOW: "));
        // ERROR and FATAL are matched with spaces around them, as log levels, not inside other
        // words.
        assertFalse(rest, rest.contains("Exception") || rest.contains(" ERROR ") || rest.contains(" FATAL "));
        return rest;
    }

    @Test
    public void everyViewOfTheCentralProgramOpens() throws Exception
    {
        String out = afterWindow(centralViews);
        for (String view : new String[] { "Stammdaten", "Fragenkataloge verwalten", "Katalog", "Verkn\u00fcpfung",
                "E-Mail", "Portal", "Auswertungen", "Archiv", "Dokumente", "Evaluationen", "\u00dcbersicht" })
        {
            // The trailing "\n" makes each name match whole, so "Katalog" does not also match a
            // longer view name that starts with it.
            assertTrue(out, out.contains("VIEW: " + view + "\n"));
        }
        // without a licence none of the licensed specials (lottery, Destille, imports, ...) is there
        assertEquals(out, 11, out.split("VIEW: ").length - 1);
    }

    @Test(timeout = 120000)
    public void everyViewOfTheAdminProgramOpens() throws Exception
    {
        // The admin program runs on the database the class setup created.
        String out = afterWindow(ProgramStartTest.runSupervisor(DATABASE, "", ViewJobs.OpenEveryView.class.getName()));
        for (String view : new String[] { "Stammdaten", "Fragenkataloge verwalten", "Verkn\u00fcpfung", "Auswertungen",
                "BetreuerInnen", "Evaluationen", "\u00dcbersicht" })
        {
            assertTrue(out, out.contains("VIEW: " + view + "\n"));
        }
    }

    @Test
    public void auswertungenShowsItsReportItems() throws Exception
    {
        String out = afterWindow(centralViews);
        // Only the part between the Auswertungen and Archiv markers is searched, so each item must
        // be printed while Auswertungen is the open view.
        out = out.substring(out.indexOf("VIEW: Auswertungen\n"), out.indexOf("VIEW: Archiv\n"));
        for (String item : new String[] { "Allgemeine Einstellungen", "Einstellungen f\u00fcr Aush\u00e4nge",
                "Einstellungen f\u00fcr DozentInnenauswertungen", "Erweiterte Auswertungseinstellungen",
                "Vorgaben f\u00fcr neue Evaluationen anpassen" })
        {
            assertTrue(out, out.contains("ITEM: " + item + "\n"));
        }
    }

    @Test(timeout = 120000)
    public void phaseOfAnEvaluationIsChangedInEvaluationen() throws Exception
    {
        String out = afterWindow(ProgramStartTest.runSupervisor(DATABASE, "", ViewJobs.ChangePhase.class.getName()));
        // (?s) lets ".*" cross lines; the TITLE line must end in " - Zweite".
        assertTrue(out, out.matches("(?s).*TITLE: [^\n]* - Zweite\n.*"));
        // The row of evaluation zensus shows the ANALYZE phase; the database column laeuft holds
        // its step number.
        assertTrue(out, out.contains("zensus||Keiner|" + EvaluationPhase.ANALYZE + "|"));
        Connection c = DriverManager.getConnection(DATABASE, "zensus", "zensus");
        ResultSet rs = c.createStatement().executeQuery("SELECT laeuft FROM evaluation WHERE name='zensus'");
        assertTrue(rs.next());
        assertEquals(EvaluationPhase.ANALYZE.getStep(), rs.getInt(1));
        c.close();
    }

    @Test(timeout = 300000)
    public void portalTitleIsStoredAndShownAfterARestart() throws Exception
    {
        // The first run creates the database and types the title; the second run starts on the
        // same database, so the TITLES it prints come from what was stored.
        ProgramStartTest.runSpecial("", "zensus_portaltitle", "", PortalTitle.class);
        String out = ProgramStartTest.run(ZensusApplication.class, CENTRAL,
                "client.database=jdbc:postgresql://localhost:5432/zensus_portaltitle", "", PortalTitle.class.getName());
        // One title field, filled with the stored title and followed by the '|' the job appends.
        assertTrue(out, out.contains("TITLES: Portal der Lehre|\n"));
        assertEquals("[Portal der Lehre]", CatalogJobTest.rows(DriverManager.getConnection(
                "jdbc:postgresql://localhost:5432/zensus_portaltitle", "zensus", "zensus"),
                "SELECT value FROM properties WHERE keyrep='portal.title'"));
    }

    @Test(timeout = 150000)
    public void archivedEvaluationShowsInTheArchiveAtOnce() throws Exception
    {
        String out = ProgramStartTest.runSpecial("", "zensus_archivelist", "", ArchiveList.class);
        // ARCHIVE0 is empty before archiving; after it, the first row starts with the evaluation
        // zensus.
        assertTrue(out, out.contains("ARCHIVE0: []\n") && out.contains("ARCHIVE: [zensus|"));
    }

    @Test(timeout = 150000)
    public void commentsEnteredShowInTheCensorListAtOnce() throws Exception
    {
        String out = ProgramStartTest.runSpecial("ZENSUR_MODUL", "zensus_censorlist", "", CensorList.class);
        assertTrue(out, out.contains("COMMENTS0: []\n") && out.contains("COMMENTS: [Mehr Beispiele|Kurs 1|")
                && out.contains(", Der Dozent ist doof|Kurs 1|"));
    }

    @Test(timeout = 150000)
    public void documentOfTheCentralServerIsListedAndExported() throws Exception
    {
        File exported = new File(DOCUMENTS, "handbuch.pdf");
        exported.delete();
        DOCUMENTS.mkdirs();
        String out = ProgramStartTest.runSpecial("", "zensus_documents", "", Documents.class);
        assertTrue(out, out.contains("DOCUMENTS: [handbuch|PDF-Dokument|Handbuch zur Evaluation|]\n"));
        // Read back as ISO-8859-1, the charset the job wrote it in, so the export must match byte
        // for byte.
        assertEquals("%PDF-1.4 Handbuch", new String(Files.readAllBytes(exported.toPath()), StandardCharsets.ISO_8859_1));
    }

    @Test(timeout = 200000)
    public void areaReportListsTheAreaAndWritesItsReport() throws Exception
    {
        File summary = new File(AREA, "Fakult\u00e4t I_Bereichsauswertung.pdf");
        File graph = new File(AREA, "Grafik_Fakult\u00e4t I_Bereichsauswertung.pdf");
        summary.delete();
        graph.delete();
        AREA.mkdirs();
        // EVALUATION_GROUPING is the feature that switches the area report on.
        String out = ProgramStartTest.runSpecial("EVALUATION_GROUPING", "zensus_arealist", "", AreaReport.class);
        // the areas that the evaluations of the open subject are given, after the empty one (no area)
        assertTrue(out, out.contains("AREAS: |Fakult\u00e4t I|\n"));
        // Kurs 2 lacks the five ratings: its lecturer gets no mean
        String text = PaperToResultsJobTest.pdfText(summary, true);
        // Lehrer1's line ends in the mean 8,35 (decimal comma); Lehrer2's line has the course name
        // in that place, since Kurs 2 has one rating only.
        assertTrue(text, text.matches("(?s).*Auswertung des Bereichs \"Fakult\u00e4t I\".*\nLehrer1, Lea +8,35\n.*\nLehrer2, Lea +Kurs 2\n.*"));
        assertTrue(PaperToResultsJobTest.pdfText(graph, true).contains("Platzierung"));
    }

    @Test(timeout = 200000)
    public void resetThatOnlyInvalidatesKeepsTheRatings() throws Exception
    {
        // Two resets with a hand-entered rating between them; the count checks which rating
        // survives.
        ProgramStartTest.runSpecial("", "zensus_reset", "", Reset.class);
        // the rating entered after the first reset (Bewertungen l\u00f6schen) outlives the second (entwerten only)
        assertEquals("[1]", CatalogJobTest.rows(DriverManager.getConnection(
                "jdbc:postgresql://localhost:5432/zensus_reset", "zensus", "zensus"), "SELECT COUNT(*) FROM rawdatavl"));
    }

    /**
     * Evaluation zur\u00fccksetzen in the running phase: with Bewertungen l\u00f6schen, then, after one
     * rating entered by hand, with Gedruckte Frageb\u00f6gen entwerten only.
     */
    public static class Reset extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            CentralJobs.newCatalog("Lehre");
            MailJobsTest.createCourses();
            ViewJobs.open(ViewJobs.perspective("Evaluationen"));
            ViewJobs.select("zensus");
            // The evaluation is put into the running phase first, the phase in which the reset is
            // done.
            CentralJobs.combo(EvaluationPhase.RUN.toString());
            CentralJobs.home();
            rate();
            // The first reset deletes ratings and asks first; answer confirms.
            reset("Bewertungen l\u00f6schen.");
            // the question whether to delete all ratings
            ViewJobs.answer();
            CentralJobs.closed();
            MailJobsTest.waitForActions();
            rate();
            // The second reset only invalidates printed questionnaires, and no answer is given
            // here.
            reset("Gedruckte Frageb\u00f6gen entwerten.");
            CentralJobs.closed();
            MailJobsTest.waitForActions();
        }

        private static void rate()
        {
            // Kurs 1 is rated once with three answers by hand, then the entry dialog is left
            // through Abbruch.
            ViewJobs.click(ViewJobs.menu("Evaluation", "Frageb\u00f6gen von Hand eingeben..."));
            CentralJobs.PaperAndRatings.rate("Kurs 1 (Lehrer1)", "2", "4", "1");
            ViewJobs.click(ViewJobs.button("Abbruch"));
            CentralJobs.closed();
        }

        private static void reset(String option)
        {
            // Opens the reset dialog, waits for it by its title, picks the option's button and
            // confirms with OK.
            ViewJobs.click(ViewJobs.button("Evaluation zur\u00fccksetzen"));
            CentralJobs.dialog("Evaluation Zur\u00fccksetzen");
            ViewJobs.click(ViewJobs.button(option));
            ViewJobs.click(ViewJobs.button("OK"));
        }
    }

    /** Datei > Einstellungen: prints the portal titles shown, then types a new one into the first title field. */
    public static class PortalTitle extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            MailJobsTest.openSettings();
            CentralJobs.dialog("Einstellungen");
            // Read on the event thread: each "Titel des Portals" label showing in the front window
            // adds the text of the component right after it in its parent's z-order, so the field
            // must be added straight after its label.
            System.out.println("TITLES: " + ViewJobs.edt(new Callable<String>()
            {
                @Override
                public String call()
                {
                    StringBuilder titles = new StringBuilder();
                    for (JLabel l : ViewJobs.showing(ViewJobs.front(), JLabel.class))
                    {
                        if ("Titel des Portals".equals(l.getText()))
                        {
                            Container parent = l.getParent();
                            titles.append(((JTextComponent) parent.getComponent(parent.getComponentZOrder(l) + 1)).getText()).append('|');
                        }
                    }
                    return titles.toString();
                }
            }));
            // The first field with that label gets the new title; OK stores it, and the background
            // work is waited for.
            ViewJobs.type("Titel des Portals", "Portal der Lehre");
            ViewJobs.click(ViewJobs.button("OK"));
            MailJobsTest.waitForActions();
        }
    }

    /**
     * Archiv > Evaluationen shown, the evaluation archived in Evaluationen, then Archiv >
     * Evaluationen shown again.
     */
    public static class ArchiveList extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            MailJobsTest.openPerspective(ArchiveTabs.class);
            ViewJobs.view(ArchiveManagementPanel.class);
            // Printed before archiving, to show the archive list empty.
            System.out.println("ARCHIVE0: " + ViewJobs.rows());
            ViewJobs.open(ViewJobs.perspective("Evaluationen"));
            ViewJobs.select("zensus");
            // The archive button sits on the actions tab of Evaluationen.
            ViewJobs.tab(Messages.getMessage("generic.ti.actions"));
            ViewJobs.click(ViewJobs.button("Evaluation archivieren"));
            // the question's long text stands in a scroll pane, whose arrows are the first buttons
            final JDialog question = ViewJobs.dialog();
            ViewJobs.edt(new Callable<Void>()
            {
                @Override
                public Void call()
                {
                    // Setting YES_OPTION on the question's JOptionPane answers it as Yes, without
                    // clicking any button of the dialog.
                    ViewJobs.all(question, JOptionPane.class, new ArrayList<JOptionPane>()).get(0).setValue(JOptionPane.YES_OPTION);
                    return null;
                }
            });
            MailJobsTest.waitForActions();
            // The archive is reopened after the background work, so ARCHIVE shows whether the
            // evaluation appears at once.
            MailJobsTest.openPerspective(ArchiveTabs.class);
            ViewJobs.view(ArchiveManagementPanel.class);
            System.out.println("ARCHIVE: " + ViewJobs.rows());
        }
    }

    /** Kommentare shown, then two ratings with comments entered by hand, then Kommentare shown again. */
    public static class CensorList extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            MailJobsTest.openPerspective(CommentsPageProvider.class);
            // Printed before any comment exists; COMMENTS0 is expected empty.
            System.out.println("COMMENTS0: " + ViewJobs.rows());
            // Two ratings with comments are entered by hand, then the list is shown again.
            DestilleCensorTest.ratingsWithComments();
            MailJobsTest.openPerspective(CommentsPageProvider.class);
            System.out.println("COMMENTS: " + ViewJobs.rows());
        }
    }

    /**
     * Dokumente: a PDF of the default subject (as the central server keeps it) shown in the list,
     * then exported into a folder.
     */
    public static class Documents extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            byte[] pdf = "%PDF-1.4 Handbuch".getBytes(StandardCharsets.ISO_8859_1);
            // The document is stored for the default subject with its byte count passed as its
            // size.
            StoredDocument.create("handbuch", Subject.getDefault(), "application/pdf", new ByteArrayInputStream(pdf), pdf.length,
                    "Handbuch zur Evaluation");
            MailJobsTest.openPerspective(DocumentSection.class);
            // The row must be selected for the export action to apply to it.
            ViewJobs.select("handbuch");
            System.out.println("DOCUMENTS: " + ViewJobs.rows());
            ViewJobs.tab(Messages.getMessage("generic.ti.actions"));
            ViewJobs.click(ViewJobs.button("Dokument exportieren"));
            // The folder is picked in the chooser through "Auswählen" before OK starts the export.
            CentralJobs.choose("Ausw\u00e4hlen", DOCUMENTS);
            ViewJobs.click(ViewJobs.button("OK"));
            CentralJobs.closed();
            MailJobsTest.waitForActions();
        }
    }

    /**
     * Area report (EVALUATION_GROUPING): two rated courses, the evaluation's area set under
     * Evaluation > Eigenschaften, then the wizard's areas listed and its overall report written.
     */
    public static class AreaReport extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            CentralJobs.newCatalog("Lehre");
            MailJobsTest.createCourses();
            ViewJobs.click(ViewJobs.menu("Evaluation", "Frageb\u00f6gen von Hand eingeben..."));
            // the report takes a course with five ratings at least (Minimalzahl Bewertungen)
            for (int i = 1; i <= 5; i++)
            {
                // i % 3 + 1 gives the first answers 2, 3, 1, 2, 3 for i = 1 to 5, so Kurs 1
                // reaches five ratings.
                CentralJobs.PaperAndRatings.rate("Kurs 1 (Lehrer1)", "" + (i % 3 + 1), "2", "1");
            }
            // Kurs 2 gets one rating, below the five the report takes, so its lecturer gets no
            // mean.
            CentralJobs.PaperAndRatings.rate("Kurs 2 (Lehrer2)", "1", "2", "1");
            ViewJobs.click(ViewJobs.button("Abbruch"));
            CentralJobs.closed();
            ViewJobs.click(ViewJobs.menu("Evaluation", "Eigenschaften..."));
            CentralJobs.dialog("Eigenschaften der Evaluation");
            // Sets the evaluation's area, which is then offered in the wizard.
            ViewJobs.type("Bereich", "Fakult\u00e4t I");
            ViewJobs.answer();
            CentralJobs.closed();
            CentralJobs.home();
            ViewJobs.click(ViewJobs.button("Auswertung f\u00fcr einen Bereich erzeugen"));
            CentralJobs.dialog("Auswertung f\u00fcr einen Bereich erzeugen");
            System.out.println("AREAS: " + ViewJobs.edt(new Callable<String>()
            {
                @Override
                public String call()
                {
                    // The first combo box showing in the wizard; each item is followed by '|', so
                    // the empty first item gives the leading '|' of "|Fakultät I|".
                    JComboBox box = ViewJobs.showing(ViewJobs.front(), JComboBox.class).get(0);
                    StringBuilder items = new StringBuilder();
                    for (int i = 0; i < box.getItemCount(); i++)
                    {
                        items.append(box.getItemAt(i)).append('|');
                    }
                    return items.toString();
                }
            }));
            CentralJobs.combo("Fakult\u00e4t I");
            MailJobsTest.next();
            // Gesamthistorie is chosen on the second page, before the last pages and the folder
            // for the report.
            ViewJobs.click(ViewJobs.button("Gesamthistorie"));
            MailJobsTest.next();
            MailJobsTest.next();
            CentralJobs.choose("Ausw\u00e4hlen", AREA);
            MailJobsTest.finish();
            // answerAll answers what shows once the report is written.
            ViewJobs.answerAll();
        }
    }
}
