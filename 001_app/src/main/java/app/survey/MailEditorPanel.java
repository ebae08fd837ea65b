package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Editor of a mail: recipients (optional), copy recipients, subject, text and an attachment
 * (optional). A saved template of the open subject can be taken over. The sender is the one set
 * for the open subject (vaabo.from, vaabo.fromname).
 */
public class MailEditorPanel extends JPanel {

    static final Logger logger = Logger.getLogger(MailEditorPanel.class);

    JTextArea bodyArea;

    JTextField subjectField;

    private JTextField ccField;

    /** Recipients, one address a line; null when the editor has none. */
    private JTextArea recipientArea;

    /** The attachment; null when the editor has none. */
    private FileSelector attachmentChooser;

    /** The saved templates to choose from, shown by the template dialog. */
    JComboBox recipientCombo;

    /** The dialog to choose a template. */
    TemplateDialog recipientModel;

    /**
     * @param addresses whether recipients are entered here
     * @param html whether the text may be HTML
     * @param template the template whose subject the editor starts with
     * @param tokenMail whether the mail carries access tokens (placeholders in the text)
     * @param attachment whether a file can be attached
     * @param extraComponents further rows, shown below the text; may be null
     * @param parent the dialog the editor is shown in
     */
    public MailEditorPanel(boolean addresses, boolean html, ParticipantRecord template, boolean tokenMail,
            boolean attachment, Vector extraComponents, JDialog parent) {
        setLayout(new MigLayout(new LC().wrapAfter(2).fillX(), new AC().grow(1f, 1).fill(1)));
        setOpaque(false);
        if (addresses) {
            recipientArea = new JTextArea(4, 40);
            add(UiFactory.createLabel("Empfänger"));
            add(new JScrollPane(recipientArea));
            RolloverButton listButton = UiFactory.createButton("Empfängerliste...");
            listButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ActionRunner.execute(new RecipientListDialog(MailEditorPanel.this));
                }
            });
            add(listButton, new CC().skip(1).alignX("left"));
            RolloverButton importButton = UiFactory.createButton("Adressen importieren...");
            importButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ActionRunner.execute(new EmailImportDialog(MailEditorPanel.this));
                }
            });
            add(importButton, new CC().skip(1).alignX("left"));
        }
        ccField = UiFactory.createEmptyTextField(40);
        add(UiFactory.createLabel("Kopie an"));
        add(ccField);
        subjectField = UiFactory.createEmptyTextField(40);
        add(UiFactory.createLabel("Betreff"));
        add(subjectField);
        bodyArea = new JTextArea(12, 40);
        bodyArea.setLineWrap(true);
        bodyArea.setWrapStyleWord(true);
        add(UiFactory.createLabel(html ? "Text (HTML)" : "Text"), new CC().alignY("top"));
        add(new JScrollPane(bodyArea), new CC().grow());
        if (attachment) {
            attachmentChooser = new FileSelector(FileDialogMode.OPEN_FILE, null, "mailattachment");
            add(UiFactory.createLabel("Anhang"));
            add(SwingUtil.rightAlignedRow(new Component[] { attachmentChooser.getLabel(), attachmentChooser.getButton() }));
        }
        recipientCombo = new JComboBox(MailTemplate.loadAll(MainFrame.requireOpenFach()));
        recipientModel = new TemplateDialog(this);
        recipientModel.setDialogListener(new MailTemplateApplyCallback(this, recipientModel));
        RolloverButton templateButton = UiFactory.createButton("Vorlage verwenden...");
        templateButton.addActionListener(new MailTemplateListener(this));
        add(templateButton, new CC().skip(1).alignX("left"));
        if (extraComponents != null) {
            for (Object component : extraComponents) {
                add((Component) component, new CC().spanX(2));
            }
        }
        // Subject and text of the saved template of that name, when the open subject has one.
        subjectField.setText(MailTemplate.subjectFor(template));
        bodyArea.setText(MailTemplate.contentFor(template));
    }

    /**
     * The sender address set for the open subject.
     */
    public static String getSenderAddress() {
        return DefaultProperty.getProperty("vaabo.from", MainFrame.requireOpenFach()).getValue();
    }

    /**
     * The sender name set for the open subject.
     */
    public static String getSenderName() {
        return DefaultProperty.getProperty("vaabo.fromname", MainFrame.requireOpenFach()).getValue();
    }

    /**
     * False, after telling the user, when the sender address of the open subject is no valid
     * address.
     */
    public static boolean checkSenderConfig() {
        if (!de.talvano.common.Stuff.isValidEmail(getSenderAddress())) {
            UiFactory.showErrorMessage("Für dieses Fach ist keine gültige Absenderadresse eingestellt (Datei \u203a Einstellungen).");
            return false;
        }
        return true;
    }

    /**
     * Puts the addresses into the recipients of the editor, one a line.
     */
    static void applyRecipients(MailEditorPanel editor, String[] recipients) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < recipients.length; i++) {
            sb.append(recipients[i]).append('\n');
        }
        editor.recipientArea.setText(sb.toString());
    }

    /**
     * Takes over subject and text of the template.
     */
    final void displayTemplate(MailTemplate template) {
        bodyArea.setText(template.getContent());
        subjectField.setText(template.getSubject());
    }

    /**
     * Puts the addresses into the recipients, one a line.
     */
    final void parseHeadRegex(String[] recipients) {
        applyRecipients(this, recipients);
    }

    /**
     * Appends the addresses, comma separated as an import gives them, to the recipients.
     */
    final void parseQuestionCatalog(String addresses) {
        recipientArea.append(addresses + "\n");
    }

    /**
     * The recipients, one per non-blank line; none when the editor has no recipients.
     */
    public final String[] getRecipients() {
        List result = new ArrayList();
        if (recipientArea != null) {
            for (String line : recipientArea.getText().split("[\\r\\n,;]+")) {
                if (line.trim().length() > 0) {
                    result.add(line.trim());
                }
            }
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    public final String getBody() {
        return bodyArea.getText();
    }

    public final void setBody(String body) {
        bodyArea.setText(body);
    }

    public final String getSubject() {
        return subjectField.getText();
    }

    public final void setSubject(String subject) {
        subjectField.setText(subject);
    }

    public final String getCcText() {
        return ccField.getText().trim();
    }

    /**
     * The chosen attachment, or null.
     */
    public final File getAttachmentFile() {
        if (attachmentChooser == null || attachmentChooser.getPath() == null) {
            return null;
        }
        return new File(attachmentChooser.getPath());
    }

    /**
     * Null when the mail can be sent, otherwise what is missing.
     */
    public final String validateInput() {
        if (recipientArea != null && getRecipients().length == 0) {
            return "Bitte geben Sie mindestens einen Empfänger an.";
        }
        if (getSubject().trim().length() == 0) {
            return "Bitte geben Sie einen Betreff an.";
        }
        if (getBody().trim().length() == 0) {
            return "Bitte geben Sie einen Text an.";
        }
        String[] ccs = getCcText().split("[,;\\s]+");
        for (int i = 0; i < ccs.length; i++) {
            if (ccs[i].length() > 0 && !de.talvano.common.Stuff.isValidEmail(ccs[i])) {
                return "Ungültige Adresse: " + ccs[i];
            }
        }
        return null;
    }
}
