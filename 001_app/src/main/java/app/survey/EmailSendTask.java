/*
 * Sends the same body and attachment list as separate mails, one per recipient, reusing the one
 * mailer created at the start. After the loop it calls throwIfFailed, then clears state and
 * reports completion.
 */
package app.survey;

import javax.mail.MessagingException;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

public class EmailSendTask extends MailSenderBase
{
    private static final Logger logger = Logger.getLogger(EmailSendTask.class);
    public EmailSendTask() {
        this(true);
    }

    public EmailSendTask(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
	public final String getActionName() {
        return "E-Mail versenden";
    }

    /**
     * Sende eine Mail.
     */
    @Override
    @SneakyThrows
	public final void execute() {
        createMailer();
        if (logger.isDebugEnabled()) {
            logger.debug("my hashcode: " + hashCode());
            logger.debug("Maile an " + recipients.size() + " Empfaenger");
        }
        for (int i = 0; i < recipients.size(); i++) {
            if (logger.isDebugEnabled()) {
                logger.debug("sende Mail #" + i);
            }
            String body = this.body;
            // Progress is reported before each send: with 4 recipients it shows 0, 25, 50 and 75,
            // then 100 after the loop.
            setProgressPercent((int)((i/((double)recipients.size()))*100), getActionName(), "Versenden.");
            mailer.setText(body);
            mailer.setRecipients(new String[] {(String)recipients.elementAt(i)});
            try {
                mailer.addAttachmentList(this.attachments);
            } catch (MessagingException e) {
                // A failed attachment ends the whole run at once; later recipients are not tried.
                throw new ControlledFailureException("Could not attach files", e);
            }
            sendAll();
        }

        // Runs after all recipients have been tried; clearState and the final progress are reached
        // only when it does not throw.
        throwIfFailed();

        clearState();
        setProgressPercent(100, getActionName(), "Versenden.");
    }

    @Override
	final void clearState() {
        super.clearState();
    }

    @Override
	public final int getPriority() {
        // NORM_PRIORITY is 5, so this yields 1, the lowest Java thread priority.
        return Thread.NORM_PRIORITY - 4;
    }
}
