package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Lists the questions whose answers could reveal single raters. A checked question stops the
 * export of every entry that contains it.
 */
public final class DestilleProblemDialog extends ZensusDialog {

    /** The questions with problems. */
    List questions = new ArrayList();

    /** Per question: does it stop the export. */
    Boolean[] selected = new Boolean[0];

    /** Question to the set of entries (ReportRowKey) that contain it. */
    private HashMap entriesByQuestion = new HashMap();

    private QuestionTableModel tableModel = new QuestionTableModel(this);

    public DestilleProblemDialog() {
        super("Anonymitäts-Probleme");
        buildDialog();
    }

    @Override
    public final String getDialogTitle() {
        return "Anonymitäts-Probleme";
    }

    /** Takes the result of the check; at first every question stops its entries. */
    public final void setItems(HashMap itemsByQuestion) {
        entriesByQuestion = new HashMap(itemsByQuestion);
        questions = new ArrayList(itemsByQuestion.keySet());
        selected = new Boolean[questions.size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = Boolean.TRUE;
        }
        tableModel.fireTableDataChanged();
    }

    /** Whether the check found problems. */
    public final boolean hasData() {
        return !questions.isEmpty();
    }

    /** The checked entries that no stopping question holds back, in their natural order. */
    public final Vector getSelectedQuestions() {
        Set all = new HashSet();
        Set stopped = new HashSet();
        for (int i = 0; i < questions.size(); i++) {
            Collection entries = (Collection) entriesByQuestion.get(questions.get(i));
            if (entries == null) {
                continue;
            }
            all.addAll(entries);
            if (Boolean.TRUE.equals(selected[i])) {
                stopped.addAll(entries);
            }
        }
        all.removeAll(stopped);
        Vector result = new Vector(all);
        Collections.sort(result);
        return result;
    }

    @Override
    protected final JComponent createMainPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        JTable table = new JTable(tableModel);
        JScrollPane pane = UiFactory.createScrollPane(table);
        pane.setPreferredSize(new Dimension(500, 300));
        panel.add(pane, BorderLayout.CENTER);
        JButton clear = new JButton("Keine stoppen");
        clear.addActionListener(new DestilleProblemClearListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(clear);
        panel.add(buttons, BorderLayout.SOUTH);
        return panel;
    }

    @Override
    protected final void prepareShow() {
        tableModel.fireTableDataChanged();
    }

    @Override
    protected final boolean canSubmit() {
        return true;
    }
}
