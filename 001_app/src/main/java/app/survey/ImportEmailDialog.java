/*
 * Read-only dialog listing, one per line, the addresses read successfully and the lines that
 * failed during an e-mail import. The two vectors are assigned before buildDialog is called, and
 * createMainPanel turns each into its own scrolling text area under a caption, successes above
 * failures. Submitting is always allowed.
 */
package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Diese Dialog zeigt die von einem Import von E-Mail-Adressen betroffenen
 * Zeilen übersichtlich an
 */
public final class ImportEmailDialog extends ZensusDialog {
    private Vector emails;
    private Vector errors;

    public ImportEmailDialog(Vector emails, Vector errors) {
        super("Import von E-Mail-Adressen");
        this.emails = emails;
        this.errors = errors;
        buildDialog();
    }

    protected final boolean canSubmit() {
        return true;
    }

    public final String getName() {
        return super.getName();
    }

    protected final JComponent createMainPanel() {
        JScrollPane pane = createTextPane(emails);
        JScrollPane panel = createTextPane(errors);
        Box box = Box.createVerticalBox();
        box.add(new JLabel("Erfolgreich gelesene Adressen:"));
        box.add(pane);
        box.add(new JLabel("Fehlerhafte Zeilen:"));
        box.add(panel);
        return box;
    }

    public final String getDialogTitle() {
        return "Import von E-Mail-Adressen";
    }

    /**
     * Appends a newline after every row, so rows a and b give the text "a\nb\n" in a 10 by 60
     * non-editable area; every element must be a String or the cast fails, and an empty vector
     * gives an empty area.
     */
    private static JScrollPane createTextPane(Vector rows) {
        JTextArea textArea = new JTextArea(10, 60);
        JScrollPane panel = UiFactory.createScrollPane(textArea);
        panel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        panel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        textArea.setEditable(false);
        StringBuffer buffer = new StringBuffer();
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            buffer.append(str);
            buffer.append("\n");
        }
        textArea.setText(buffer.toString());
        return panel;
    }

    @Override
    protected final void prepareShow() {
    }
}
