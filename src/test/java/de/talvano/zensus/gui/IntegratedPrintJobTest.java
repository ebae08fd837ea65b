package de.talvano.zensus.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Assume;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import app.survey.BesideColumnLayout;
import app.survey.CatalogLoader;
import app.survey.DatabaseConnectionInfo;
import app.survey.Evaluation;
import app.survey.Evaluation2;
import app.survey.EvalProperty;
import app.survey.KlausApplication;
import app.survey.MainFrame;
import app.survey.Messages;
import app.survey.MultipleChoiceQuestion;
import app.survey.PdfProtection;
import app.survey.PermutedExamPrinter;
import app.survey.ProductType;
import app.survey.QuestionCatalog;
import app.survey.QuestionCatalogModel;
import app.survey.QuestionnaireSaver;
import app.survey.SqlDialect;
import app.survey.User;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.db.DatabaseSchema;

/**
 * Prints the paper form of a new exam as the Drucken perspective's integrated print does: the
 * exam as KlausMain sets it up, one multiple-choice question from the exam editor's model, one
 * participant, all merged into one PDF. Needs a display for the main window (xvfb-run in CI).
 */
public class IntegratedPrintJobTest
{
    @Test(timeout = 120000)
    public void examWithAQuestionIsPrintedAndOneWithoutIsRefused() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        Initializer.init(null, null);
        String url = "jdbc:hsqldb:mem:integratedprint";
        Initializer.getDataModel().init(
                new DatabaseConnectionInfo("test", "", "", "sa", "", url, "", SqlDialect.forUrl(url), false));
        DatabaseSchema.createSchema(ProductType.KLAUS);
        KlausMain main = new KlausMain();
        main.initDatabase();
        main.createMainWindow(User.create("Klaus", "", "", "", ""), true).attachEvaluation(Evaluation2.findById(1));

        // no question yet: the grading-scheme check of the print perspective refuses to print
        assertEquals(Messages.getMessage("klaus.er.no.questions"), KlausApplication.getGradeSummary());

        QuestionCatalog exam = KlausApplication.getExam();
        HashMap values = new HashMap();
        values.put("Berlin", Integer.valueOf(1));
        values.put("Bonn", Integer.valueOf(0));
        MultipleChoiceQuestion model = new MultipleChoiceQuestion(null, "Welche Stadt ist die Hauptstadt?",
                Arrays.asList("Berlin", "Bonn"), values, null, null, false, false, false, false, null, null);
        model.setPoints(Integer.valueOf(2));
        // as the exam editor inserts it at the top of the exam tree, then saves the tree
        QuestionCatalogModel tree = CatalogLoader.buildCatalog(exam);
        tree.insertAt(model, 0, 5);
        QuestionnaireSaver.saveCatalog(tree);
        KlausMain.createSession("Mustermann", "Erika", 0, "4711");
        // a closing tag without its opening one, after a complete pair, is dropped like the others
        EvalProperty.set("fillout.instruction", MainFrame.requireOpenEvaluation(), "Bitte [b]deutlich[/b] ankreuzen[/b].");

        File pdf = new File(Files.createTempDirectory("integratedprint").toFile(), "Klausur.pdf");
        PermutedExamPrinter printer = new PermutedExamPrinter(new BesideColumnLayout());
        printer.setMergedOutput(pdf.getPath(), PdfProtection.DEFAULT);
        // what PrintQuestionnairePanel.getUnprintedEvents hands on: the exam's participants
        printer.setQuestionnaires(Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()));
        printer.execute();

        assertTrue(pdf.exists());
        PdfReader reader = new PdfReader(pdf.getPath());
        assertTrue(reader.getNumberOfPages() >= 1);
        StringBuilder text = new StringBuilder();
        for (int p = 1; p <= reader.getNumberOfPages(); p++)
        {
            text.append(new PdfTextExtractor(reader).getTextFromPage(p));
        }
        // unlicensed, the renderer swaps some texts for the demo wording at random; lines wrap
        String page = text.toString().replaceAll("\\s+", " ");
        assertTrue(page, page.contains("Welche Stadt ist die Hauptstadt?")
                || page.contains(Messages.getMessage("klauspq.demo.questiontext")));
        assertTrue(page, page.contains("ankreuzen.") && !page.contains("[/b]"));
    }
}
