package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Catalogs in the central program, started through its main on a fresh database (see
 * ProgramStartTest): the new-catalog wizard refuses an empty name, makes a catalog of three scaled
 * questions, the designer exports it to XML and imports that again as a second catalog
 * (CentralJobs.Catalogs).
 */
public class CatalogJobTest
{
    private static final String DATABASE = "jdbc:postgresql://localhost:5432/zensus_catalogs";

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
