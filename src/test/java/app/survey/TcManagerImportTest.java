/*
 * Drives the TC-Manager import in a started program and checks the result in the database. The
 * test writes a two-course CSV export and starts the program with ImportJob, which steps through
 * the wizard, prints the courses it finds, selects all of them and finishes. The test then checks
 * that printed list and reads the imported courses and their attributes from PostgreSQL.
 */
package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;

import org.junit.Test;

/**
 * TC-Manager import (feature TC_MANAGER, switched on by the test): the courses of an export file
 * that the setting tcmanager.export names are queried, all taken and imported into the open
 * evaluation (ImportJob).
 */
public class TcManagerImportTest
{
    /**
     * Read from the system property tcmanager.database; it is passed to the program start and also
     * forms DATABASE, which the assertions query.
     */
    private static final String NAME = System.getProperty("tcmanager.database", "zensus_tcmanager");

    private static final String DATABASE = "jdbc:postgresql://localhost:5432/" + NAME;

    @Test(timeout = 150000)
    public void coursesOfTheExportAreImported() throws Exception
    {
        File export = File.createTempFile("tcm", ".csv");
        // Semicolon-separated with a header row; the third column is expected to end up in free2,
        // as the first query checks.
        Files.write(export.toPath(), "Kursnummer;Titel;Fachbereich\n101;Statistik I;Mathematik\n102;Ethik;Philosophie\n"
                .getBytes(StandardCharsets.UTF_8));
        String out = ProgramStartTest.runSpecial("TC_MANAGER", NAME, "\ntcmanager.export=" + export, ImportJob.class);
        // ImportJob prints the source list's items, each as course number and title, in the order
        // of the file.
        assertTrue(out, out.contains("FOUND: [101 Statistik I, 102 Ethik]\n"));

        Connection c = DriverManager.getConnection(DATABASE, "zensus", "zensus");
        // Each course is joined with its lecturer and type. With no lecturer in the file, each
        // course is expected to be linked to the person Keiner and the type Kurs.
        assertEquals("[101|Statistik I|Mathematik|Keiner|Kurs, 102|Ethik|Philosophie|Keiner|Kurs]", CatalogJobTest.rows(c,
                "SELECT v.kvvid || '|' || v.name || '|' || v.free2 || '|' || p.name || '|' || t.name FROM veranstaltung v, person p, vatyp t"
                + " WHERE p.id=v.dozentid AND t.id=v.typ ORDER BY v.kvvid"));
        // Each imported course keeps its course number as the value of the TC-Manager attribute.
        assertEquals("[101, 102]", CatalogJobTest.rows(c, "SELECT att FROM vaatt WHERE attid='"
                + EventAttribute.TC_MANAGER_VL_ID.getIndex() + "' ORDER BY att"));
        c.close();
    }

    /** Opens the TC-Manager perspective, queries, takes every course found and finishes the wizard. */
    public static final class ImportJob extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            ViewJobs.open(ViewJobs.perspective("TC-Manager"));
            ViewJobs.click(ViewJobs.button("TC-Manager-Import"));
            CentralJobs.dialog("Import aus dem TC-Manager");
            ViewJobs.click(ViewJobs.button(Messages.getMessage("wizard.bt.next")));
            // The course list appears only after the query that Next starts, so the job polls for
            // it instead of waiting a fixed time.
            CentralJobs.await(new Callable<Boolean>()
            {
                @Override
                public Boolean call()
                {
                    return !ViewJobs.showing(ViewJobs.front(), TransferPanel.class).isEmpty();
                }
            }, "course list");
            // Runs on the event thread because it reads and changes Swing components; the button
            // it returns is clicked afterwards through click.
            ViewJobs.click(ViewJobs.edt(new Callable<AbstractButton>()
            {
                @Override
                public AbstractButton call()
                {
                    TransferPanel panel = ViewJobs.showing(ViewJobs.front(), TransferPanel.class).get(0);
                    System.out.println("FOUND: " + ((ObservableListModel) panel.sourceList.getModel()).getItems());
                    // Selects rows 0 to size-1, so every course found is moved across.
                    panel.sourceList.setSelectionInterval(0, panel.sourceList.getModel().getSize() - 1);
                    // Only the panel's direct children are checked, and the first button found is
                    // taken.
                    for (Component b : panel.getComponents())
                    {
                        if (b instanceof JButton)
                        {
                            return (JButton) b; // the arrow to the selection
                        }
                    }
                    throw new IllegalStateException("no arrow");
                }
            }));
            ViewJobs.click(ViewJobs.button(Messages.getMessage("generic.bt.finish")));
            // Waits until the wizard dialog has closed before waiting for the import action.
            CentralJobs.closed();
            // the import runs as an action after the wizard closes
            MailJobsTest.waitForActions();
        }
    }
}
