/*
 * Runs the central program once, before any test, with the job class for paper questionnaires and
 * ratings on a newly made database, and keeps its console output in paperRun. Each test then
 * checks one product of that run: the questionnaire PDFs, the token text and PDF with their stored
 * rows, the rating counts in the database, the result PDFs, and the raw data exports with
 * semicolon and tab delimiters. PDFs are turned into text by the external pdftotext tool. charts
 * rebuilds each chart's five counts from the column positions in pdftotext's layout output, and
 * nearest maps each digit to its scale column.
 */
package app.survey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * From the central program's start on a fresh database (see ProgramStartTest): a catalog assigned
 * to a course type, a lecturer and two courses; paper questionnaires, six tokens, three
 * questionnaires entered by hand and the analysis phase, then the result documents and the raw data
 * (CentralJobs.PaperAndRatings). Reads the PDFs through pdftotext.
 */
public class PaperToResultsJobTest
{
    /**
     * JDBC address of the database the setup creates by name; tests that query it open their own
     * connection with the same fixed user and password.
     */
    private static final String DATABASE = "jdbc:postgresql://localhost:5432/zensus_paper";

    /**
     * Question texts searched for in the questionnaire PDFs and used as keys into the maps that
     * charts returns.
     */
    private static final String[] QUESTIONS = { "Die Vorlesung ist verständlich.", "Die Folien sind hilfreich.",
        "Der Stoff ist gut gegliedert." };

    /**
     * Console output of the single program run, shared by all tests; set in runTheJobs before any
     * test method runs.
     */
    private static String paperRun;

    @BeforeClass
    public static void runTheJobs() throws Exception
    {
        // A new database, so the exact token and rating counts asserted below start from an empty
        // state.
        ProgramStartTest.createDatabase("zensus_paper");
        // Each output folder is deleted with its contents and made again empty, so only files of
        // this run are there; only returns the first name match and could otherwise pick up an old
        // file.
        for (String dir : new String[] { "paper", "tokens", "results", "raw", "rawtab" })
        {
            File d = new File(CentralJobs.OUT, dir);
            delete(d);
            d.mkdirs();
        }
        // Handed to the program as a setting, so the run uses this test's database.
        String setting = "client.database=" + DATABASE;
        // The job class name is the last argument; the output returned holds the DONE line and the
        // dialog messages the tests look for.
        paperRun = ProgramStartTest.run(ZensusApplication.class, ".zensus.properties", setting, "",
                CentralJobs.PaperAndRatings.class.getName());
    }

    /**
     * Depth-first delete: children go before their folder, since File.delete fails on a non-empty
     * directory. A missing path lists null and is treated as empty; failed deletes are ignored.
     */
    private static void delete(File f)
    {
        for (File child : f.listFiles() == null ? new File[0] : f.listFiles())
        {
            delete(child);
        }
        f.delete();
    }

    /**
     * Runs pdftotext with UTF-8 output written to standard output ("-"). With layout true,
     * "-layout" goes in right after the program name, giving pdftotext -layout -enc UTF-8 file -,
     * which keeps the horizontal positions that charts depends on.
     */
    static String pdfText(File pdf, boolean layout) throws Exception
    {
        List<String> command = new ArrayList<String>(Arrays.asList("pdftotext", "-enc", "UTF-8", pdf.getPath(), "-"));
        if (layout)
        {
            command.add(1, "-layout");
        }
        // Error output is merged into the text, so a message from pdftotext shows up in the
        // failing assertion's message.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The output is read to its end before waiting; waiting first could stall once the process
        // fills its output pipe.
        byte[] text = readAll(p);
        p.waitFor(30, TimeUnit.SECONDS);
        return new String(text, StandardCharsets.UTF_8);
    }

