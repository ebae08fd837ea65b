package de.talvano.zensus.gui;

import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assume;
import org.junit.Test;

/**
 * A printed exam saved, closed and opened again from the start dialog holds its questions,
 * grading and participants, and its scan view opens (driver: ExamParticipantsPrintJobTest.main); a grading
 * schema changed twice gives the grades of the last choice (driver: ExamEditingJobTest.main).
 */
public class ExamReopenJobTest
{
    private final File home = KlausMainTest.createHome();

    @Test(timeout = 240000)
    public void printedExamIsSavedAndReopenedIntact() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File exam = new File(home, "pruefung.klaus");
        List<String> saved = KlausMainTest.start(ExamParticipantsPrintJobTest.class, home, "print", exam, 0);
        List<String> opened = KlausMainTest.start(ExamParticipantsPrintJobTest.class, home, "open", exam, 0);
        assertTrue(saved.toString(), saved.contains("counts 3 8"));
        assertTrue(saved.toString(), saved.contains("solutions Legislative, Exekutive und Judikative|Legislative, Exekutive und Judikative|"));
        assertTrue(saved.toString(), saved.contains("held []"));
        // the exam as it was last seen before saving: questions, participants, grading
        Map<String, String> last = new HashMap<String, String>();
        for (String line : saved)
        {
            last.put(line.substring(0, line.indexOf(' ')), line);
        }
        for (String kind : new String[] {"counts", "tree", "solutions", "table", "pass"})
        {
            assertTrue(last.get(kind) + " in " + opened, opened.contains(last.get(kind)));
        }
        assertTrue(opened.toString(), opened.contains("scan view true"));
    }

    @Test(timeout = 240000)
    public void gradingSchemeChangedTwiceIsReopenedWithTheLastChoice() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File exam = new File(home, "noten.klaus");
        KlausMainTest.start(ExamEditingJobTest.class, home, "scheme", exam, 0);
        List<String> opened = KlausMainTest.start(ExamEditingJobTest.class, home, "reopen", exam, 0);
        // "Noten 1 bis 5", then "Bestanden/nicht bestanden", each with its pass mark (so as own steps)
        assertTrue(opened.toString(), opened.contains("scheme Absolute Werte [nicht bestanden, bestanden] [19]"));
    }

}
