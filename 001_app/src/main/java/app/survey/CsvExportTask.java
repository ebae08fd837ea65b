/*
 * Writes one semicolon-separated line per evaluation session of the open evaluation to the file at
 * outputPath, after a header line of localized column titles. The header and each row add the same
 * optional columns in the same order: an id column when KlausMain.isLightLicence() is true, and
 * one score column per selectable question when includeQuestions is set. The writer is opened
 * before any data is read, so a path that cannot be opened gives an error notice and no file
 * content.
 */
package app.survey;

import de.talvano.zensus.gui.KlausMain;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class CsvExportTask extends ProgressTask
{
    /**
     * Must be set before execute runs; the FileWriter opened on it replaces any existing file at
     * that path.
     */
    public String outputPath;
    public boolean includeQuestions = false;

    @Override
    public final void execute()
    {
        PrintWriter writer;

        try
        {
            writer = new PrintWriter(new FileWriter(outputPath));
        }
        catch (IOException ioe)
        {
            ListenerRegistry.notifyError(Messages.getMessage(
                "klausexport.er.could.not.open", new Object[] {outputPath}), ioe, true);
            return;
        }

        try
        {
        QuestionCatalog catalog = KlausApplication.getExam();
        Vector questions = ExamPerspective.getSelectableQuestions();

        writer.print(Messages.getMessage("participants.last.name")
            + ";" + Messages.getMessage("participants.first.name") + ";");

        if (KlausMain.isLightLicence())
        {
            writer.print(Messages.getMessage("participantaliastype.id.number")
                + ";");
        }
        writer.print(Messages.getMessage("participantstable.tc.alias"));

        // Question columns are numbered from 1, so three selectable questions add the titles
        // label_1, label_2 and label_3, in the same order in which each row prints the scores.
        if (includeQuestions)
        {
            for (int i = 1; i <= questions.size(); i++)
            {
                writer.print(";" + Messages.getMessage("klausexport.question") + "_"
                    + i);
            }
        }

        writer.println(";" + Messages.getMessage("klausexport.total.points") + ";"
            + Messages.getMessage("gradestable.cl.grade") + ";"
            + Messages.getMessage("klausexport.scanned.pages"));

        List sessions = Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation());

        for (Iterator iter = sessions.iterator(); iter.hasNext();)
        {
            Evaluation session = (Evaluation) iter.next();

            // The person whose name, first name and title fill the leading columns is the one
            // returned by the session's getLecturer.
            Person student = session.getLecturer();
            writer.print(student.getName() + ";" + student.getVorname() + ";");

            if (KlausMain.isLightLicence())
            {
                writer.print(session.getKvvId() + ";");
            }

            writer.print(student.getTitle());

            if (includeQuestions)
            {
                for (Iterator iter2 = questions.iterator(); iter2.hasNext();)
                {
                    Question question = (Question) iter2.next();
                    writer.print(";" + ScoreCalculator.getQuestionScore(session,
                        question));
                }
            }

            // The grade column is the grade the grading key gives the total score, empty without a key.
            Integer score = ScoreCalculator.getTotalScore(session);
            CacheEntry grade = catalog.getBlockById(score);
            writer.print(
                ";" + score + ";" + (grade != null ? grade.getName() : "") + ";"
                + session.countScans());

            writer.println();
        }

        }
        finally
        {
            // Runs even when reading or formatting a row throws, so the file is closed and the
            // lines written so far stay in it.
            writer.close();
        }
    }

    @Override
    public final String getActionName()
    {
        return Messages.getMessage("klausexport.in.exporting.csv");
    }

    @Override
    public final int getPriority()
    {
        return 0;
    }
}
