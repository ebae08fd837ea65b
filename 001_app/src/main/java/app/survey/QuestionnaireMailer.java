package app.survey;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Runs the mail jobs of the questionnaire mail wizard one after the other: each job makes its
 * documents, which are then mailed to each of its recipients with the common text and
 * attachment.
 */
final class QuestionnaireMailer extends MailSenderBase {

    private List items;

    public final void setItems(List items) {
        this.items = items;
    }

    /** Adds the file as attachment of every mail; null adds nothing. */
    public final void addAttachment(File file) {
        if (file != null) {
            addAttachment(new Attachment(file));
        }
    }

    @Override
    public final void execute() {
        clearAllResults();
        Vector common = new Vector(attachments);
        int total = items.size();
        for (int i = 0; i < total; i++) {
            checkAborted();
            MailJob job = (MailJob) items.get(i);
            reportRangeProgress(i, total, 1, 99, getActionName(), job.getMailTitle());
            job.execute();
            List to = job.getRecipients();
            // Jobs that are mailed as part of a collection have no recipients of their own.
            if (to == null || to.isEmpty()) {
                continue;
            }
            for (Iterator it = to.iterator(); it.hasNext();) {
                String address = (String) it.next();
                createMailer();
                registerAddress(address, (String) job.getAttachments().get(address));
                mailer.setRecipients(address);
                mailer.addAllAttachments(common, job.getItems());
                setContext(job.getEvaluation());
                setPerson(job.getProfile());
                sendAll();
                collectResults();
            }
        }
        throwIfAnyFailed();
    }

    @Override
    public final String getActionName() {
        return "Frageb\u00f6gen per E-Mail senden";
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
