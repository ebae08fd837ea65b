/*
 * Background mail task that, for each ReportRowKey entry, checks the lecturer's address, exports
 * that entry's results into a temporary .destil file with ResultExporter and sends the file as an
 * attachment through the inherited mailer. Each entry's outcome is gathered with collectResults,
 * even when the entry is skipped, so one bad address does not stop the remaining entries.
 * throwIfAnyFailed is called only after the loop.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.io.File;
import java.util.Vector;

import javax.mail.internet.InternetAddress;

import lombok.SneakyThrows;

/**
 * Mails each lecturer the Destille file of his or her course; the text comes from the mail
 * template that the dialog set.
 */
final class DestilleMailTask extends MailSenderBase {

    /** The ReportRowKey entries to mail. */
    Vector entries;

    @Override
    @SneakyThrows
    public final void execute() {
        // Results of an earlier run are cleared before the loop starts.
        clearAllResults();
        int total = entries.size();
        for (int i = 0; i < total; i++) {
            checkAborted();
            ReportRowKey entry = (ReportRowKey) entries.get(i);
            reportRangeProgress(i, total, 1, 99, getActionName(), entry.toString());
            Person lecturer = entry.event;
            String email = lecturer == null ? null : lecturer.getEmail();
            if (!Stuff.isValidEmail(email)) {
                // When there is no lecturer, the entry's own text takes the place of the display
                // name in the record.
                recordInvalidAddress(lecturer == null ? entry.toString() : lecturer.getDisplayName(), email);
                collectResults();
                continue;
            }
            InternetAddress address = Stuff.toInternetAddress(email, lecturer.getDisplayName());
            // An address that passes isValidEmail can still yield null here; it is recorded and
            // the entry skipped in the same way.
            if (address == null) {
                recordInvalidAddress(lecturer.getDisplayName(), email);
                collectResults();
                continue;
            }
            File file = Initializer.createTempFile("destille", ".destil", true);
            ResultExporter exporter = new ResultExporter();
            exporter.configureSingle(entry.agent, lecturer, file.getAbsolutePath(),
                    GeneralEvalSettings.getCompScope(entry.agent.getEvaluation()));
            exporter.execute();

            // The mailer is created again for each entry, before the recipient, attachment,
            // context and person are set and sendAll sends it.
            createMailer();
            registerAddress(email, lecturer.getDisplayName());
            mailer.setRecipientAddresses(address);
            // The attachment name is the course name abbreviated to 40 characters plus .destil,
            // whatever the temporary file is called.
            mailer.addAttachmentArray(attachments,
                    new Attachment(file, Stuff.abbreviate(entry.agent.getName2(), 40) + ".destil", "application/octet-stream"));
            setContext(entry.agent);
            setPerson(lecturer);
            sendAll();
            collectResults();
        }
        throwIfAnyFailed();
    }

    @Override
    public final String getActionName() {
        return "Destille-Dateien per E-Mail senden";
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
