package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Preferences dialog. Its pages show the global settings that subclasses give in getSettings
 * (items), the mail server (fieldEditors) and further settings from createSettings (editors).
 * Submitting stores every entry, the hidden settings of getHiddenSettings included.
 */
public abstract class GlobalSettings extends ZensusDialog {

    Vector items;
    Vector fieldEditors;
    Vector editors;
    private Vector hidden;

    protected GlobalSettings() {
        super();
        buildDialog();
    }

    /**
     * Settings for all users: the sender of the open subject's mails (MailEditorPanel
     * getSenderAddress, getSenderName), which the test mail of the mail server page checks.
     */
    Vector getSettings() {
        Subject fach = MainFrame.requireOpenFach();
        Vector v = new Vector();
        v.add(new TextFieldEditor(DefaultProperty.getProperty("vaabo.from", fach), "Absenderadresse der E-Mails"));
        v.add(new TextFieldEditor(DefaultProperty.getProperty("vaabo.fromname", fach), "Absendername der E-Mails"));
        return v;
    }

    /**
     * Settings stored with the others but not shown; none by default.
     */
    Vector getHiddenSettings() {
        return null;
    }

    /**
     * Further settings of the page "Sonstiges"; none by default.
     */
    Vector createSettings() {
        return new Vector();
    }

    /**
     * The settings that MailSenderBase reads: server, SMTP authentication, TLS, user, password
     * and the time-outs in milliseconds.
     */
    private static Vector createMailSettings() {
        Vector v = new Vector();
        v.add(new MxBackedItem("mailserver", "Mailserver", "0"));
        v.add(new MxBackedItem("mail_use_smtp_auth", "SMTP-Authentifizierung verwenden", "2"));
        v.add(new MxBackedItem("mail_use_tls", "TLS verwenden", "2"));
        v.add(new MxBackedItem("mail_user_name", "Benutzername", "0"));
        v.add(new MxBackedItem("mail_smtp_pass", "Passwort", "1"));
        v.add(new MxBackedItem("mail.smtp.connectiontimeout", "Zeitlimit f\u00fcr den Verbindungsaufbau (ms)", "3"));
        v.add(new MxBackedItem("mail.smtp.timeout", "Zeitlimit f\u00fcr die \u00dcbertragung (ms)", "3"));
        return v;
    }

    @Override
    public String getDialogTitle() {
        return "Einstellungen";
    }

    @Override
    protected final JComponent createMainPanel() {
        items = getSettings();
        hidden = getHiddenSettings();
        fieldEditors = createMailSettings();
        editors = createSettings();
        List sections = new Vector();
        if (!items.isEmpty()) {
            sections.add(new GlobalSettingsPanel(this));
        }
        sections.add(new MailServerSettingsPanel(this));
        if (!editors.isEmpty()) {
            sections.add(new MiscPreferencesPanel(this));
        }
        JTabbedPane tabPane = new JTabbedPane();
        for (Iterator i = sections.iterator(); i.hasNext();) {
            AbstractFormSection section = (AbstractFormSection) i.next();
            tabPane.addTab(section.getTitle(), null, section.createComponent(), section.getKey());
        }
        return tabPane;
    }

    /**
     * Each time the dialog opens, the entries show the stored values again.
     */
    @Override
    protected final void prepareShow() {
        for (Iterator i = allEntries().iterator(); i.hasNext();) {
            ((ContentView) i.next()).refresh();
        }
    }

    @Override
    protected final boolean canSubmit() {
        save();
        return true;
    }

    /**
     * Stores the values of all entries.
     */
    final void save() {
        for (Iterator i = allEntries().iterator(); i.hasNext();) {
            ((ContentView) i.next()).setActive(false);
        }
    }

    private List allEntries() {
        List all = new Vector(items);
        if (hidden != null) {
            all.addAll(hidden);
        }
        all.addAll(fieldEditors);
        all.addAll(editors);
        return all;
    }
}
