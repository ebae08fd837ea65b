package de.talvano.zensus.gui;

import static de.talvano.zensus.gui.KlausMainTest.click;
import static de.talvano.zensus.gui.KlausMainTest.find;
import static de.talvano.zensus.gui.KlausMainTest.waitFor;
import static de.talvano.zensus.gui.KlausMainTest.startProgram;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Assume;
import org.junit.Test;

import app.survey.AbstractCatalogPanel;
import app.survey.FreeTextSpace;
import app.survey.FreetextQuestion;
import app.survey.GradingPerspective;
import app.survey.KlausApplication;
import app.survey.MainFrame;
import app.survey.Messages;
import app.survey.ScoringWidget;
import app.survey.MailJobsTest;

/**
 * Drives the exam program from its start through the exam editor as a user does: questions with
 * the editor's checks, duplicate and delete, grading. Each job starts the program in a JVM of its
 * own (KlausMainTest.start) with a display (xvfb-run in CI); main below is the driver.
 */
public class ExamEditingJobTest
{
    static final String MARK = "KLAUSTEST ";

    private final File home = KlausMainTest.createHome();

    @Test(timeout = 240000)
    public void questionsAreCheckedAddedAndCounted() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        List<String> lines = KlausMainTest.start(ExamEditingJobTest.class, home, "questions", home, 0);
        assertTrue(lines.toString(), lines.contains("check " + Messages.getMessage("exammceditor.er.mintwoanswers")));
        assertTrue(lines.toString(), lines.contains("check " + Messages.getMessage("exammceditor.er.minonecorrect")));
        // the heading is no question: three questions of 2, 2 and 3 points
        assertTrue(lines.toString(), lines.contains("header |3 Fragen|7 Punkte|"));
        assertTrue(lines.toString(), lines.contains("tree Neue Klausur|Welche Stadt ist die Hauptstadt?|Welche Zahlen sind Primzahlen?|"
                + "Erkl\u00e4ren Sie die Gewaltenteilung.|Teil B|"));
        // shown again after the Teilnehmer view and after the options, the catalog loader's and the saver's ends
        // fill the tree on the event thread
        assertTrue(lines.toString(), !lines.toString().contains("tree changed off the event thread"));
    }

    @Test(timeout = 240000)
    public void elementsAreDuplicatedAndDeleted() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        List<String> lines = KlausMainTest.start(ExamEditingJobTest.class, home, "duplicate", home, 0);
        // the copy of the free-text question (3 points) is added, the multiple-choice one (2 points) deleted
        assertTrue(lines.toString(), lines.contains("tree Neue Klausur|Welche Stadt ist die Hauptstadt?|"
                + "Erkl\u00e4ren Sie die Gewaltenteilung.|Teil B|Kopie von Erkl\u00e4ren Sie die Gewaltenteilung.|"));
        assertTrue(lines.toString(), lines.contains("header |3 Fragen|8 Punkte|"));
    }

    @Test(timeout = 240000)
    public void twoVariantsAreMade() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        List<String> lines = KlausMainTest.start(ExamEditingJobTest.class, home, "variants", home, 0);
        assertTrue(lines.toString(), lines.contains("variants 2 Neue Klausur|Welche Stadt ist die Hauptstadt?|"
                + "Welche Zahlen sind Primzahlen?|Erkl\u00e4ren Sie die Gewaltenteilung.|Teil B|"));
    }

    @Test(timeout = 240000)
    public void gradeStepsAndPassMarkAreSetAndSchemasOffered() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        List<String> lines = KlausMainTest.start(ExamEditingJobTest.class, home, "grades", home, 0);
        assertTrue(lines.toString(), lines.contains("chart [Leeres Notenschema, Neu, Neu2] [4, 6]"));
        // stored when the view was left, and the predefined schemas are offered beside the own one
        assertTrue(lines.toString(), lines.contains("pass 4 null"));
        // the header moves along into the view shown
        assertTrue(lines.toString(), lines.contains("header in Noten |3 Fragen|7 Punkte|"));
        assertTrue(lines.toString(), lines.contains("schemas Bestanden/nicht bestanden|Neues Notenschema|Noten 1 bis 5|Divider|Absolute Werte|"));
    }

    @Test(timeout = 240000)
    public void headerFollowsAPointsEdit() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        List<String> lines = KlausMainTest.start(ExamEditingJobTest.class, home, "points", home, 0);
        // the free-text question's 3 points raised to 33 beside the tree, after a typo in them
        assertTrue(lines.toString(), lines.contains("header after edit |3 Fragen|37 Punkte|"));
    }

    @Test(timeout = 240000)
    public void sampleSolutionPrintsTheFreeTextAnswer() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        List<String> lines = KlausMainTest.start(ExamEditingJobTest.class, home, "solution", home, 0);
        String printed = lines.get(lines.size() - 1);
        assertTrue(lines.toString(), printed.startsWith("solution ") && printed.contains("Legislative, Exekutive und Judikative"));
    }

    /** Starts the program with a new exam and waits for its main window. */
    static void startNewExam() throws Exception
    {
        startProgram("Neue Klausur anlegen");
        waitFor(MainFrame.class, null);
    }

    /** Runs the call on the event thread and returns its result. */
    static <T> T onEdt(Callable<T> call) throws Exception
    {
        FutureTask<T> task = new FutureTask<T>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** Opens a perspective through the Übersicht menu. */
    static void open(String perspective) throws Exception
    {
        click(waitFor(JMenuItem.class, perspective));
        settle();
    }

    /**
     * Waits up to two minutes until the program's background tasks (saves, imports and the
     * rebuild of the views after them) have ended and the event thread has shown their results.
     */
    static void settle() throws Exception
    {
        for (int quiet = 0, i = 0; quiet < 5 && i < 1200; i++)
        {
            Thread.sleep(100);
            onEdt(new Callable<Object>()
            {
                @Override
                public Object call()
                {
                    return null;
                }
            });
            quiet = MailJobsTest.busy() && !asks() ? 0 : quiet + 1;
        }
    }

    /** Whether a dialog (no progress dialog) waits for the user. */
    static boolean asks()
    {
        for (Window window : Window.getWindows())
        {
            if (window.isShowing() && window instanceof JDialog && !window.getClass().getSimpleName().equals("ProgressDialog"))
            {
                return true;
            }
        }
        return false;
    }

    /** The showing dialog with the title, waited for up to a minute. */
    static JDialog dialog(String title) throws Exception
    {
        for (int i = 0; i < 600; i++)
        {
            for (Window window : Window.getWindows())
            {
                // the program's progress dialog of a save shows beside the dialogs asked for
                if (window.isShowing() && window instanceof JDialog && !window.getClass().getSimpleName().equals("ProgressDialog")
                        && (title == null || title.equals(((JDialog) window).getTitle())))
                {
                    return (JDialog) window;
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("no dialog " + title);
    }

    /** The message of the message box that shows, after closing it. */
    static String message() throws Exception
    {
        JOptionPane pane = (JOptionPane) waitFor(JOptionPane.class, null);
        Object text = pane.getMessage();
        click(find(pane, AbstractButton.class, null));
        Thread.sleep(300);
        return String.valueOf(text);
    }

    /** All components of the type below the container, in order. */
    static <T> List<T> all(Component component, Class<T> type, List<T> found)
    {
        if (type.isInstance(component) && component.isShowing())
        {
            found.add(type.cast(component));
        }
        if (component instanceof Container)
        {
            for (Component child : ((Container) component).getComponents())
            {
                all(child, type, found);
            }
        }
        return found;
    }

    /** The texts of the labels in the main window, joined. */
    static String labels() throws Exception
    {
        return onEdt(new Callable<String>()
        {
            @Override
            public String call()
            {
                StringBuilder text = new StringBuilder();
                for (JLabel label : all(waitForMain(), JLabel.class, new ArrayList<JLabel>()))
                {
                    text.append(label.getText()).append('|');
                }
                return text.toString();
            }
        });
    }

    /** The question and point counts of the header. */
    static String header() throws Exception
    {
        StringBuilder counts = new StringBuilder("|");
        for (String label : labels().split("\\|"))
        {
            if (label.endsWith(" Fragen") || label.endsWith(" Punkte"))
            {
                counts.append(label).append('|');
            }
        }
        return counts.toString();
    }

    static Window waitForMain()
    {
        for (Window window : Window.getWindows())
        {
            if (window instanceof MainFrame && window.isShowing())
            {
                return window;
            }
        }
        return null;
    }

    /** Selects the row of the exam tree. */
    static void selectRow(final int row) throws Exception
    {
        final JTree tree = (JTree) waitFor(JTree.class, null);
        // the catalog loader fills the tree after the view shows
        for (int i = 0; i < 600 && tree.getRowCount() <= row; i++)
        {
            Thread.sleep(100);
        }
        onEdt(new Callable<Object>()
        {
            @Override
            public Object call()
            {
                tree.setSelectionRow(row);
                return null;
            }
        });
        Thread.sleep(500);
    }

    /** Types the text into the n-th text area of the dialog. */
    static void type(final JDialog dialog, final int n, final String text) throws Exception
    {
        onEdt(new Callable<Object>()
        {
            @Override
            public Object call()
            {
                all(dialog, JTextArea.class, new ArrayList<JTextArea>()).get(n).setText(text);
                return null;
            }
        });
    }

    /** Adds an answer through the answers table's "Neu" button; right marks it correct. */
    static void answer(final JDialog dialog, final String text, final boolean right) throws Exception
    {
        click(find(dialog, AbstractButton.class, "Neu"));
        Thread.sleep(300);
        onEdt(new Callable<Object>()
        {
            @Override
            public Object call()
            {
                JTable table = all(dialog, JTable.class, new ArrayList<JTable>()).get(0);
                int row = table.getSelectedRow();
                table.setValueAt(text, row, 0);
                table.setValueAt(Boolean.valueOf(right), row, 1);
                return null;
            }
        });
    }

    /** Sets the spinner and the combo box of the dialog, when given. */
    static void choose(final JDialog dialog, final Integer points, final String mode) throws Exception
    {
        onEdt(new Callable<Object>()
        {
            @Override
            public Object call()
            {
                if (points != null)
                {
                    all(dialog, JSpinner.class, new ArrayList<JSpinner>()).get(0).setValue(points);
                }
                if (mode != null)
                {
                    all(dialog, JComboBox.class, new ArrayList<JComboBox>()).get(0).setSelectedItem(mode);
                }
                return null;
            }
        });
    }

    /**
     * Adds the four elements of the exam through the toolbar: a single-choice question (after
     * the editor's checks for one answer only and no right answer), a multiple-choice question, a
     * free-text question with a sample solution and a heading. Prints the checks' messages.
     */
    static void addQuestions() throws Exception
    {
        open("Klausur");
        selectRow(0);
        click(waitFor(AbstractButton.class, "Neue Auswahlfrage"));
        final JDialog mc = dialog("Auswahlfrage anlegen");
        type(mc, 0, "Welche Stadt ist die Hauptstadt?");
        answer(mc, "Berlin", false);
        click(find(mc, AbstractButton.class, "OK"));
        System.out.println(MARK + "check " + message());
        answer(mc, "Bonn", false);
        click(find(mc, AbstractButton.class, "OK"));
        System.out.println(MARK + "check " + message());
        onEdt(new Callable<Object>()
        {
            @Override
            public Object call()
            {
                all(mc, JTable.class, new ArrayList<JTable>()).get(0).setValueAt(Boolean.TRUE, 0, 1);
                return null;
            }
        });
        choose(mc, 2, null);
        click(find(mc, AbstractButton.class, "OK"));
        settle();

        click(waitFor(AbstractButton.class, "Neue Auswahlfrage"));
        JDialog multi = dialog("Auswahlfrage anlegen");
        type(multi, 0, "Welche Zahlen sind Primzahlen?");
        answer(multi, "Zwei", true);
        answer(multi, "Drei", true);
        answer(multi, "Vier", false);
        choose(multi, 2, "Mehrfachauswahl");
        click(find(multi, AbstractButton.class, "OK"));
        settle();

        click(waitFor(AbstractButton.class, "Neue Freitextfrage"));
        JDialog free = dialog(null);
        type(free, 0, "Erkl\u00e4ren Sie die Gewaltenteilung.");
        type(free, 1, "Legislative, Exekutive und Judikative");
        choose(free, 3, null);
        click(find(free, AbstractButton.class, "OK"));
        settle();

        click(waitFor(AbstractButton.class, "Neue Zwischen\u00fcberschrift"));
        JDialog heading = dialog(null);
        type(heading, 0, "Teil B");
        click(find(heading, AbstractButton.class, "OK"));
        settle();
    }

    /** Prints a mark when the exam tree's model changes on another thread than the event thread. */
    static void watchTree() throws Exception
    {
        final JTree tree = (JTree) waitFor(JTree.class, null);
        onEdt(new Callable<Object>()
        {
            @Override
            public Object call()
            {
                tree.getModel().addTreeModelListener(new TreeModelListener()
                {
                    @Override
                    public void treeNodesChanged(TreeModelEvent e)
                    {
                        check();
                    }

                    @Override
                    public void treeNodesInserted(TreeModelEvent e)
                    {
                        check();
                    }

                    @Override
                    public void treeNodesRemoved(TreeModelEvent e)
                    {
                        check();
                    }

                    @Override
                    public void treeStructureChanged(TreeModelEvent e)
                    {
                        check();
                    }

                    private void check()
                    {
                        if (!SwingUtilities.isEventDispatchThread())
                        {
                            System.out.println(MARK + "tree changed off the event thread " + Thread.currentThread().getName());
                        }
                    }
                });
                return null;
            }
        });
    }

    /** Duplicates the free-text question and deletes the multiple-choice one, each after the confirmation. */
    static void duplicateAndDelete() throws Exception
    {
        selectRow(3);
        click(waitFor(AbstractButton.class, "Ausgew\u00e4hlte Elemente duplizieren"));
        message();
        settle();
        selectRow(2);
        click(waitFor(AbstractButton.class, "Ausgew\u00e4hlte Elemente l\u00f6schen"));
        message();
        settle();
    }

    /** The sample solutions of the exam's questions as the exam view holds them, joined. */
    static String solutions()
    {
        StringBuilder texts = new StringBuilder();
        for (Object element : AbstractCatalogPanel.getFirstCatalog().collectValues())
        {
            if (element instanceof FreetextQuestion)
            {
                texts.append(((FreetextQuestion) element).getSolutionText()).append('|');
            }
        }
        return texts.toString();
    }

    /** The titles of the exam tree's rows, joined. */
    static String tree() throws Exception
    {
        settle();
        final JTree tree = (JTree) waitFor(JTree.class, null);
        return onEdt(new Callable<String>()
        {
            @Override
            public String call()
            {
                StringBuilder rows = new StringBuilder();
                for (int i = 0; i < tree.getRowCount(); i++)
                {
                    tree.expandRow(i);
                    rows.append(tree.getPathForRow(i).getLastPathComponent()).append('|');
                }
                return rows.toString();
            }
        });
    }

    /**
     * In the Noten view: two grade steps put into the chart with "Neu" and a click on the bar,
     * the pass mark chosen, then the view left, so that it stores them.
     */
    static void setGrades() throws Exception
    {
        open("Noten");
        final ScoringWidget chart = (ScoringWidget) waitFor(ScoringWidget.class, null);
        for (final double at : new double[] {0.5, 0.75})
        {
            click(waitFor(AbstractButton.class, "Neu"));
            Thread.sleep(500);
            onEdt(new Callable<Object>()
            {
                @Override
                public Object call()
                {
                    int x = (int) (chart.getWidth() * at);
                    chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x,
                            chart.getHeight() / 3, 1, false));
                    return null;
                }
            });
            Thread.sleep(500);
        }
        onEdt(new Callable<Object>()
        {
            @Override
            public Object call()
            {
                chart.getComboBox().setSelectedIndex(1);
                return null;
            }
        });
        Thread.sleep(500);
        System.out.println(MARK + "chart " + chart.getNames() + " " + chart.getValues());
        open("Klausur");
    }

    /** The cells of the first table in the main window, rows joined. */
    static String table() throws Exception
    {
        settle();
        return onEdt(new Callable<String>()
        {
            @Override
            public String call()
            {
                JTable table = all(waitForMain(), JTable.class, new ArrayList<JTable>()).get(0);
                StringBuilder rows = new StringBuilder();
                for (int c = 0; c < table.getColumnCount(); c++)
                {
                    rows.append(table.getColumnName(c)).append(c + 1 < table.getColumnCount() ? ";" : "|");
                }
                for (int r = 0; r < table.getRowCount(); r++)
                {
                    for (int c = 0; c < table.getColumnCount(); c++)
                    {
                        rows.append(table.getValueAt(r, c)).append(c + 1 < table.getColumnCount() ? ";" : "|");
                    }
                }
                return rows.toString();
            }
        });
    }

    /**
     * One start of the program with a new exam, driven like a user for the job named by the first
     * argument; prints what it sees, marked. "scheme" chooses two grading schemas in turn, each
     * saved into FILE; "reopen" opens FILE and shows its grades; "solution" prints the sample solution.
     */
    public static void main(String[] args) throws Exception
    {
        // a failed step ends the run at once (the program's windows would keep it alive)
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread thread, Throwable failure)
            {
                failure.printStackTrace();
                System.exit(3);
            }
        });
        if (args[0].equals("reopen"))
        {
            startProgram("Vorhandene Klausur \u00f6ffnen");
            KlausMainTest.approve((javax.swing.JFileChooser) waitFor(javax.swing.JFileChooser.class, null), new File(args[1]));
            waitFor(MainFrame.class, null);
            Thread.sleep(2000);
            open("Noten");
            ScoringWidget chart = (ScoringWidget) waitFor(ScoringWidget.class, null);
            System.out.println(MARK + "scheme " + all(waitForMain(), JComboBox.class, new ArrayList<JComboBox>()).get(0)
                    .getSelectedItem() + " " + chart.getNames() + " " + chart.getValues());
            System.exit(0);
        }
        startNewExam();
        addQuestions();
        if (args[0].equals("questions"))
        {
            watchTree();
            open("Teilnehmer");
            open("Klausur");
            // the options mark the view busy: the saver's end shows it again
            click(waitFor(AbstractButton.class, "Optionen"));
            click(find(dialog("Klausuroptionen"), AbstractButton.class, "OK"));
            settle();
        }
        if (args[0].equals("duplicate"))
        {
            duplicateAndDelete();
        }
        System.out.println(MARK + "header " + header());
        System.out.println(MARK + "tree " + tree());
        if (args[0].equals("grades"))
        {
            setGrades();
            open("Noten");
            System.out.println(MARK + "header in Noten " + header());
            final JComboBox schemas = all(waitForMain(), JComboBox.class, new ArrayList<JComboBox>()).get(0);
            System.out.println(MARK + "schemas " + onEdt(new Callable<String>()
            {
                @Override
                public String call()
                {
                    StringBuilder names = new StringBuilder();
                    for (int i = 0; i < schemas.getItemCount(); i++)
                    {
                        names.append(schemas.getItemAt(i)).append('|');
                    }
                    return names.toString();
                }
            }));
            System.out.println(MARK + "pass " + GradingPerspective.getMinPassPoints() + " " + KlausApplication.getGradeSummary());
        }
        if (args[0].equals("solution"))
        {
            // the exam view's sample solution, with the options of its dialog
            click(waitFor(AbstractButton.class, "Musterl\u00f6sung"));
            click(find(dialog(null), AbstractButton.class, "OK"));
            // no viewer here: the message names the file, read before the program removes it
            for (int i = 0; i < 600; i++)
            {
                for (Window window : Window.getWindows())
                {
                    for (javax.swing.text.JTextComponent text : all(window, javax.swing.text.JTextComponent.class,
                            new ArrayList<javax.swing.text.JTextComponent>()))
                    {
                        java.util.regex.Matcher pdf = java.util.regex.Pattern.compile("unter (.*\\.pdf) gespeichert, konnte")
                                .matcher(text.getText());
                        if (window instanceof app.survey.InfoDialog && pdf.find())
                        {
                            Process pdftotext = new ProcessBuilder("pdftotext", pdf.group(1), "-").start();
                            String printed = new String(pdftotext.getInputStream().readAllBytes(), "UTF-8");
                            System.out.println(MARK + "solution " + printed.replaceAll("\\s+", " "));
                            System.exit(0);
                        }
                    }
                }
                Thread.sleep(100);
            }
        }
        if (args[0].equals("points") || args[0].equals("scheme"))
        {
            // the free-text question's points raised in the editor beside the tree, for "points"
            // after a typo in them was read when the answer space was changed
            selectRow(3);
            final boolean typo = args[0].equals("points");
            onEdt(new Callable<Object>()
            {
                @Override
                public Object call()
                {
                    JSpinner points = all(waitForMain(), JSpinner.class, new ArrayList<JSpinner>()).get(0);
                    for (JComboBox box : all(waitForMain(), JComboBox.class, new ArrayList<JComboBox>()))
                    {
                        if (typo && box.getItemAt(0) instanceof FreeTextSpace)
                        {
                            ((JSpinner.DefaultEditor) points.getEditor()).getTextField().setText("x");
                            box.setSelectedIndex(1 - box.getSelectedIndex());
                        }
                    }
                    points.setValue(33);
                    return null;
                }
            });
            settle();
            System.out.println(MARK + "header after edit " + header());
        }
        if (args[0].equals("scheme"))
        {
            // one schema chosen and saved, then another one chosen and saved
            for (String schema : new String[] {"Noten 1 bis 5", "Bestanden/nicht bestanden"})
            {
                open("Noten");
                final JComboBox schemas = all(waitForMain(), JComboBox.class, new ArrayList<JComboBox>()).get(0);
                final String name = schema;
                onEdt(new Callable<Object>()
                {
                    @Override
                    public Object call()
                    {
                        for (int i = 0; i < schemas.getItemCount(); i++)
                        {
                            if (String.valueOf(schemas.getItemAt(i)).equals(name))
                            {
                                schemas.setSelectedIndex(i);
                            }
                        }
                        // and passed from the second grade
                        ((ScoringWidget) find(waitForMain(), ScoringWidget.class, null)).getComboBox().setSelectedIndex(1);
                        return null;
                    }
                });
                Thread.sleep(500);
                ExamParticipantsPrintJobTest.save(new File(args[1]));
            }
        }
        if (args[0].equals("variants"))
        {
            // two variants instead of the three offered, then the exam view is loaded again
            click(waitFor(AbstractButton.class, "Optionen"));
            JDialog options = dialog("Klausuroptionen");
            click(find(options, AbstractButton.class, "Varianten verwenden"));
            Thread.sleep(500);
            click(find(options, AbstractButton.class, "-"));
            Thread.sleep(500);
            click(find(options, AbstractButton.class, "OK"));
            settle();
            System.out.println(MARK + "variants " + KlausApplication.getExam().countPermutations() + " " + tree());
        }
        System.exit(0);
    }
}
