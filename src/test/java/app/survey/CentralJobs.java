package app.survey;

import static app.survey.ViewJobs.answer;
import static app.survey.ViewJobs.answerAll;
import static app.survey.ViewJobs.button;
import static app.survey.ViewJobs.click;
import static app.survey.ViewJobs.edt;
import static app.survey.ViewJobs.front;
import static app.survey.ViewJobs.menu;
import static app.survey.ViewJobs.open;
import static app.survey.ViewJobs.pause;
import static app.survey.ViewJobs.perspective;
import static app.survey.ViewJobs.select;
import static app.survey.ViewJobs.showing;
import static app.survey.ViewJobs.tab;
import static app.survey.ViewJobs.type;

import de.talvano.common.gui.AbstractDialog;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

/**
 * Jobs that StartDriver runs in the central program's window (see ViewJobs); what they write goes
 * to OUT, which the tests read.
 */
public class CentralJobs
{
    static final File OUT = new File(System.getProperty("java.io.tmpdir"), "zensus_out");

    /** Waits up to 30 seconds until the condition holds on the event thread. */
    static void await(final Callable<Boolean> condition, String what)
    {
        for (int i = 0; i < 150; i++)
        {
            if (edt(condition))
            {
                return;
            }
            pause(200);
        }
        throw new IllegalStateException("timed out: " + what);
    }

    static boolean hasButton(String text)
    {
        return ViewJobs.findButton(text) != null;
    }

