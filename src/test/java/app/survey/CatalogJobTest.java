package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static app.survey.ViewJobs.answer;
import static app.survey.ViewJobs.button;
import static app.survey.ViewJobs.click;
import static app.survey.ViewJobs.edt;
import static app.survey.ViewJobs.front;
import static app.survey.ViewJobs.open;
import static app.survey.ViewJobs.pause;
import static app.survey.ViewJobs.perspective;
import static app.survey.ViewJobs.showing;

import de.talvano.zensus.Initializer;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Catalogs in the central program, started through its main on a fresh database (see
 * ProgramStartTest): the new-catalog wizard refuses an empty name, makes a catalog of three scaled
 * questions, the designer exports it to XML and imports that again as a second catalog
 * (CentralJobs.Catalogs); the designer in one session (Designer); the global token wizard
 * (TokenWizard); cover sheets printed for generic questionnaires (CoverSheets); the data check that
 * moves ratings from another evaluation's catalog to the matching one (Mismatch).
 */
public class CatalogJobTest
{
    private static final String DATABASE = "jdbc:postgresql://localhost:5432/zensus_catalogs";

    private static final File TOKENS = new File(CentralJobs.OUT, "tokenwizard");

    private static final File COVERS = new File(CentralJobs.OUT, "coversheets");

    private static final String DESIGNER = "jdbc:postgresql://localhost:5432/zensus_designer";

    @Test(timeout = 150000)
    public void catalogIsMadeExportedAndImportedAgain() throws Exception
    {
        ProgramStartTest.createDatabase("zensus_catalogs");
        File xml = new File(CentralJobs.OUT, "katalog.xml");
        CentralJobs.OUT.mkdirs();
        xml.delete();
        String out = ProgramStartTest.run(ZensusApplication.class, ".zensus.properties", "client.database=" + DATABASE, "",
                CentralJobs.Catalogs.class.getName());
        assertTrue(out, out.contains("\nDONE\n"));
        String rest = out.substring(out.indexOf("WINDOW: "));
        assertFalse(rest, rest.contains("Exception") || rest.contains(" FATAL "));
        assertTrue(out, out.contains("MESSAGE: Name darf nicht leer sein.\n"));
        // the second export, to the name without ".xml": asked about katalog.xml, it overwrites that
        assertTrue(out, out.contains("MESSAGE: Die Datei " + xml.getAbsolutePath() + " gibt es bereits."));
        assertFalse(out, out.contains("MESSAGE: Die Datei konnte nicht geschrieben werden."));

        String exported = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
        assertTrue(exported, exported.contains("<QUESTIONNAIRE NAME=\"Katalog Eins\" DESCRIPTION=\"Lehrevaluation\""));
        assertTrue(exported, exported.contains("<SCALEDQUESTION TEXT=\"Der Stoff ist gut gegliedert.\""));
        assertTrue(exported, exported.contains("MINTEXT=\"sehr gut\" MAXTEXT=\"sehr schlecht\" STEPS=\"5\""));

        Connection c = DriverManager.getConnection(DATABASE, "zensus", "zensus");
        assertEquals("[Katalog Eins, Katalog Zwei]", rows(c, "SELECT name FROM fragenkatalog ORDER BY name"));
        // each catalog holds the three questions under its block "Lehre"
        String questions = "SELECT k.name || ': ' || f.textrep FROM fragenkatalog k, questionblock b, frage f"
                + " WHERE b.parentid=k.topblockid AND f.questionblockid=b.id AND f.typ=3 ORDER BY k.name, f.reihenfolge";
        assertEquals("[Katalog Eins: Die Vorlesung ist verständlich., Katalog Eins: Die Folien sind hilfreich.,"
                + " Katalog Eins: Der Stoff ist gut gegliedert., Katalog Zwei: Die Vorlesung ist verständlich.,"
                + " Katalog Zwei: Die Folien sind hilfreich., Katalog Zwei: Der Stoff ist gut gegliedert.]", rows(c, questions));
        c.close();
    }

