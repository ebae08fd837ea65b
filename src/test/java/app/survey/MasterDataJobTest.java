/*
 * Runs the program's main against a freshly created PostgreSQL database with a named view job,
 * then checks both the printed output of that run and the rows the job left behind. Each test uses
 * its own database name, so the tests share no stored data. The nested CourseEdit job is handed to
 * the run by class name; its drive() adds types, categories, people and a course through the
 * views, prints the selected combo values and then changes them. names() turns a query's first
 * column into one list string, so a whole expected result compares in a single assertEquals.
 */
package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;

import org.junit.Test;

/**
 * Stammdaten of the central program, started through its main on a fresh database (see
 * ProgramStartTest): three course types, categories, people and courses are added, the first of
 * each renamed in its list and the last deleted (ViewJobs.MasterData).
 */
public class MasterDataJobTest
{
    /**
     * Must name the same database that createDatabase("zensus_masterdata") creates, or the SQL
     * checks below would read a different store than the run wrote to.
     */
    private static final String DATABASE = "jdbc:postgresql://localhost:5432/zensus_masterdata";

    @Test(timeout = 150000)
    public void masterDataIsAddedEditedAndDeleted() throws Exception
    {
        ProgramStartTest.createDatabase("zensus_masterdata");
        String out = ProgramStartTest.run(ZensusApplication.class, ".zensus.properties", "client.database=" + DATABASE, "",
                ViewJobs.MasterData.class.getName());
        assertTrue(out, out.contains("\nDONE\n"));
        // Only output from the first "WINDOW: " marker onward is searched for error words; if the
        // marker is missing, substring(-1) throws and the test fails here.
        String rest = out.substring(out.indexOf("WINDOW: "));
        assertFalse(rest, rest.contains("Exception") || rest.contains(" ERROR ") || rest.contains(" FATAL "));

        // an empty name gets the code's own message
        assertTrue(out, out.contains("MESSAGE: " + Messages.get("abstracteditor.er.maynotbeempty", "Name") + "\nLIST Typ"));
        // Unlike its neighbours, this expected text is a literal rather than a Messages lookup, so
        // rewording the category message in the program also needs a change here.
        assertTrue(out, out.contains("MESSAGE: Die Kategorie braucht einen Namen.\nLIST Kategorie"));
        assertTrue(out, out.contains("MESSAGE: " + Messages.get("abstracteditor.er.maynotbeempty", "Nachname") + "\nLIST Person"));
        assertTrue(out, out.contains("MESSAGE: " + Messages.get("abstracteditor.er.maynotbeempty", "Name") + "\nLIST Kurs"));

        // the lists: three added, the first renamed, the last deleted
        assertTrue(out, out.contains("LIST Typ: [Typ1||, Typ2||, Typ3||]"));
        // Worked case: Typ1, Typ2 and Typ3 are added, Typ1 is renamed to TypX and Typ3 is deleted,
        // which leaves the list showing [Typ2||, TypX||].
        assertTrue(out, out.contains("DELETED Typ: [Typ2||, TypX||]"));
        assertTrue(out, out.contains("DELETED Kategorie: [Allgemein|1||0|, KategorieX|3||0|, Kategorie2|4||0|]"));
        assertTrue(out, out.contains("DELETED Person: [|Vor2|Person2||true|, |Vor1|PersonX||true|]"));
        assertTrue(out, out.contains("|Kurs3|"));
        // (?s) lets .* span newlines; only the course names are pinned, Kurs2 and then KursX in
        // one bracket closed by a newline, because the fields between them vary.
        assertTrue(out, out.matches("(?s).*DELETED Kurs: \\[\\|Kurs2\\|[^\\]]*\\|KursX\\|[^\\]]*\\]\n.*"));

        Connection c = DriverManager.getConnection(DATABASE, "zensus", "zensus");
        // Restricts types and categories to the evaluation named 'zensus'; the person and course
        // queries have no such filter.
        String evaluation = "(SELECT id FROM evaluation WHERE name='zensus')";
        // ORDER BY name makes the comparison independent of the order in which rows were inserted.
        assertEquals("[Typ2, TypX]", names(c, "SELECT name FROM vatyp WHERE evalid=" + evaluation + " ORDER BY name"));
        assertEquals("[Allgemein, Kategorie2, KategorieX]",
                names(c, "SELECT name FROM category WHERE evalid=" + evaluation + " ORDER BY name"));
        assertEquals("[Person2, PersonX]", names(c, "SELECT name FROM person ORDER BY name"));
        // Joins each course to its type, lecturer and category by id, so each row reads "course
        // type lecturer category"; a course missing any of these links would drop out of the
        // result.
        assertEquals("[Kurs2 Typ2 Person2 Allgemein, KursX Typ2 Person2 Allgemein]", names(c,
                "SELECT veranstaltung.name || ' ' || vatyp.name || ' ' || person.name || ' ' || category.name FROM veranstaltung, vatyp, person, category"
                        + " WHERE vatyp.id=veranstaltung.typ AND person.id=veranstaltung.dozentid AND category.id=veranstaltung.categoryid"
                        + " ORDER BY veranstaltung.name"));
        c.close();
    }

