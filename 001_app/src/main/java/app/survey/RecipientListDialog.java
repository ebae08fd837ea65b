package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog for the recipient list of a mail editor: addresses one a line, the addresses of all
 * lecturers of the open evaluation, and a check of the addresses on submit; only valid ones are
 * taken over.
 */
public final class RecipientListDialog extends ZensusDialog {

    /** The editor that receives the addresses. */
    final MailEditorPanel parent;

    JTextArea textField;

    public RecipientListDialog(MailEditorPanel parent) {
        super("Empf\u00e4ngerliste");
        this.parent = parent;
        buildDialog();
    }

    @Override
    public final String getDialogTitle() {
        return "Empf\u00e4ngerliste";
    }

    @Override
    protected final JComponent createMainPanel() {
        textField = new JTextArea(15, 40);
        JButton lecturers = UiFactory.createButton("Alle Dozent/innen");
        lecturers.addActionListener(new LecturerAddressesListener(this));
        JButton clear = UiFactory.createButton("Leeren");
        clear.addActionListener(new ClearTextListener(this));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(UiFactory.createLabel("Eine E-Mail-Adresse je Zeile:"), BorderLayout.NORTH);
        panel.add(new JScrollPane(textField), BorderLayout.CENTER);
        panel.add(SwingUtil.centeredRow(new Component[] { lecturers, clear }), BorderLayout.SOUTH);
        return panel;
    }

    @Override
    protected final void prepareShow() {
        StringBuffer sb = new StringBuffer();
        String[] recipients = parent.getRecipients();
        for (int i = 0; i < recipients.length; i++) {
            sb.append(recipients[i]).append('\n');
        }
        textField.setText(sb.toString());
    }

    /**
     * Takes over the valid addresses and lists the invalid ones.
     */
    @Override
    protected final boolean canSubmit() {
        EmailAddressValidationTask check = new EmailAddressValidationTask(getRecipients());
        check.execute();
        new InvalidMailAddressAction(this, check).execute();
        return true;
    }

    /**
     * The non-blank lines of the list.
     */
    final String[] getRecipients() {
        List result = new ArrayList();
        String text = textField.getText();
        if (text != null) {
            String[] lines = text.split("[\\r\\n,;]+");
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].trim().length() > 0) {
                    result.add(lines[i].trim());
                }
            }
        }
        return (String[]) result.toArray(new String[result.size()]);
    }
}