    @Test(timeout = 150000)
    public void designerSavesEveryKindOfQuestionTwiceInOneSession() throws Exception
    {
        ProgramStartTest.createDatabase("zensus_designer");
        CentralJobs.OUT.mkdirs();
        new File(CentralJobs.OUT, "katalog.xml").delete();
        String out = ProgramStartTest.run(ZensusApplication.class, ".zensus.properties", "client.database=" + DESIGNER, "",
                Designer.class.getName());
        assertTrue(out, out.contains("\nDONE\n"));
        // only the save that the database refused fails, and it is reported
        assertTrue(out, out.contains("SAVED refused: Fehler\n"));
        assertFalse(out, out.contains("SAVED first:") || out.contains("SAVED again:"));
        assertTrue(out, out.contains("RANGE SELECTED: true\n"));
        assertTrue(out, out.contains("CATALOG NODE: Katalog Zwei, Katalog Zwei, false; Die Zeit ist gut., true; Was hat Ihnen gefallen?; true\n"));
        assertTrue(out, out.contains("FORMAT: ##\n"));
        assertTrue(out, out.contains("DELETED: []\n"));
        String rest = out.substring(out.indexOf("SAVED again"));
        assertFalse(rest, rest.contains("Exception") || rest.contains(" FATAL "));

        Connection c = DriverManager.getConnection(DESIGNER, "zensus", "zensus");
        assertEquals("[Katalog Eins, Katalog Zwei]", rows(c, "SELECT name FROM fragenkatalog ORDER BY name"));
        String questions = "SELECT f.typ, f.textrep, f.minval, f.maxval, f.gewicht FROM fragenkatalog k, questionblock b, frage f"
                + " WHERE b.parentid=k.topblockid AND f.questionblockid=b.id AND k.name='%s' ORDER BY f.reihenfolge";
        String first = rows(c, String.format(questions, "Katalog Eins"));
        assertEquals("[4 Lehre null null null, 3 Die Vorlesung ist verständlich. null null 1, 3 Die Folien sind hilfreich. null null 1,"
                + " 3 Der Stoff ist gut gegliedert. null null 1, 2 Wie viele Kinder? 0 9999999 0, 2 Wie alt sind Sie? 1 99 0, 0 Welches Fach? 0 null 1,"
                + " 1 Was fehlt? 0 7 null, 3 Der Raum ist gut. null null 1, 3 Die Zeit ist gut. null null 1]", first);
        assertEquals(first, rows(c, String.format(questions, "Katalog Zwei")));
        assertEquals("[##, ##]", rows(c, "SELECT att FROM frageatt WHERE attid='numq.format'"));
        c.close();
    }

    @Test(timeout = 150000)
    public void tokenWizardSummarizesAndItsFileNamesTheEvaluation() throws Exception
    {
        ProgramStartTest.createDatabase("zensus_tokenwizard");
        File file = new File(TOKENS, "tokens.txt");
        TOKENS.mkdirs();
        file.delete();
        String out = ProgramStartTest.run(ZensusApplication.class, ".zensus.properties",
                "client.database=jdbc:postgresql://localhost:5432/zensus_tokenwizard", "", TokenWizard.class.getName());
        assertTrue(out, out.contains("\nDONE\n"));
        assertTrue(out, out.contains("SUMMARY: Anzahl Tokens: 3 Verfahren: Tokens als Textdatei speichern Dateiname: " + file.getAbsolutePath() + "\n"));
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        assertEquals("Tokens f\u00fcr : Sommer", lines.get(0));
        Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/zensus_tokenwizard", "zensus", "zensus");
        assertEquals(rows(c, "SELECT textrep FROM token ORDER BY textrep COLLATE \"C\""), new TreeSet<String>(lines.subList(2, lines.size())).toString());
        c.close();
    }

    @Test(timeout = 150000)
    public void coverSheetsOfTheChosenCoursesPrintBehindTheCheck() throws Exception
    {
        for (File f : new File(COVERS, "sheets").listFiles() == null ? new File[0] : new File(COVERS, "sheets").listFiles())
        {
            f.delete();
        }
        ProgramStartTest.runSpecial("GENERIC_QUESTIONNAIRES", "zensus_coversheets", "", CoverSheets.class);
        StringBuilder text = new StringBuilder();
        for (File pdf : new TreeSet<File>(Arrays.asList(new File(COVERS, "sheets").listFiles())))
        {
            text.append(PaperToResultsJobTest.pdfText(pdf, false).replaceAll("\\s+", " ").trim()).append('\n');
        }
        assertEquals("Seite 1 von 1 Deckblatt zur Veranstaltung \u201eAnalysis I\u201c Fragebogen: Generisch 2.1\n"
                + "Seite 1 von 1 Deckblatt zur Veranstaltung \u201eLineare Algebra\u201c Fragebogen: Generisch 3.1\n", text.toString());
    }

