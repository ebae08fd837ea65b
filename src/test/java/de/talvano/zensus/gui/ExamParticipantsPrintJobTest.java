package de.talvano.zensus.gui;

import static de.talvano.zensus.gui.ExamEditingJobTest.MARK;
import static de.talvano.zensus.gui.ExamEditingJobTest.addQuestions;
import static de.talvano.zensus.gui.ExamEditingJobTest.all;
import static de.talvano.zensus.gui.ExamEditingJobTest.choose;
import static de.talvano.zensus.gui.ExamEditingJobTest.dialog;
import static de.talvano.zensus.gui.ExamEditingJobTest.message;
import static de.talvano.zensus.gui.ExamEditingJobTest.open;
import static de.talvano.zensus.gui.ExamEditingJobTest.setGrades;
import static de.talvano.zensus.gui.ExamEditingJobTest.settle;
import static de.talvano.zensus.gui.ExamEditingJobTest.startNewExam;
import static de.talvano.zensus.gui.ExamEditingJobTest.table;
import static de.talvano.zensus.gui.ExamEditingJobTest.tree;
import static de.talvano.zensus.gui.ExamEditingJobTest.waitForMain;
import static de.talvano.zensus.gui.KlausMainTest.approve;
import static de.talvano.zensus.gui.KlausMainTest.click;
import static de.talvano.zensus.gui.KlausMainTest.find;
import static de.talvano.zensus.gui.KlausMainTest.waitFor;
import static de.talvano.zensus.gui.KlausMainTest.startProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import de.talvano.common.actions.ActionRunner;

import app.survey.AnonParticipantsPanel;
import app.survey.ExamPerspective;
import app.survey.GradingPerspective;
import app.survey.MainFrame;
import app.survey.Messages;
import app.survey.ProgressTask;
import app.survey.ScoreCalculator;
import app.survey.TextAnswerRecognitionPanel;

/**
 * Participants, printing and reopening of an exam, driven from the program's start as a user does
 * (each start in a JVM of its own, see KlausMainTest.start; main below is the driver).
 */
public class ExamParticipantsPrintJobTest
{
    private static final String NAMED = "table Vorname;Nachname;Matrikelnummer;Alias|Erika;Mustermann;4711;emu|"
            + "Max;Meier;4712;mme|Anna;Schmidt;4713;asc|";

    private final File home = KlausMainTest.createHome();