    @Test(timeout = 150000)
    public void courseGetsAnotherLecturerCategoryAndTypeInItsEditView() throws Exception
    {
        ProgramStartTest.createDatabase("zensus_courseedit");
        String out = ProgramStartTest.run(ZensusApplication.class, ".zensus.properties",
                "client.database=jdbc:postgresql://localhost:5432/zensus_courseedit", "", CourseEdit.class.getName());
        assertTrue(out, out.contains("\nDONE\n"));
        // The lecturer entry prints as "Person1, Vor1", so this line holds three selected items
        // (lecturer, category, type), not four.
        assertTrue(out, out.contains("CHOICES: [Person1, Vor1, Allgemein, Typ1]\n"));
        Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/zensus_courseedit", "zensus", "zensus");
        // After the combo changes, the only course must point to the second entry of each kind.
        assertEquals("[Kurs1 Typ2 Person2 Kategorie2]", names(c,
                "SELECT veranstaltung.name || ' ' || vatyp.name || ' ' || person.name || ' ' || category.name FROM veranstaltung, vatyp, person, category"
                        + " WHERE vatyp.id=veranstaltung.typ AND person.id=veranstaltung.dozentid AND category.id=veranstaltung.categoryid"));
        c.close();
    }

    @Test(timeout = 150000)
    public void courseCreatedWithParallelCoursesGetsTheChosenMode() throws Exception
    {
        ProgramStartTest.runSpecial("PARALLELE_VERANSTALTUNGEN", "zensus_parallelcourse", "", CourseEdit.class);
        Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/zensus_parallelcourse", "zensus", "zensus");
        // The course's attribute row at PARALLEL_VERANST's index must hold DOZ_SELECT's code.
        assertEquals("[Kurs1 " + LecturerGroupingMode.DOZ_SELECT.getCode() + "]", names(c, "SELECT veranstaltung.name || ' ' || att"
                + " FROM veranstaltung, vaatt WHERE vaatt.id=veranstaltung.id AND attid='" + EventAttribute.PARALLEL_VERANST.getIndex() + "'"));
        c.close();
    }

    /**
     * A course's lecturer, category and type are changed in its edit view (Veranstaltungen
     * verwalten), after two of each were added and the course with the first ones.
     */
    public static class CourseEdit extends ViewJobs.Job
    {
        @Override
        void drive()
        {
            ViewJobs.open(ViewJobs.perspective("Stammdaten"));
            // the hint on the empty course list shows through the dialog runner, a moment later
            ViewJobs.dialog();
            ViewJobs.answerAll();
            add(CreateEventTypeAction.class, "Veranstaltungstyp anlegen", "Name:", "Typ");
            add(CategoryCreationStep.class, "Kategorie anlegen", "Name:", "Kategorie");
            add(PersonEditor.class, "Person anlegen", "Nachname:", "Person");
            // The course is created only after two of each type, category and person exist, so its
            // combos start out on the first ones.
            ViewJobs.view(CreateCourseTask.class);
            ViewJobs.type("Name:", "Kurs1");
            ViewJobs.click(ViewJobs.button("Veranstaltung anlegen"));
            ViewJobs.view(EventManager.class);
            ViewJobs.select("Kurs1");
            // The combo boxes are read inside a Callable passed to ViewJobs.edt, rather than
            // directly on the job's own thread.
            System.out.println("CHOICES: " + ViewJobs.edt(new Callable<List<String>>()
            {
                @Override
                public List<String> call()
                {
                    List<String> items = new ArrayList<String>();
                    // Collects the selected item of every JComboBox that ViewJobs.showing finds in
                    // the main window, in the order it returns them.
                    for (JComboBox box : ViewJobs.showing(MainFrame.getMainWindow(), JComboBox.class))
                    {
                        // String.valueOf turns an empty selection into "null" instead of throwing.
                        items.add(String.valueOf(box.getSelectedItem()));
                    }
                    return items;
                }
            }));
            // The lecturer is chosen by the same "Nachname, Vorname" text that the CHOICES line
            // shows.
            CentralJobs.combo("Person2, Vor2");
            CentralJobs.combo("Kategorie2");
            CentralJobs.combo("Typ2");
            CentralJobs.home();
        }

        /**
         * Creates two entries with the given view, named name + 1 and name + 2; for example,
         * "Kategorie" gives Kategorie1 and then Kategorie2. A person also needs a first name, so
         * Vor1 and Vor2 are typed as well.
         */
        private static void add(Class<? extends AbstractView> creator, String add, String nameLabel, String name)
        {
            ViewJobs.view(creator);
            for (int i = 1; i <= 2; i++)
            {
                if (creator == PersonEditor.class)
                {
                    ViewJobs.type("Vorname:", "Vor" + i);
                }
                ViewJobs.type(nameLabel, name + i);
                ViewJobs.click(ViewJobs.button(add));
            }
        }
    }

    /**
     * Reads the first column of each row in result order and returns it in List.toString form, for
     * example "[a, b]", or "[]" when the query returns no rows.
     */
    private static String names(Connection c, String sql) throws Exception
    {
        List<String> names = new ArrayList<String>();
        ResultSet rs = c.createStatement().executeQuery(sql);
        while (rs.next())
        {
            names.add(rs.getString(1));
        }
        return names.toString();
    }
}