    @Test(timeout = 150000)
    public void mismatchedCatalogsRatingsMoveInTheOpenEvaluationOnly() throws Exception
    {
        String out = ProgramStartTest.runSpecial("", "zensus_mismatch", "", Mismatch.class);
        // the course of the open evaluation rates the matching catalog's question now; the other
        // evaluation's course keeps its rating on its own catalog's question
        assertTrue(out, out.contains("RATINGS: [9301 9402 2, 9302 9401 3]\n"));
    }

    /**
     * The designer in one session: a number, a choice, a free-text and a scaled question are added
     * to a catalog and saved; the designer is opened again and a question added and saved, once
     * while the database refuses it and once more; the answer-range view selects a range between
     * two switches of the view; the catalog is exported and imported (Catalogs); the second
     * catalog's own node is selected, and a question added there after the views (catalogNode).
     * A throwaway catalog is deleted from the catalog list first (delete).
     */
    public static class Designer extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            CentralJobs.newCatalog("Wegwerfkatalog");
            CentralJobs.newCatalog("Katalog Eins");
            delete();
            format();
            open(perspective(Messages.getMessage("catalogdesigner.bt.perspective.name")));
            add("qcstructureview.tt.newnumberquestion", "Wie alt sind Sie?", "1", "99");
            add("qcstructureview.tt.newmultiplechoicequestion", "Welches Fach?", "Mathematik\nPhysik");
            add("qcstructureview.tt.newfreetextquestion", "Was fehlt?");
            add("qcstructureview.tt.newscaledquestion", "Der Raum ist gut.");
            save("first");
            // the program's own database, by a connection of the job's own
            Connection pooled = Initializer.getDataModel().getConnection();
            Connection c = DriverManager.getConnection(pooled.getMetaData().getURL(), "zensus", "zensus");
            Initializer.getDataModel().returnConnection(pooled, null);
            c.createStatement().execute("ALTER TABLE frage ADD CONSTRAINT refused CHECK (textrep <> 'Kaputt')");
            add("qcstructureview.tt.newfreetextquestion", "Kaputt");
            save("refused");
            c.createStatement().execute("ALTER TABLE frage DROP CONSTRAINT refused");
            c.close();
            add("qcstructureview.tt.newscaledquestion", "Die Zeit ist gut.");
            save("again");