    @Test(timeout = 240000)
    public void participantsAreImportedAndAddedAnonymously() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        List<String> lines = KlausMainTest.start(ExamParticipantsPrintJobTest.class, home, "participants",
                new File(home, "pruefung.klaus"), 0);
        // the line with one column only is reported, the others are imported in their columns
        assertTrue(lines.toString(), lines.contains("report " + Messages.getMessage("importfile.it.error.lines") + " 1 Kaputt"));
        assertTrue(lines.toString(), lines.contains(NAMED));
        assertTrue(lines.toString(), lines.contains(NAMED + ";;0;|;;0;|"));
        // switching to anonymous participants deletes the named ones after asking
        assertTrue(lines.toString(), lines.contains("confirm " + Messages.getMessage("klausparticipants.qu.delete.all")));
        assertTrue(lines.toString(), lines.contains("anonymous view true"));
        // the view shows its controls, and its count adds the participants
        assertTrue(lines.toString(), lines.contains("count field height 22"));
        assertTrue(lines.toString(), lines.toString().contains("|3 Teilnehmer|"));
    }

    @Test(timeout = 240000)
    public void clearedTextDelimiterIsRefusedBeforeTheFileIsRead() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        List<String> lines = KlausMainTest.start(ExamParticipantsPrintJobTest.class, home, "nodelimiter",
                new File(home, "pruefung.klaus"), 0);
        assertTrue(lines.toString(), lines.contains("refused " + Messages.getMessage("importfile.er.specify.valid.delimiter")));
    }

    @Test(timeout = 240000)
    public void sheetsArePrintedWithTheParticipantsNames() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File exam = new File(home, "pruefung.klaus");
        KlausMainTest.start(ExamParticipantsPrintJobTest.class, home, "print", exam, 0);

        String text = printedText();
        for (String name : new String[] {"Erika Mustermann", "Max Meier", "Anna Schmidt"})
        {
            assertTrue(text, text.contains(Messages.getMessage("klaus.sheet.headerpretext") + " " + name));
        }
        // unlicensed, the renderer swaps some question texts for the demo wording at random
        for (String question : new String[] {"Welche Stadt ist die Hauptstadt?", "Erkl\u00e4ren Sie die Gewaltenteilung.",
                "Kopie von Erkl\u00e4ren Sie die Gewaltenteilung."})
        {
            assertTrue(text, text.contains(question) || text.contains(Messages.getMessage("klauspq.demo.questiontext")));
        }
    }

    @Test(timeout = 240000)
    public void generatedAliasesSurviveSaveAndReopen() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File exam = new File(home, "aliase.klaus");
        List<String> made = KlausMainTest.start(ExamParticipantsPrintJobTest.class, home, "aliases", exam, 0);
        String table = made.get(made.size() - 1);
        // Erika's alias is generated, and the reopened exam has it
        assertTrue(made.toString(), table.startsWith("table ") && !table.contains(";emu|") && table.contains(";mme|"));
        List<String> opened = KlausMainTest.start(ExamParticipantsPrintJobTest.class, home, "open", exam, 0);
        assertTrue(opened.toString(), opened.contains(table));
    }

    @Test(timeout = 240000)
    public void oneQuestionIsPrintedOnEachVariant() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        KlausMainTest.start(ExamParticipantsPrintJobTest.class, home, "variants", new File(home, "varianten.klaus"), 0);
        // the one question of 10 points on the sheets of variant A and of variant B
        String text = printedText();
        assertEquals(text, 2, text.split("10 Punkte", -1).length - 1);
    }

    /** The text of the sheets printed to Klausur.pdf in the home. */
    private String printedText() throws Exception
    {
        Process pdftotext = new ProcessBuilder("pdftotext", new File(home, "Klausur.pdf").getPath(), "-").start();
        String text = new String(readAll(pdftotext), StandardCharsets.UTF_8).replaceAll("\\s+", " ");
        assertEquals(0, pdftotext.waitFor());
        return text;
    }

    private static byte[] readAll(Process process) throws Exception
    {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = process.getInputStream().read(buffer)) > 0;)
        {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Imports the participants from a CSV file with one malformed line, through the import wizard
     * of the Teilnehmer view, and prints the wizard's report of the malformed lines.
     */
    static void importParticipants() throws Exception
    {
        importParticipants(null);
    }

    /** As above; a text delimiter given is typed in place of the offered one before going on. */
    static void importParticipants(final String textDelimiter) throws Exception
    {
        open("Teilnehmer");
        File csv = new File(System.getProperty("user.home"), "teilnehmer.csv");
        Files.write(csv.toPath(), "Erika;Mustermann;4711;emu\nMax;Meier;4712;mme\nKaputt\nAnna;Schmidt;4713;asc\n"
                .getBytes(StandardCharsets.UTF_8));
        click(waitFor(AbstractButton.class, "Teilnehmer importieren"));
        JDialog wizard = dialog("Teilnehmer importieren");
        // the wizard names the file once the chooser has handed it on; on a loaded machine the
        // chooser's show may not return (its modal loop ran under another one), then it is chosen again
        List<String> named = new ArrayList<String>();
        for (int i = 0; i < 600 && !named.contains(csv.getPath()); i++)
        {
            if (i % 200 == 0)
            {
                click(find(wizard, AbstractButton.class, "Ausw\u00e4hlen"));
                approve((JFileChooser) waitFor(JFileChooser.class, null), csv);
            }
            Thread.sleep(100);
            named.clear();
            for (JLabel label : all(wizard, JLabel.class, new ArrayList<JLabel>()))
            {
                named.add(label.getToolTipText());
            }
        }
        if (textDelimiter != null)
        {
            for (final JTextField field : all(wizard, JTextField.class, new ArrayList<JTextField>()))
            {
                if (field.getText().equals("\""))
                {
                    ExamEditingJobTest.onEdt(new Callable<Object>()
                    {
                        @Override
                        public Object call()
                        {
                            field.setText(textDelimiter);
                            return null;
                        }
                    });
                }
            }
            click(find(wizard, AbstractButton.class, "weiter >"));
            System.out.println(MARK + "refused " + message());
            return;
        }
        click(find(wizard, AbstractButton.class, "weiter >"));
        // the report page comes once the file is read (later on a loaded machine)
        List<JEditorPane> panes = new ArrayList<JEditorPane>();
        for (int i = 0; i < 600 && (panes.isEmpty() || !panes.get(0).getText().contains(Messages.getMessage("importfile.it.error.lines"))); i++)
        {
            Thread.sleep(100);
            panes = all(wizard, JEditorPane.class, new ArrayList<JEditorPane>());
        }
        String report = panes.get(0).getText();
        System.out.println(MARK + "report " + report.substring(report.indexOf(Messages.getMessage("importfile.it.error.lines")))
                .replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        click(find(wizard, AbstractButton.class, "Abschluss"));
        settle();
        System.out.println(MARK + "table " + table());
    }

    /** Adds two participants without names through "Anonyme Teilnehmer anlegen". */
    static void addAnonymous() throws Exception
    {
        click(waitFor(AbstractButton.class, "Anonyme Teilnehmer anlegen"));
        JDialog anonymous = dialog("Anonyme Teilnehmer anlegen");
        choose(anonymous, 2, null);
        click(find(anonymous, AbstractButton.class, "OK"));
        settle();
        System.out.println(MARK + "table " + table());
    }

    /** Saves the exam through File > Save into the file. */
    static void save(File file) throws Exception
    {
        long before = file.lastModified();
        click(waitFor(JMenuItem.class, Messages.getMessage("filedb.mi.save")));
        if (before == 0)
        {
            approve((JFileChooser) waitFor(JFileChooser.class, null), file);
        }
        for (int i = 0; i < 300 && file.lastModified() == before; i++)
        {
            Thread.sleep(100);
        }
        KlausMainTest.waitForZip(file);
        settle();
    }

    /** Whether a view of the type shows in the main window. */
    static boolean shows(Class view) throws Exception
    {
        return !all(waitForMain(), view, new ArrayList()).isEmpty();
    }

    /** Closes a message box that shows, printing its text. */
    static void dismissMessages() throws Exception
    {
        for (Window window : Window.getWindows())
        {
            JOptionPane pane = window.isShowing() ? (JOptionPane) find(window, JOptionPane.class, null) : null;
            if (pane != null)
            {
                System.out.println(MARK + "message " + pane.getMessage());
                click(find(pane, AbstractButton.class, null));
                Thread.sleep(500);
            }
        }
    }

    /**
     * One free-text question of 10 points, the exam saved as the file, variants made in the
     * options while the task runner is still busy (as on a slow machine, where the editor's save
     * of the exam runs after the dialog), grades; ends in the Teilnehmer view.
     */
    static void oneQuestionInVariants(File file) throws Exception
    {
        open("Klausur");
        ExamEditingJobTest.selectRow(0);
        click(waitFor(AbstractButton.class, "Neue Freitextfrage"));
        JDialog free = dialog(null);
        ExamEditingJobTest.type(free, 0, "Erkl\u00e4ren Sie die Gewaltenteilung.");
        choose(free, 10, null);
        click(find(free, AbstractButton.class, "OK"));
        settle();
        save(file);
        click(waitFor(AbstractButton.class, "Optionen"));
        JDialog options = dialog("Klausuroptionen");
        click(find(options, AbstractButton.class, "Varianten verwenden"));
        final CountDownLatch busy = new CountDownLatch(1);
        ActionRunner.submit(new ProgressTask()
        {
            @Override
            public void execute()
            {
                try
                {
                    busy.await();
                }
                catch (InterruptedException e)
                {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public String getActionName()
            {
                return "busy";
            }

            @Override
            public int getPriority()
            {
                return 3;
            }
        });
        click(find(options, AbstractButton.class, "OK"));
        // the dialog's OK has run
        SwingUtilities.invokeAndWait(new Thread());
        busy.countDown();
        settle();
        setGrades();
        open("Teilnehmer");
    }

    /**
     * One start of the program, driven like a user: "participants" imports and adds participants
     * and switches to anonymous ones; "print" builds the whole exam (questions, a copy and a
     * deletion, grades, participants), saves it as FILE, prints the sheets to Klausur.pdf in the
     * home and saves again; "variants" does so with one question in variants and two participants;
     * "open" opens FILE from the start dialog and opens the scan view. Prints what it sees, marked.
     */
    public static void main(String[] args) throws Exception
    {
        File file = new File(args[1]);
        if (args[0].equals("open"))
        {
            startProgram("Vorhandene Klausur \u00f6ffnen");
            approve((JFileChooser) waitFor(JFileChooser.class, null), file);
            waitFor(MainFrame.class, null);
            Thread.sleep(2000);
            dismissMessages();
            open("Klausur");
            System.out.println(MARK + "counts " + ExamPerspective.getQuestions().size() + " " + ScoreCalculator.getMaxTotalPoints());
            System.out.println(MARK + "tree " + tree());
            System.out.println(MARK + "solutions " + ExamEditingJobTest.solutions());
            open("Teilnehmer");
            System.out.println(MARK + "table " + table());
            System.out.println(MARK + "pass " + GradingPerspective.getMinPassPoints());
            open("Texterkennung");
            Thread.sleep(2000);
            dismissMessages();
            System.out.println(MARK + "scan view " + shows(TextAnswerRecognitionPanel.class));
            System.exit(0);
        }
        startNewExam();
        if (args[0].equals("aliases"))
        {
            importParticipants();
            final JTable participants = (JTable) waitFor(JTable.class, null);
            ExamEditingJobTest.onEdt(new Callable<Object>()
            {
                @Override
                public Object call()
                {
                    participants.setRowSelectionInterval(0, 0);
                    return null;
                }
            });
            click(waitFor(AbstractButton.class, "Alias erzeugen"));
            click(find(dialog("Alias erzeugen"), AbstractButton.class, "OK"));
            settle();
            System.out.println(MARK + "table " + table());
            save(file);
            System.exit(0);
        }
        if (args[0].equals("nodelimiter"))
        {
            importParticipants("");
            System.exit(0);
        }
        if (args[0].equals("participants"))
        {
            importParticipants();
            addAnonymous();
            click(waitFor(AbstractButton.class, "Anonyme Teilnehmer"));
            System.out.println(MARK + "confirm " + message());
            settle();
            System.out.println(MARK + "anonymous view " + shows(app.survey.AnonParticipantsPanel.class));
            // the count of participants, laid out in the view, set to 3 and applied on leaving it
            Window main = waitForMain();
            final JSpinner count = all(all(main, AnonParticipantsPanel.class, new ArrayList<AnonParticipantsPanel>()).get(0),
                    JSpinner.class, new ArrayList<JSpinner>()).get(0);
            System.out.println(MARK + "count field height " + count.getHeight());
            ExamEditingJobTest.onEdt(new Callable<Object>()
            {
                @Override
                public Object call()
                {
                    count.setValue(Integer.valueOf(3));
                    return null;
                }
            });
            open("Klausur");
            Thread.sleep(3000);
            System.out.println(MARK + "header " + ExamEditingJobTest.labels());
            System.exit(0);
        }
        if (args[0].equals("variants"))
        {
            oneQuestionInVariants(file);
        }
        else
        {
            addQuestions();
            ExamEditingJobTest.duplicateAndDelete();
            setGrades();
            importParticipants();
        }
        addAnonymous();
        open("Klausur");
        System.out.println(MARK + "counts " + ExamPerspective.getQuestions().size() + " " + ScoreCalculator.getMaxTotalPoints());
        System.out.println(MARK + "tree " + tree());
        System.out.println(MARK + "solutions " + ExamEditingJobTest.solutions());
        System.out.println(MARK + "pass " + GradingPerspective.getMinPassPoints());
        // the print view asks for a saved exam
        save(file);
        open("Drucken");
        click(waitFor(AbstractButton.class, "B\u00f6gen erstellen"));
        File pdf = new File(System.getProperty("user.home"), "Klausur.pdf");
        approve((JFileChooser) waitFor(JFileChooser.class, null), pdf);
        JDialog printed = dialog("B\u00f6gen gedruckt");
        click(find(printed, AbstractButton.class, "OK"));
        settle();
        dismissMessages();
        save(file);
        // the exam's files that this program still holds open after saving
        List<String> held = new ArrayList<String>();
        for (File fd : new File("/proc/self/fd").listFiles())
        {
            String target = fd.getCanonicalPath();
            if (target.endsWith(".script") || target.endsWith(".properties"))
            {
                held.add(target);
            }
        }
        System.out.println(MARK + "held " + held);
        System.exit(0);
    }
}