    /**
     * Collects the process output in 8 KB chunks until read reports the end of the stream.
     */
    private static byte[] readAll(Process p) throws Exception
    {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = p.getInputStream().read(buf)) > 0;)
        {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    /**
     * First file in the output folder whose name contains part. listFiles has no defined order, so
     * part must match a single file. Throws AssertionError when none matches, which fails the
     * calling test.
     */
    private static File only(String dir, final String part)
    {
        for (File f : new File(CentralJobs.OUT, dir).listFiles())
        {
            if (f.getName().contains(part))
            {
                return f;
            }
        }
        throw new AssertionError("no file with " + part + " in " + dir);
    }

    @Test
    public void questionnairesAreWrittenForTwoCourses() throws Exception
    {
        // The whole output is the assertion message, so a failure shows everything the program
        // printed.
        assertTrue(paperRun, paperRun.contains("\nDONE\n"));
        // without a folder, the dialog's own message
        assertTrue(paperRun, paperRun.contains("MESSAGE: Bitte wählen Sie ein gültiges Zielverzeichnis\n"));
        for (String course : new String[] { "Analysis I", "Lineare Algebra" })
        {
            String text = pdfText(only("paper", course.equals("Analysis I") ? "V1" : "V2"), false);
            // Each questionnaire names its course and lecturer in its head line, repeats the
            // course in its title and lists all three questions.
            assertTrue(text, text.contains("zensus, " + course + " (Lehmann, Anna)"));
            assertTrue(text, text.contains("Fragebogen zur Veranstaltung \"" + course + "\""));
            for (String q : QUESTIONS)
            {
                assertTrue(text, text.contains(q));
            }
        }
    }

    @Test
    public void sixTokensAreWrittenToTextAndPdfAndStored() throws Exception
    {
        // zero tokens: the wizard's own message
        assertTrue(paperRun, paperRun.contains("MESSAGE: Ungültiger Wert bei \"wie viele Tokens\".\n"));
        // tokens.txt begins with two lines that are not tokens; the rest must be exactly six
        // tokens, one per line.
        List<String> lines = Files.readAllLines(new File(CentralJobs.OUT, "tokens/tokens.txt").toPath(), StandardCharsets.UTF_8);
        List<String> txt = lines.subList(2, lines.size());
        assertEquals(lines.toString(), 6, txt.size());
        Connection c = DriverManager.getConnection(DATABASE, "zensus", "zensus");
        // All stored token texts as one string; each token from the text file must be found in it.
        String stored = CatalogJobTest.rows(c, "SELECT textrep FROM token ORDER BY textrep");
        for (String token : txt)
        {
            assertTrue(stored, stored.contains(token));
        }
        String pdf = pdfText(new File(CentralJobs.OUT, "tokens/tokens.pdf"), false);
        // In the PDF text a token is a line of exactly ten letters or digits; (?m) makes ^ and $
        // match at each line. Every match must be stored, and exactly six must be found.
        Matcher m = Pattern.compile("(?m)^[A-Za-z0-9]{10}$").matcher(pdf);
        int found = 0;
        while (m.find())
        {
            assertTrue(stored, stored.contains(m.group()));
            found++;
        }
        assertEquals(pdf, 6, found);
        // The token table holds twelve rows in all, counted by splitting the joined rows at
        // commas.
        assertEquals(12, CatalogJobTest.rows(c, "SELECT textrep FROM token").split(",").length);
        c.close();
    }

    @Test
    public void ratingsEnteredByHandAreStored() throws Exception
    {
        // Each entry reads course, question position less one, answer, "x" and count. For example,
        // "Analysis I 2 2x2" means two questionnaires gave answer 2 to that question.
        Connection c = DriverManager.getConnection(DATABASE, "zensus", "zensus");
        // answers per course and question with their counts
        assertEquals("[Analysis I 1 1x1, Analysis I 1 2x1, Analysis I 2 2x2, Analysis I 3 3x1, Analysis I 3 4x1,"
                + " Lineare Algebra 1 5x1, Lineare Algebra 2 4x1, Lineare Algebra 3 1x1]", CatalogJobTest.rows(c,
                "SELECT v.name || ' ' || (f.reihenfolge - 1) || ' ' || b.antwort || 'x' || b.anzahl FROM bewertung b, veranstaltung v, frage f"
                        + " WHERE v.id=b.veranstaltungid AND f.id=b.klickfrageid ORDER BY v.name, f.reihenfolge, b.antwort"));
        c.close();
    }

    @Test
    public void resultDocumentsShowTheCountsOfTheRatings() throws Exception
    {
        assertTrue(paperRun, paperRun.contains("\nDONE\n"));
        // no target folder: the dialog's own message
        assertTrue(paperRun, paperRun.contains("MESSAGE: Kein Zielverzeichnis gewählt.\n"));
        // the secretariat placeholder of the file name pattern is filled (empty without one)
        assertEquals("[Dozent_V1__Lehmann_Anna_Analysis I.pdf, Dozent_V2__Lehmann_Anna_Lineare Algebra.pdf]",
                new java.util.TreeSet<String>(Arrays.asList(new File(CentralJobs.OUT, "results").list())).toString());
        Map<String, String> means = new HashMap<String, String>();
        // Layout mode keeps each count standing above its scale value, which charts needs.
        String layout = pdfText(only("results", "Analysis I"), true);
        Map<String, int[]> analysis = charts(layout, means);
        // Analysis I, answers 1 to 5: the first question has one 1 and one 2, so its mean is
        // (1+2)/2 = 1,5; the second has two 2s (mean 2,0); the third has one 3 and one 4 (mean
        // 3,5).
        assertArrayEquals(new int[] { 1, 1, 0, 0, 0 }, analysis.get(QUESTIONS[0]));
        assertArrayEquals(new int[] { 0, 2, 0, 0, 0 }, analysis.get(QUESTIONS[1]));
        assertArrayEquals(new int[] { 0, 0, 1, 1, 0 }, analysis.get(QUESTIONS[2]));
        // the mean of each scaled question under its chart, the explanation of the charts at the end
        assertEquals(Arrays.asList("1,5", "2,0", "3,5"), Arrays.asList(means.get(QUESTIONS[0]), means.get(QUESTIONS[1]), means.get(QUESTIONS[2])));
        // The trimmed text must end with the explanation sentence; (?s) lets .* run across line
        // breaks.
        assertTrue(layout, layout.trim().matches("(?s).*Hinweise zur Darstellung:\n.*Der Strich markiert den Mittelwert, die Gabel die Standardabweichung\\."));
        // Lineare Algebra has one rating per question, with answers 5, 4 and 1, so each array
        // holds a single 1.
        Map<String, int[]> algebra = charts(pdfText(only("results", "Lineare Algebra"), true), means);
        assertArrayEquals(new int[] { 0, 0, 0, 0, 1 }, algebra.get(QUESTIONS[0]));
        assertArrayEquals(new int[] { 0, 0, 0, 1, 0 }, algebra.get(QUESTIONS[1]));
        assertArrayEquals(new int[] { 1, 0, 0, 0, 0 }, algebra.get(QUESTIONS[2]));
    }

    /**
     * The charts of a result document in pdftotext's layout: under each chart its scale "1 2 3 4 5",
     * then its mean and spread ("s = ..."), and below that the question; above, each count stands
     * over its scale value. The means go into the map given, by question.
     */
    static Map<String, int[]> charts(String layout, Map<String, String> means)
    {
        Map<String, int[]> charts = new HashMap<String, int[]>();
        String[] lines = layout.split("\n");
        // A scale line needs a line above it for counts and lines below it for mean and question,
        // so the first and last lines are not tested.
        for (int i = 1; i + 1 < lines.length; i++)
        {
            // A scale line is 1 2 3 4 5, or twice that when pdftotext sets two charts side by
            // side; all other lines are skipped.
            if (!lines[i].matches("\\s*1\\s+2\\s+3\\s+4\\s+5(\\s+1\\s+2\\s+3\\s+4\\s+5)?\\s*"))
            {
                continue;
            }
            // The column of each scale digit: five entries for one chart, ten for two. An index
            // from nearest divided by 5 gives the chart, and modulo 5 the answer; index 7 is chart
            // 1, answer 3, so counts[1][2].
            List<Integer> axis = new ArrayList<Integer>();
            Matcher m = Pattern.compile("\\d").matcher(lines[i]);
            while (m.find())
            {
                axis.add(m.start());
            }
            // Skips the lines made only of digits, commas, spaces, "s" and "=" (mean and spread)
            // down to the first line with question text.
            int q = i + 1;
            while (lines[q].matches("[\\s\\d,s=]*"))
            {
                q++;
            }
            // Questions standing side by side are split at runs of two or more spaces, left to
            // right, which is the order of the charts in axis.
            String[] questions = lines[q].trim().split("\\s{2,}");
            for (int j = i + 1; j < q; j++)
            {
                // a mean such as "1,5" (pdftotext may part it as "1 ,5"), not the spread after "s = "
                Matcher mean = Pattern.compile("(?<!= )(\\d) ?, ?(\\d+)").matcher(lines[j]);
                while (mean.find())
                {
                    // The mean belongs to the chart whose scale digit is nearest its start; a mean
                    // under the right chart is nearest an axis index from 5 to 9, giving
                    // questions[1].
                    means.put(questions[nearest(axis, mean.start()) / 5], mean.group(1) + "," + mean.group(2));
                }
            }
            // One row of five counts per chart on this scale line; answers with no printed count
            // stay 0.
            int[][] counts = new int[questions.length][5];
            // Walks upward from the line above the scale to a line containing "sehr gut" or the
            // start of the text. Each number found is stored under the answer column it stands
            // over.
            for (int j = i - 1; j >= 0 && !lines[j].contains("sehr gut"); j--)
            {
                Matcher n = Pattern.compile("\\d+").matcher(lines[j]);
                while (n.find())
                {
                    int nearest = nearest(axis, n.start());
                    counts[nearest / 5][nearest % 5] = Integer.parseInt(n.group());
                }
            }
            // A question seen again on a later chart replaces its earlier entry.
            for (int k = 0; k < questions.length; k++)
            {
                charts.put(questions[k], counts[k]);
            }
        }
        return charts;
    }

    /** The index of the scale value whose column is nearest to the position. */
    private static int nearest(List<Integer> axis, int position)
    {
        // Linear search that keeps the lower index on a tie, since only a strictly smaller
        // distance replaces it; an empty axis gives 0.
        int nearest = 0;
        for (int a = 1; a < axis.size(); a++)
        {
            if (Math.abs(axis.get(a) - position) < Math.abs(axis.get(nearest) - position))
            {
                nearest = a;
            }
        }
        return nearest;
    }

    @Test
    public void rawDataExportHoldsTheRatings() throws Exception
    {
        // The exports are read as ISO-8859-1.
        List<String> analysis = Files.readAllLines(new File(CentralJobs.OUT, "raw/V1 Analysis I/Rohdaten").toPath(),
                StandardCharsets.ISO_8859_1);
        // rawid;vlid;personid; then the answers of the three questions; the caption "Lehre" is no column
        assertEquals(analysis.toString(), "rawid;vlid;personid;fr_2;fr_3;fr_4", analysis.get(0));
        assertEquals(analysis.toString(), 3, analysis.size());
        // A row ends with one questionnaire's answers to fr_2, fr_3 and fr_4. The two rows, 1;2;3
        // and 2;2;4, give the same per-question counts as the stored ratings.
        assertTrue(analysis.toString(), analysis.get(analysis.size() - 2).endsWith(";1;2;3"));
        assertTrue(analysis.toString(), analysis.get(analysis.size() - 1).endsWith(";2;2;4"));
        List<String> algebra = Files.readAllLines(new File(CentralJobs.OUT, "raw/V2 Lineare Algebra/Rohdaten").toPath(),
                StandardCharsets.ISO_8859_1);
        // The single Lineare Algebra questionnaire answered 5, 4 and 1.
        assertTrue(algebra.toString(), algebra.get(algebra.size() - 1).endsWith(";5;4;1"));
        String definitions = new String(Files.readAllBytes(new File(CentralJobs.OUT, "raw/V1 Analysis I/Definitionen").toPath()),
                StandardCharsets.ISO_8859_1);
        // The caption has an entry of its own in the definitions, though the data has no column
        // for it.
        assertTrue(definitions, definitions.contains("\nfr_0 -- \"Lehre\"\nTyp: Unter"));
        List<String> means = Files.readAllLines(new File(CentralJobs.OUT, "raw/V1 Analysis I/Mittelwerte").toPath(),
                StandardCharsets.ISO_8859_1);
        // The last three fields are the question means, 1,5, 2 and 3,5, the same as the chart
        // means, with 2,0 written as 2.
        assertTrue(means.toString(), means.get(1).endsWith(";1,5;2;3,5"));
    }

    @Test
    public void rawDataExportTakesATabAsColumnDelimiter() throws Exception
    {
        List<String> analysis = Files.readAllLines(new File(CentralJobs.OUT, "rawtab/V1 Analysis I/Rohdaten").toPath(),
                StandardCharsets.ISO_8859_1);
        // The same header as in the raw folder, with tabs in place of semicolons.
        assertEquals(analysis.toString(), "rawid\tvlid\tpersonid\tfr_2\tfr_3\tfr_4", analysis.get(0));
    }
}