            open(perspective(Messages.getMessage("catalogdesigner.bt.perspective.name")));
            MailJobsTest.waitForActions();
            click(button("Antwortbereichssicht"));
            edt(new Callable<Void>()
            {
                @Override
                public Void call()
                {
                    showing(MainFrame.getMainWindow(), JTable.class).get(0).changeSelection(0, 0, false, false);
                    return null;
                }
            });
            click(button(Messages.getMessage("qcstructureview.name")));
            click(button("Antwortbereichssicht"));
            System.out.println("RANGE SELECTED: " + button("Antwortbereich \u00e4ndern").isEnabled());
            CentralJobs.home();
            CentralJobs.Catalogs.exportAndImport();
            catalogNode();
        }

        /**
         * Two catalogs: the second, clicked in the catalog list, shows in the tree at once; its own
         * node shows its fields and offers no merge; a question is selected after it, the views
         * switch and back to the structure, a free-text question is added at the catalog's node and
         * the designer is left. Prints "CATALOG NODE: tree's catalog, first field, merge offered;
         * selected question, merge offered; selected after the add; designer left".
         */
        private static void catalogNode() throws Exception
        {
            open(perspective(Messages.getMessage("catalogdesigner.bt.perspective.name")));
            MailJobsTest.waitForActions();
            click(button(Messages.getMessage("qcstructureview.name")));
            String merge = Messages.getMessage("qcstructureview.tt.createquestionblock");
            final JTree tree = edt(new Callable<JTree>()
            {
                @Override
                public JTree call()
                {
                    return showing(MainFrame.getMainWindow(), JTree.class).get(0);
                }
            });
            String shown = edt(new Callable<String>()
            {
                @Override
                public String call()
                {
                    showing(MainFrame.getMainWindow(), JList.class).get(0).setSelectedIndex(1);
                    tree.setSelectionRow(0);
                    return tree.getPathForRow(0).getLastPathComponent() + ", "
                            + showing(MainFrame.getMainWindow(), JTextComponent.class).get(0).getText();
                }
            }) + ", " + CentralJobs.hasButton(merge);
            shown += "; " + edt(new Callable<Object>()
            {
                @Override
                public Object call()
                {
                    for (int i = 0; i < tree.getRowCount(); i++)
                    {
                        tree.expandRow(i);
                    }
                    tree.setSelectionRow(tree.getRowCount() - 1);
                    return tree.getSelectionPath().getLastPathComponent();
                }
            }) + ", " + CentralJobs.hasButton(merge);
            for (String view : new String[] { "Antwortbereichssicht", "Papiersicht", "Rankingsicht", "Onlinesicht" })
            {
                click(button(view));
            }
            click(button(Messages.getMessage("qcstructureview.name")));
            edt(new Callable<Void>()
            {
                @Override
                public Void call()
                {
                    tree.setSelectionRow(0);
                    return null;
                }
            });
            click(button(Messages.getMessage("qcstructureview.tt.newfreetextquestion")));
            CentralJobs.typeAt(0, "Was hat Ihnen gefallen?");
            answer();
            shown += "; " + edt(new Callable<Object>()
            {
                @Override
                public Object call()
                {
                    return tree.getSelectionPath().getLastPathComponent();
                }
            });
            CentralJobs.home();
            MailJobsTest.waitForActions();
            System.out.println("CATALOG NODE: " + shown + "; " + !tree.isShowing());
        }

        /**
         * The first catalog, clicked in the catalog list, is deleted (confirmed) and the designer
         * left; prints the tree's rows after the delete as "DELETED: [rows]".
         */
        private static void delete() throws Exception
        {
            openAtLast();
            CentralJobs.selectFirst();
            click(button("Fragenkatalog(e) l\u00f6schen"));
            answer();
            System.out.println("DELETED: " + edt(new Callable<Object>()
            {
                @Override
                public Object call()
                {
                    JTree tree = showing(MainFrame.getMainWindow(), JTree.class).get(0);
                    List<Object> rows = new ArrayList<Object>();
                    for (int i = 0; i < tree.getRowCount(); i++)
                    {
                        rows.add(tree.getPathForRow(i).getLastPathComponent());
                    }
                    return rows;
                }
            }));
            CentralJobs.home();
            MailJobsTest.waitForActions();
        }

        /** Opens the designer and adds a question of the toolbar button's kind after the tree's last element. */
        private static void add(String tooltip, String... texts) throws Exception
        {
            openAtLast();
            click(button(Messages.getMessage(tooltip)));
            for (int i = 0; i < texts.length; i++)
            {
                CentralJobs.typeAt(i, texts[i]);
            }
            answer();
        }

        /** Opens the designer and selects the tree's last element. */
        private static void openAtLast() throws Exception
        {
            open(perspective(Messages.getMessage("catalogdesigner.bt.perspective.name")));
            // the designer loads its catalogs as an action, after the save that leaving it started
            MailJobsTest.waitForActions();
            edt(new Callable<Void>()
            {
                @Override
                public Void call()
                {
                    JTree tree = showing(MainFrame.getMainWindow(), JTree.class).get(0);
                    for (int i = 0; i < tree.getRowCount(); i++)
                    {
                        tree.expandRow(i);
                    }
                    tree.setSelectionRow(tree.getRowCount() - 1);
                    return null;
                }
            });
        }

        /**
         * The session's first number question, of the format "##", is saved; the designer opened
         * again shows its format as "FORMAT: text" (its editor's first number question).
         */
        private static void format() throws Exception
        {
            add("qcstructureview.tt.newnumberquestion", "Wie viele Kinder?", "0", "99", "", "##");
            save("format");
            openAtLast();
            System.out.println("FORMAT: " + ViewJobs.field("<html>Format</html>").getText());
        }

        /** Goes back to the start screen, which saves; prints each dialog that follows as "SAVED name: title". */
        private static void save(final String name)
        {
            CentralJobs.home();
            // the save runs as an action: until the action runner waits on its queue again, or the save shows its error
            CentralJobs.await(new Callable<Boolean>()
            {
                @Override
                public Boolean call()
                {
                    return front() instanceof JDialog || !MailJobsTest.busy();
                }
            }, "save");
            System.out.println("SAVED " + name);
            while (edt(new Callable<Boolean>()
            {
                @Override
                public Boolean call()
                {
                    Window front = front();
                    if (front instanceof JDialog)
                    {
                        System.out.println("SAVED " + name + ": " + ((JDialog) front).getTitle());
                        front.dispose();
                    }
                    return front instanceof JDialog;
                }
            }))
            {
                pause(500);
            }
        }
    }

    /** The renamed evaluation's global token wizard writes three tokens to a text file; prints its summary page as "SUMMARY: text". */
    public static class TokenWizard extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            open(perspective("Evaluationen"));
            ViewJobs.select("zensus");
            ViewJobs.type("Name:", "Sommer");
            ViewJobs.select("Sommer");
            CentralJobs.home();
            click(button("Tokens erzeugen"));
            CentralJobs.dialog("Tokens erzeugen");
            click(button("Feste Anzahl von Tokens"));
            click(button("Weiter >"));
            CentralJobs.typeAt(0, "3");
            click(button("Weiter >"));
            click(button("Tokens als Textdatei speichern"));
            click(button("Weiter >"));
            CentralJobs.choose("Auswählen", new File(TOKENS, "tokens.txt"));
            click(button("Weiter >"));
            System.out.println("SUMMARY: " + edt(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    JEditorPane pane = showing(front(), JEditorPane.class).get(0);
                    return pane.getDocument().getText(0, pane.getDocument().getLength()).trim().replaceAll("\\s+", " ");
                }
            }));
            click(button("Fertig"));
            CentralJobs.closed();
            CentralJobs.files(TOKENS, 1);
            // the tokens are made and written by an action
            MailJobsTest.waitForActions();
        }
    }

    /**
     * Cover sheets (feature GENERIC_QUESTIONNAIRES): a catalog is published for generic
     * questionnaires, a generic questionnaire gets it and is printed, two courses without catalogs
     * get their cover sheets from the course list (Veranstaltungen verwalten).
     */
    public static class CoverSheets extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            CentralJobs.newCatalog("Katalog Eins");
            open(perspective("Generische Frageb\u00f6gen"));
            ViewJobs.view(CatalogueManagementPanel.class);
            ViewJobs.select("Katalog Eins");
            ViewJobs.tab(Messages.getMessage("generic.ti.actions"));
            click(button("Veröffentlichen"));
            // the catalog is published by an action; the questionnaire's list below offers it once done
            MailJobsTest.waitForActions();
            ViewJobs.answerAll();
            ViewJobs.view(GenericQuestionnaireDialog2.class);
            ViewJobs.type("Name:", "Generisch");
            click(button("Fragebogen anlegen"));
            ViewJobs.view(GenericQuestionnaireManager.class);
            ViewJobs.select("Generisch");
            ViewJobs.tab("Fragenkataloge");
            CentralJobs.selectFirst();
            CentralJobs.clickIn(TransferPanel.class, 0);
            ViewJobs.tab(Messages.getMessage("generic.ti.actions"));
            click(button("Generischen Fragebogen erzeugen"));
            print(new File(COVERS, "generic"));

            open(perspective("Stammdaten"));
            // the hint on the empty course list shows through the dialog runner, a moment later
            ViewJobs.dialog();
            ViewJobs.answerAll();
            ViewJobs.view(CreateEventTypeAction.class);
            ViewJobs.type("Name:", "Vorlesung");
            click(button("Veranstaltungstyp anlegen"));
            ViewJobs.view(PersonEditor.class);
            ViewJobs.type("Nachname:", "Lehmann");
            click(button("Person anlegen"));
            ViewJobs.view(CreateCourseTask.class);
            for (String course : new String[] { "Analysis I", "Lineare Algebra" })
            {
                ViewJobs.type("Name:", course);
                click(button("Veranstaltung anlegen"));
            }
            ViewJobs.view(EventManager.class);
            ViewJobs.select(null);
            edt(new Callable<Void>()
            {
                @Override
                public Void call()
                {
                    showing(MainFrame.getMainWindow(), JTable.class).get(0).selectAll();
                    return null;
                }
            });
            pause(500);
            click(button("Deckblatt erzeugen"));
            print(new File(COVERS, "sheets"));
        }

        /** Prints the real sheets of the dialog that shows to the folder. */
        private static void print(File folder) throws Exception
        {
            folder.mkdirs();
            ViewJobs.dialog();
            CentralJobs.choose("Auswählen", folder);
            click(button("Echter Bogen"));
            click(button("OK"));
            CentralJobs.closed();
            // the sheets are printed by an action after the dialog closes
            MailJobsTest.waitForActions();
        }
    }

    /**
     * The data check for catalogs of another evaluation (CatalogMismatchReport), run for real: a
     * course type of the open evaluation uses catalog "Alt" of a second evaluation, the open
     * evaluation has a catalog "Alt" of its own; both evaluations have a course with a rating on
     * the foreign catalog's question. Prints "RATINGS: [course question count, ...]".
     */
    public static class Mismatch extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            Evaluation2 open = MainFrame.requireOpenEvaluation();
            int a = open.getId().intValue();
            Connection pooled = Initializer.getDataModel().getConnection();
            Connection c = DriverManager.getConnection(pooled.getMetaData().getURL(), "zensus", "zensus");
            Initializer.getDataModel().returnConnection(pooled, null);
            String[] inserts = {
                "INSERT INTO evaluation SELECT 9000, 'Andere', laeuft, fachid, globalevalid, finishdate, onlinestatus, archived,"
                        + " free1, free2, free3, globalevalnameaddon, grouping FROM evaluation WHERE id=" + a,
                "INSERT INTO questionblock (id, parentid, place, randomized) VALUES (9101, NULL, 0, false), (9102, NULL, 0, false)",
                "INSERT INTO fragenkatalog (id, name, evalid, topblockid, place) VALUES (9201, 'Alt', 9000, 9101, 0), (9202, 'Alt', " + a + ", 9102, 0)",
                "INSERT INTO frage (id, textrep, typ, reihenfolge, publicrep, tutor, zwang, questionblockid)"
                        + " VALUES (9401, 'Was fehlt?', 1, 0, 0, 0, 0, 9101), (9402, 'Was fehlt?', 1, 0, 0, 0, 0, 9102)",
                "INSERT INTO linkedcatalogs (evalid, catalogid, place) VALUES (9000, 9201, 0), (" + a + ", 9202, 0)",
                "INSERT INTO vatyp (id, name, evalid) VALUES (9501, 'Vorlesung', " + a + ")",
                "INSERT INTO defaultcatalog (vatyp, fragenkatalog, reihenfolge) VALUES (9501, 9201, 0)",
                "INSERT INTO veranstaltung (id, name, kvvid, private, evalid, typ) VALUES (9301, 'Hier', 'h', 0, " + a + ", 9501),"
                        + " (9302, 'Dort', 'd', 0, 9000, NULL)",
                "INSERT INTO bewertung (veranstaltungid, personid, antwort, klickfrageid, anzahl) VALUES (9301, 0, 'x', 9401, 2),"
                        + " (9302, 0, 'x', 9401, 3)" };
            for (String sql : inserts)
            {
                c.createStatement().execute(sql);
            }
            open.reloadCatalogs();
            new CatalogMismatchReport().setVisible(false);
            System.out.println("RATINGS: " + rows(c, "SELECT veranstaltungid, klickfrageid, anzahl FROM bewertung ORDER BY veranstaltungid"));
            c.close();
        }
    }

    static String rows(Connection c, String sql) throws Exception
    {
        List<String> rows = new ArrayList<String>();
        ResultSet rs = c.createStatement().executeQuery(sql);
        while (rs.next())
        {
            StringBuilder row = new StringBuilder(rs.getString(1));
            for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++)
            {
                row.append(' ').append(rs.getString(i));
            }
            rows.add(row.toString());
        }
        return rows.toString();
    }
}
