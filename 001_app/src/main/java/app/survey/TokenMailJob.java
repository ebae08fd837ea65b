/*
 * Sends one mail per recipient. It can put one token into each body, together with a portal link
 * that carries that token encrypted. When an event is given, execute first sets the context and
 * person from it. Tokens come from setTokens and are used up in recipient order. After sending,
 * failures are raised and the job state is cleared, so the instance can be configured again.
 */
package app.survey;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import javax.mail.MessagingException;

import org.apache.log4j.Logger;

public class TokenMailJob extends MailSenderBase {

    private static final Logger logger = Logger.getLogger (TokenMailJob.class);
    private Iterator tokens;
    private Evaluation event;

    /**
     * Constructs a new mail send task and initializes it with the event the mail
     * content refers to
     *
     * @param event
     *            the event
     */
    public TokenMailJob (Evaluation event) {
        super();
        this.event = event;
    }

    /**
     * Constructs a new mail job
     */
    public TokenMailJob () {
        super();
    }

    @Override
    public final String getActionName () {
        return "Tokens per E-Mail versenden";
    }

    @Override
    public final int getPriority () {
        return 1;
    }

    @Override
    public final void execute () {
        // Without an event, the context and person set earlier on the base class are kept.
        if (event != null) {
            setContext (event);
            setPerson (event.getLecturer ());
        }

        createMailer();
        if (logger.isDebugEnabled ()) {
            logger.debug ("my hashcode: " + hashCode ());
            logger.debug ("Maile an " + recipients.size () + " Empfaenger");
        }

        for (int i = 0; i < recipients.size (); i++) {
            if (logger.isDebugEnabled ()) logger.debug ("sende Mail #" + (i));
            // Each message starts from the unmodified body, so one recipient's token never carries
            // over into the next message.
            String mailText = body;
            int progressPercent = (int) ((double) i / (double) recipients
                    .size () * 100);
            setProgressPercent (progressPercent, "Tokens per E-Mail versenden", "Versenden.");

            // One token is taken per recipient, so the iterator needs at least as many tokens as
            // there are recipients. Without tokens the body is sent unchanged.
            if (tokens != null) {
                String token = (String) tokens.next ();

                String URL = PortalSettingsPanel.getPortalUrl ();
                // A portal URL that is missing or shorter than 10 characters is replaced by a
                // local default. Otherwise the page path is appended directly, so the configured
                // URL must end with a slash.
                if (URL == null || URL.length () < 10) URL = "http://localhost:8080/app?service=pex/EvalWahlPage";
                else
                    URL += "app?" + "" + "service=pex/EvalWahlPage";

                mailText = body.replaceAll (TOKEN_PATTERN, token);
                String rpn = "";
                try {
                    // The token is encrypted and URL-encoded before it becomes the sp parameter.
                    // If encoding fails, a status message is shown and sp stays empty.
                    rpn = URLEncoder.encode (DesCipher.encrypt (token), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    MessageHub.dispatch (new StatusLineMessage (MessageType.ERROR, "Konnte das Token nicht in die URL codieren."));
                }
                URL += "&sp=" + rpn;

                mailText = mailText.replaceAll (TOKEN_LINK_PATTERN, URL);
            }

            mailer.setText (mailText);
            // Each message goes to exactly one recipient.
            mailer.setRecipients (
                    new String[] { (String) recipients.elementAt (i)});
            try {
                // Attachments are added to every message, and an attachment failure aborts the
                // whole run.
                mailer.addAttachmentList (attachments);
            } catch (MessagingException readonly) {
                throw new ControlledFailureException ("Could not attach files", readonly);
            }
            sendAll ();

        }
        // If throwIfFailed throws, clearState is skipped and the state stays as it was.
        throwIfFailed ();
        clearState ();
        setProgressPercent (100, "Tokens per E-Mail versenden", "Versenden.");
    }

    /**
     * Sets the tokens allowing token substitution
     *
     * @param iterator
     *            the tokens, sequentially
     */
    public final void setTokens (Iterator iterator) {
        tokens = iterator;
    }

    @Override
    final void clearState () {
        super.clearState ();
        super.setContext ((Evaluation) null);
        super.setPerson ((Person) null);
        tokens = null;
    }
}