    /** Waits until the front window is the dialog of the given title. */
    static void dialog(final String title)
    {
        await(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                Window w = front();
                return w instanceof JDialog && title.equals(((JDialog) w).getTitle());
            }
        }, title);
    }

    /** Waits until no dialog shows in front of the main window (the jobs the dialogs started have run). */
    static void closed()
    {
        await(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return front() == MainFrame.getMainWindow();
            }
        }, "dialogs closed");
        pause(500);
    }

    /** Waits until the folder holds at least the number of files (in it and below), written. */
    static void files(final File dir, final int count)
    {
        await(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return count(dir) >= count;
            }
        }, count + " files in " + dir);
        pause(1500);
    }

    private static int count(File dir)
    {
        int n = 0;
        for (File f : dir.listFiles() == null ? new File[0] : dir.listFiles())
        {
            n += f.isDirectory() ? count(f) : f.length() > 0 ? 1 : 0;
        }
        return n;
    }

    /** Types into the showing editable text field of the front window at the given place. */
    static void typeAt(final int index, final String text)
    {
        edt(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                List<JTextComponent> fields = new ArrayList<JTextComponent>();
                for (JTextComponent f : showing(front(), JTextComponent.class))
                {
                    if (f.isEditable())
                    {
                        fields.add(f);
                    }
                }
                fields.get(index).setText(text);
                return null;
            }
        });
    }

    /** Picks the file in the file chooser that the click of the given button opens. */
    static void choose(String chooser, final File file)
    {
        click(button(chooser));
        await(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                List<JFileChooser> choosers = showing(front(), JFileChooser.class);
                if (choosers.isEmpty())
                {
                    return false;
                }
                choosers.get(0).setSelectedFile(file);
                choosers.get(0).approveSelection();
                return true;
            }
        }, "file chooser");
        pause(500);
    }

    /** Selects the item of the given text in the front window's combo box that holds it. */
    static void combo(final String item)
    {
        edt(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                for (JComboBox box : showing(front(), JComboBox.class))
                {
                    for (int i = 0; i < box.getItemCount(); i++)
                    {
                        if (item.equals(String.valueOf(box.getItemAt(i))))
                        {
                            box.setSelectedIndex(i);
                            return null;
                        }
                    }
                }
                throw new IllegalStateException("no item " + item);
            }
        });
    }

    /** Selects the first entry of the main window's first showing list. */
    static void selectFirst()
    {
        edt(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                showing(MainFrame.getMainWindow(), JList.class).get(0).setSelectedIndex(0);
                return null;
            }
        });
        pause(300);
    }

    /** Clicks the button at the given place among the buttons of the showing component of the type. */
    static void clickIn(final Class<? extends Component> type, final int index)
    {
        click(edt(new Callable<AbstractButton>()
        {
            @Override
            public AbstractButton call()
            {
                Component c = (Component) showing(front(), type).get(0);
                return showing((java.awt.Container) c, AbstractButton.class).get(index);
            }
        }));
    }

    /** Goes back to the start screen (which saves what the perspective holds). */
    static void home()
    {
        edt(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                MainFrame.closeCurrentPerspective();
                return null;
            }
        });
        pause(1000);
    }

    /** The catalog designer's new-catalog wizard: a catalog of three scaled questions in one block. */
    static void newCatalog(String name)
    {
        open(perspective(Messages.getMessage("catalogdesigner.bt.perspective.name")));
        click(button("neuer Katalog"));
        dialog("Katalog-Assistent");
        typeAt(0, name);
        typeAt(1, "Lehrevaluation");
        click(button("Weiter >"));
        click(button("Katalog mit skalierten Fragen anlegen"));
        click(button("Weiter >"));
        typeAt(1, "sehr gut");
        typeAt(2, "sehr schlecht");
        click(button("Weiter >"));
        typeAt(0, "Die Vorlesung ist verständlich.");
        typeAt(1, "Die Folien sind hilfreich.");
        typeAt(2, "Der Stoff ist gut gegliedert.");
        typeAt(6, "Lehre");
        click(button("Fertig"));
        closed();
        home();
        // leaving the designer saves the catalog in the background
        MailJobsTest.waitForActions();
    }

    /**
     * Catalogs: a name left empty gets the wizard's message, a catalog of three questions is made,
     * exported to XML through the designer and imported again as a second catalog.
     */
    public static class Catalogs extends ViewJobs.Job
    {
        @Override
        void drive() throws Exception
        {
            open(perspective(Messages.getMessage("catalogdesigner.bt.perspective.name")));
            click(button("neuer Katalog"));
            dialog("Katalog-Assistent");
            click(button("Weiter >"));
            answer();
            click(button("Abbrechen"));
            closed();
            newCatalog("Katalog Eins");
            exportAndImport();
            // exported again under the name without its extension, while the file with it stands
            open(perspective(Messages.getMessage("catalogdesigner.bt.perspective.name")));
            MailJobsTest.waitForActions();
            selectFirst();
            choose("Katalog in Datei exportieren", new File(OUT, "katalog"));
            answerAll();
            closed();
            home();
            MailJobsTest.waitForActions();
        }

        /** The first catalog is exported to XML through the designer and imported again as "Katalog Zwei". */
        static void exportAndImport() throws Exception
        {
            open(perspective(Messages.getMessage("catalogdesigner.bt.perspective.name")));
            // the designer loads its catalogs as an action, after the save that leaving it started
            MailJobsTest.waitForActions();
            selectFirst();
            File xml = new File(OUT, "katalog.xml");
            choose("Katalog in Datei exportieren", xml);
            closed();

            click(button("Katalog aus Datei importieren"));
            dialog("Fragenkatalog importieren");
            choose("Auswählen", xml);
            click(button("OK"));
            // the name is taken: the import asks for another
            dialog("Eingabe");
            typeAt(0, "Katalog Zwei");
            answer();
            closed();
            home();
            // the import and the save run as actions
            MailJobsTest.waitForActions();
        }
    }

    /**
     * From catalog to ratings: the catalog is assigned to a course type, a lecturer and two
     * courses are added; questionnaires are written (first without a folder), six tokens as TXT
     * and as PDF (first zero), three questionnaires entered by hand, and the evaluation is set to
     * the analysis phase, whose actions then write the results.
     */
    public static class PaperAndRatings extends ViewJobs.Job
    {
        @Override
        void drive()
        {
            newCatalog("Katalog Eins");
            open(perspective("Stammdaten"));
            // the note on the empty course list comes through a dialog runner, on a slow machine late
            ViewJobs.dialog();
            answerAll();
            click(button("Veranstaltungstyp anlegen"));
            type("Name:", "Vorlesung");
            click(button("Veranstaltungstyp anlegen"));
            click(button("Veranstaltungstypen verwalten und ändern"));
            select("Vorlesung");
            tab("Fragenkataloge");
            selectFirst();
            clickIn(TransferPanel.class, 0);
            click(button("Person anlegen"));
            type("Vorname:", "Anna");
            type("Nachname:", "Lehmann");
            click(button("Person anlegen"));
            click(button("Veranstaltungen anlegen"));
            for (String[] course : new String[][] { { "V1", "Analysis I" }, { "V2", "Lineare Algebra" } })
            {
                type("Nummer:", course[0]);
                type("Name:", course[1]);
                click(button("Veranstaltung anlegen"));
            }
            home();

            File paper = new File(OUT, "paper");
            click(button("Fragebögen erzeugen"));
            dialog("Papierfragebogen erzeugen");
            click(button("OK"));
            answer();
            choose("Auswählen", paper);
            click(button("Echter Bogen"));
            click(button("OK"));
            closed();
            files(paper, 2);

            tokens("Tokens als Textdatei speichern", new File(OUT, "tokens/tokens.txt"), true);
            tokens("Tokens als PDF-Datei speichern", new File(OUT, "tokens/tokens.pdf"), false);

            click(menu("Evaluation", "Fragebögen von Hand eingeben..."));
            rate("Analysis I (Lehmann)", "1", "2", "3");
            rate("Analysis I (Lehmann)", "2", "2", "4");
            rate("Lineare Algebra (Lehmann)", "5", "4", "1");
            click(button("Abbruch"));
            closed();

            open(perspective("Evaluationen"));
            select("zensus");
            combo(EvaluationPhase.ANALYZE.toString());
            home();
            // back on the start screen, the actions are those of the analysis phase
            Results.results();
        }

        /** The global token wizard: six tokens to the file (zero first, when asked). */
        private static void tokens(String method, File file, boolean zeroFirst)
        {
            click(button("Tokens erzeugen"));
            dialog("Tokens erzeugen");
            click(button("Feste Anzahl von Tokens"));
            click(button("Weiter >"));
            if (zeroFirst)
            {
                typeAt(0, "0");
                click(button("Weiter >"));
                answer();
            }
            typeAt(0, "6");
            click(button("Weiter >"));
            click(button(method));
            click(button("Weiter >"));
            // the pages that follow depend on the method chosen in this and earlier runs
            boolean chosen = false;
            while (!button("Fertig").isEnabled())
            {
                if (!chosen && hasButton("Auswählen"))
                {
                    choose("Auswählen", file);
                    chosen = true;
                }
                click(button("Weiter >"));
            }
            click(button("Fertig"));
            closed();
            files(file.getParentFile(), zeroFirst ? 1 : 2);
        }

        /** One questionnaire of the course entered by hand: the answers of its three questions. */
        static void rate(String course, String... answers)
        {
            dialog("Fragebögen von Hand eingeben");
            combo(course);
            click(button(edt(new Callable<String>()
            {
                @Override
                public String call()
                {
                    return ((AbstractDialog) front()).okButton.getText();
                }
            })));
            for (int i = 0; i < answers.length; i++)
            {
                typeAt(i, answers[i]);
            }
            click(button("Bewertung absenden"));
        }
    }

    /** In the analysis phase: the lecturers' result PDFs and the raw data of the courses are written. */
    static class Results
    {
        static void results()
        {
            click(button("Auswertungen (PDF) erzeugen"));
            dialog("Auswertungen (PDF) erzeugen");
            click(button("OK"));
            // no target folder yet: the dialog says so
            answer();
            clickIn(GridFormPanel.class, 1);
            choose("Auswählen", new File(OUT, "results"));
            click(button("OK"));
            closed();
            files(new File(OUT, "results"), 2);

            click(button("Exportiert die Bewertungen als CSV-Dateien mit einer SPSS-Syntaxdatei."));
            dialog("Rohdaten exportieren");
            choose("Auswählen", new File(OUT, "raw"));
            click(button("OK"));
            closed();
            files(new File(OUT, "raw"), 12);

            // again, with a tab between the columns
            click(button("Exportiert die Bewertungen als CSV-Dateien mit einer SPSS-Syntaxdatei."));
            dialog("Rohdaten exportieren");
            click(button("Trennzeichen..."));
            type("Spaltentrennzeichen", "\t");
            click(button("OK"));
            dialog("Rohdaten exportieren");
            choose("Auswählen", new File(OUT, "rawtab"));
            click(button("OK"));
            closed();
            files(new File(OUT, "rawtab"), 12);
        }
    }
}
