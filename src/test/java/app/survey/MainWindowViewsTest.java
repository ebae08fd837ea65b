package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The views of the central and the admin program's main windows, each program started through its
 * main (see ProgramStartTest) on a fresh database and driven by a job of ViewJobs.
 */
public class MainWindowViewsTest
{
    private static final String DATABASE = "jdbc:postgresql://localhost:5432/zensus_views";

    private static final String CENTRAL = ".zensus.properties";

    private static String centralViews;

    @BeforeClass
    public static void openEveryViewOfTheCentralProgramOnAFreshDatabase() throws Exception
    {
        ProgramStartTest.createDatabase("zensus_views");
        centralViews = ProgramStartTest.run(ZensusApplication.class, CENTRAL, "client.database=" + DATABASE, "",
                ViewJobs.OpenEveryView.class.getName());
    }

    /** What the job printed once the main window showed, checked to hold no exception. */
    private static String afterWindow(String out)
    {
        assertTrue(out, out.contains("\nDONE\n"));
        String rest = out.substring(out.indexOf("WINDOW: "));
        assertFalse(rest, rest.contains("Exception") || rest.contains(" ERROR ") || rest.contains(" FATAL "));
        return rest;
    }

    @Test
    public void everyViewOfTheCentralProgramOpens() throws Exception
    {
        String out = afterWindow(centralViews);
        for (String view : new String[] { "Stammdaten", "Fragenkataloge verwalten", "Katalog", "Verkn\u00fcpfung",
                "E-Mail", "Portal", "Auswertungen", "Archiv", "Evaluationen", "\u00dcbersicht" })
        {
            assertTrue(out, out.contains("VIEW: " + view + "\n"));
        }
        // without a licence none of the licensed specials (lottery, Destille, imports, ...) is there
        assertEquals(out, 10, out.split("VIEW: ").length - 1);
    }

    @Test(timeout = 120000)
    public void everyViewOfTheAdminProgramOpens() throws Exception
    {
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
        assertTrue(out, out.matches("(?s).*TITLE: [^\n]* - Zweite\n.*"));
        assertTrue(out, out.contains("zensus||Keiner|" + EvaluationPhase.ANALYZE + "|"));
        Connection c = DriverManager.getConnection(DATABASE, "zensus", "zensus");
        ResultSet rs = c.createStatement().executeQuery("SELECT laeuft FROM evaluation WHERE name='zensus'");
        assertTrue(rs.next());
        assertEquals(EvaluationPhase.ANALYZE.getStep(), rs.getInt(1));
        c.close();
    }
}
