package app.survey;

import static app.survey.CentralJobs.combo;
import static app.survey.ViewJobs.answerAll;
import static app.survey.ViewJobs.button;
import static app.survey.ViewJobs.click;
import static app.survey.ViewJobs.open;
import static app.survey.ViewJobs.pause;
import static app.survey.ViewJobs.perspective;
import static app.survey.ViewJobs.rows;
import static app.survey.ViewJobs.select;
import static app.survey.ViewJobs.type;
import static app.survey.ViewJobs.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

/**
 * Licensed specials of the central program, switched on by test code (ProgramStartTest.runWithFeatures):
 * the HILVE-II catalog and the secretariats.
 */
public class HilveSecretariatTest
{
    private static final String DATABASE = "jdbc:postgresql://localhost:5432/zensus_";

    @Test(timeout = 170000)
    public void hilveCatalogIsCreatedAndTakenIntoTheEvaluation() throws Exception
    {
        ProgramStartTest.runSpecial("INVENTAR_HILVE2", "zensus_hilve", "", Hilve.class);
        Connection c = DriverManager.getConnection(DATABASE + "hilve", "zensus", "zensus");
        // 49 scaled questions, two of choice, a caption and three free texts, weighted as new questions are
        assertEquals("[0 2 1, 1 3 null, 3 49 1, 4 1 null]", CatalogJobTest.rows(c, "SELECT typ, COUNT(*), MAX(gewicht) FROM frage, questionblock, fragenkatalog"
                + " WHERE questionblock.id=frage.questionblockid AND fragenkatalog.topblockid=questionblock.parentid AND fragenkatalog.name='HILVE II'"
                + " GROUP BY typ ORDER BY typ"));
        assertEquals("[Der inhaltliche Aufbau der Veranstaltung ist logisch/nachvollziehbar. 7]", CatalogJobTest.rows(c,
                "SELECT textrep, steps FROM frage, antwortrange WHERE antwortrange.id=antwortrangeid AND reihenfolge=1"));
        assertEquals("[zensus HILVE II]", CatalogJobTest.rows(c, "SELECT evaluation.name, fragenkatalog.name FROM linkedcatalogs, evaluation, fragenkatalog"
                + " WHERE evaluation.id=linkedcatalogs.evalid AND fragenkatalog.id=catalogid"));
        c.close();
    }

    @Test(timeout = 170000)
    public void peopleAreAssignedToSecretariats() throws Exception
    {
        String out = ProgramStartTest.runSpecial("SEKRETARIATE", "zensus_secretariats", "", Secretariats.class);
        // the list of people shows the secretariat of each
        assertTrue(out, out.contains("LIST: [|Bert|Krause||Haus B|true|, |Anna|Lehmann||Haus A|true|]"));
        Connection c = DriverManager.getConnection(DATABASE + "secretariats", "zensus", "zensus");
        assertEquals("[Haus A, Haus B]", CatalogJobTest.rows(c, "SELECT ort FROM sekretariat ORDER BY ort"));
        assertEquals("[Krause Haus B, Lehmann Haus B]",
                CatalogJobTest.rows(c, "SELECT name, ort FROM person LEFT JOIN sekretariat ON sekretariat.id=person.sekretariat ORDER BY name"));
        c.close();
    }

    /** HILVE-II: the catalog is made through its perspective's button, then taken into the open evaluation ("ja"). */
    public static class Hilve extends ViewJobs.Job
    {
        @Override
        void drive()
        {
            open(perspective("HILVE-II"));
            click(button("HILVE-II-Katalog anlegen"));
            // once the catalog stands, it may be taken into the open evaluation
            for (int i = 0; i < 100 && !button("ja").isEnabled(); i++)
            {
                pause(300);
            }
            click(button("ja"));
        }
    }

    /** Secretariats: two are made, a person is added to each, then the first moves to the second. */
    public static class Secretariats extends ViewJobs.Job
    {
        @Override
        void drive()
        {
            open(perspective("Stammdaten"));
            // the hint on the empty course list shows through the dialog runner, a moment later
            ViewJobs.dialog();
            answerAll();
            view(CreateSecretariatTask.class);
            for (String place : new String[] { "Haus A", "Haus B" })
            {
                type("Ort:", place);
                click(button("Sekretariat anlegen"));
                answerAll();
            }
            view(PersonEditor.class);
            for (String[] person : new String[][] { { "Anna", "Lehmann", "Haus A" }, { "Bert", "Krause", "Haus B" } })
            {
                type("Vorname:", person[0]);
                type("Nachname:", person[1]);
                combo(person[2]);
                click(button("Person anlegen"));
                answerAll();
            }
            view(PersonAdminPage.class);
            System.out.println("LIST: " + rows());
            select("Lehmann");
            combo("Haus B");
            // leaving the row stores it
            select("Krause");
        }
    }
}
