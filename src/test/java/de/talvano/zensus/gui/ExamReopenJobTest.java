package de.talvano.zensus.gui;

import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;

/**
 * A printed exam saved, closed and opened again from the start dialog holds its questions,
 * grading and participants, and its scan view opens (driver: ExamParticipantsPrintJobTest.main).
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
        assertTrue(saved.toString(), saved.contains("counts 3 7"));
        for (String line : saved)
        {
            if (line.startsWith("tree ") || line.startsWith("table ") || line.startsWith("pass ") || line.startsWith("counts "))
            {
                assertTrue(line + " in " + opened, opened.contains(line));
            }
        }
        assertTrue(opened.toString(), opened.contains("scan view true"));
    }

}
