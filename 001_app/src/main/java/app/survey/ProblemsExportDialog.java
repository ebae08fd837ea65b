/*
 * Shows an HTML report warning that answers chosen on very few sheets could let someone identify
 * respondents in the export file. prepareShow reads the problems list and rebuilds the pane text
 * each time. It shows a short all-clear when the list is null or empty. Otherwise it shows an
 * explanation, one line per entry and a closing note. The dialog can always be submitted.
 */
package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public final class ProblemsExportDialog extends ZensusDialog
{

    /**
     * Holds BlockReference entries. Each entry's target supplies the question text, its label the
     * answer, and its position the number of sheets.
     */
    ArrayList problems = new ArrayList();

    /**
     * Initialised at its declaration, which runs before the constructor body, so the pane already
     * exists when buildDialog is called.
     */
    private JEditorPane editorPane = SwingUtil.createHtmlPane("");


    public ProblemsExportDialog()
    {
        buildDialog();
    }


    @Override
    protected final JComponent createMainPanel()
    {
        // FlowLayout keeps the scroll pane at its 500 by 300 preferred size instead of stretching
        // it to the dialog.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JScrollPane pane = UiFactory.createScrollPane(editorPane,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        pane.setPreferredSize(new Dimension(500, 300));
        panel.add(pane);
        return panel;
    }


    /**
     * Fills the pane with the found problems, or with a notice that there are none.
     */
    @Override
    protected final void prepareShow()
    {
        // A null or empty list both show the fixed all-clear text. The method returns early, so
        // none of the report is built.
        if (problems == null || problems.isEmpty())
        {
            editorPane.setText("<html><h3>Keine Probleme</h3>"
                    + "Es gibt zu jeder Multiple-Choice und Zahlenwertfrage zu jeder Antwort 0 oder mehr als 3 Bewertungen.</html>");
            return;
        }

        StringBuffer b = new StringBuffer();
        b.append("<html><h2>Erklärung zu möglichen Problemen</h2>");
        b.append("Möglicherweise kann mit Hilfe der Destille-Datei auf einzelne Befragte rückgeschlossen werden. "
                + "Zum Beispiel könnte es eine Frage nach dem Studiengang geben, und bei einer der Antwortmöglichkeiten dazu hat nur eine "
                + "Person ihr Kreuz gesetzt.<br>Mit Hilfe der Daten-Destille kann man nun nach dieser Frage filtern und so die Antworten dieser einen Person auf alle anderen"
                + " Fragen herausfinden. Falls die Destille-Datei der Dozentin / dem Dozenten zur Verfügung gestellt werden soll, ist dies ein Anonymitätsproblem.<br>Das Programm weiß"
                + " jedoch nicht, ob eine Frage solch eine demographische Zielrichtung hat - z.B. bei einer Frage nach der Qualität des Tafelbilds ist auch eine \"einzelne Antwort\""
                + " kein Problem, da man nicht weiß, wer sie gegeben hat.");

        b.append("<h2>Mögliche Probleme</h2>Für diese Veranstaltung haben wir folgende möglicherweise Problematischen Fälle gefunden:<p>");
        // Each entry must be a BlockReference, or the cast throws ClassCastException. Entries are
        // listed in list order, without sorting or merging duplicates.
        for (Iterator iter = problems.iterator(); iter.hasNext();)
        {
            BlockReference reference = (BlockReference) iter.next();
            b.append("Zu Frage \"");
            b.append(reference.target.getText());
            b.append("\" gibt es bei Antwort \"");
            b.append(reference.label);
            b.append("\" nur ");
            b.append(reference.position);
            // The position picks singular or plural: 1 gives "nur 1 Bogen." and 3 gives "nur 3
            // Bögen.".
            if (reference.position > 1)
            {
                b.append(" Bögen.<br>");
            }
            else
            {
                b.append(" Bogen.<br>");
            }
        }

        b.append("<h2>Weiteres Vorgehen</h2>Wenn Sie diesen Dialog schließen, können Sie die Datei jetzt erzeugen. "
                + "Bitte stellen Sie sicher, dass die Anonymität der Befragten gewahrt bleibt.</html>");
        editorPane.setText(b.toString());
        // Scrolls back to the top of the report after its text is replaced.
        editorPane.setCaretPosition(0);
    }


    @Override
    protected final boolean canSubmit()
    {
        return true;
    }


    /**
     * The title to be displayed in the dialog's headline
     */
    @Override
    public final String getDialogTitle()
    {
        return "Probleme beim Destille-Export";
    }

}
