package app.survey;

import java.awt.Component;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog that sends mails built from a mail template: it shows the subject and text of the
 * template for the selection and hands them, with the sender, to the mail task of the subclass.
 */
public abstract class DialogBase extends ActionDialogBase {

    /** The selected object(s), a Vector or a single object. */
    Object selection;

    private JTextField subjectField;

    private JTextArea bodyArea;

    private JCheckBox copyToSenderBox;

    protected DialogBase(String title) {
        super(title);
        buildDialog();
    }

    /** Further rows below the mail text. */
    abstract Vector createComponents();

    /** Name of the dialog, also its component name. */
    abstract String getDialogName();

    /** The task that sends the mails. */
    abstract MailSenderBase getResultModel();

    /** The template whose subject and text are sent. */
    abstract ParticipantRecord getDataType();

    /** Whether subject and text may be changed here, not only in the template. */
    abstract boolean isExportable();

    /** What is sent, shown above the mail text. */
    abstract String getMailDescription();

    /** Whether a copy to the sender is offered. */
    abstract boolean isSupported();

    @Override
    protected JComponent createMainPanel() {
        setName(getDialogName());
        subjectField = UiFactory.createEmptyTextField(40);
        bodyArea = new JTextArea(12, 50);
        bodyArea.setLineWrap(true);
        bodyArea.setWrapStyleWord(true);
        Box column = Box.createVerticalBox();
        column.add(UiFactory.createLabel(getMailDescription(), GuiConstants.headingFont));
        column.add(Box.createVerticalStrut(5));
        column.add(UiFactory.createSpacedColumn(new Component[] {UiFactory.createLabel("Betreff:"), subjectField}, 4));
        column.add(Box.createVerticalStrut(5));
        column.add(new JScrollPane(bodyArea));
        if (isSupported()) {
            copyToSenderBox = new JCheckBox("Kopie an mich senden", false);
            column.add(copyToSenderBox);
        }
        for (Iterator it = createComponents().iterator(); it.hasNext();) {
            column.add((Component) it.next());
        }
        return column;
    }

    /** Takes the selection and shows the template's subject and text. */
    @Override
    protected void prepare() {
        selection = value;
        subjectField.setText(MailTemplate.subjectFor(getDataType()));
        bodyArea.setText(MailTemplate.contentFor(getDataType()));
        subjectField.setEditable(isExportable());
        bodyArea.setEditable(isExportable());
        bodyArea.setCaretPosition(0);
    }

    /**
     * Showing is refused when the sender check fails, as in QuestionnairePanel.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible && !MailEditorPanel.checkSenderConfig()) {
            return;
        }
        super.setVisible(visible);
    }

    @Override
    public String getCommand() {
        if (subjectField.getText().trim().isEmpty()) {
            return "Die E-Mail-Vorlage hat keinen Betreff.";
        }
        if (bodyArea.getText().trim().isEmpty()) {
            return "Die E-Mail-Vorlage hat keinen Text.";
        }
        return null;
    }

    /** Sets sender, subject and text on the mail task; the subclass adds what is sent to whom. */
    @Override
    public ProgressTask getAction() {
        MailSenderBase mail = getResultModel();
        mail.reset();
        mail.setFromAddress(MailEditorPanel.getSenderAddress());
        mail.setFromName(MailEditorPanel.getSenderName());
        mail.setSubject(subjectField.getText().trim());
        mail.setBody(bodyArea.getText());
        if (copyToSenderBox != null && copyToSenderBox.isSelected()) {
            mail.addCcs(MailEditorPanel.getSenderAddress());
        }
        return mail;
    }

    @Override
    public String getDescription() {
        return getMailDescription();
    }
}
