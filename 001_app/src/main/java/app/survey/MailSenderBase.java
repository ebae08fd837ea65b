/*
 * Collects one mail's parts through setters, then createMailer copies them into a new MailSender
 * and sendAll sends it. sendAll fills the placeholders from the context evaluation and person, and
 * records the first recipient as sent or failed. For a task that sends several mails,
 * clearAllResults, collectResults and throwIfAnyFailed gather per-mail results into running
 * totals. throwIfFailed turns any failures into one EvaluationException. The usual order is:
 * setters, createMailer, registerAddress, sendAll, then collect or throw.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Wrapper für das Senden von Mails.
 */
public abstract class MailSenderBase extends ProgressTask
{
    private static final Logger log = Logger.getLogger(MailSenderBase.class);

    public static final String TOKEN =
        Localization.getVariantText("token", true);

    public static final String TOKEN_LINK =
        Localization.getVariantText("tokenlink", true);

    /**
     * Regex form of the token marker. Each dollar sign is escaped because a bare $ is an end
     * anchor in a regular expression.
     */
    public static final String TOKEN_PATTERN =
        "\\$\\$" + Messages.getPlainVariant("token") + "\\$\\$";

    public static final String TOKEN_LINK_PATTERN =
        "\\$\\$" + Messages.getPlainVariant("tokenlink") + "\\$\\$";


    /**
     * Per-mail results. createMailer empties them, and sendAll and recordInvalidAddress fill them.
     */
    private Vector sent = new Vector();

    /**
     * failed and failureReasons each receive exactly one entry per failure, so equal indexes
     * describe the same failure.
     */
    Vector failed = new Vector();

    Vector failureReasons = new Vector();

    /** Results of all mails of a task that sends several; createMailer empties the lists above. */
    private Vector sentAll = new Vector();

    private Vector failedAll = new Vector();

    private Vector reasonsAll = new Vector();

    private String replyName;

    private String fromAddress;

    private String fromName;

    private String subject;

    String body;

    Vector recipients = new Vector();

    private Vector ccs = new Vector();

    Vector attachments = new Vector();

    /**
     * Maps an email address to the display name that formatAddress puts in front of it.
     */
    private HashMap addressNames = new HashMap();

    /**
     * Evaluation used for replacing placeholders. May be null.
     */
    private Evaluation context;

    /**
     * Person, an die die Mail geschickt wird; wird zum Ersetzen von
     * Platzhaltern verwendet.
     */
    private Person person;

    MailSender mailer;

    /**
     * Passed unchanged to each new MailSender that createMailer builds.
     */
    boolean enabled = true;


    @Override
    public abstract void execute();


    /**
     * Clears every mail input, including addressNames, context and person. clearState below keeps
     * addressNames, context and person.
     */
    public final void reset()
    {
        this.fromName = null;
        this.fromAddress = null;
        this.replyName = null;
        this.subject = null;
        this.body = null;
        this.recipients.clear();
        this.ccs.clear();
        this.attachments.clear();
        this.addressNames.clear();
        this.context = null;
        this.person = null;
    }


    /**
     * Empties only the sender, subject, body and list inputs. Placeholder context, person and
     * registered names stay for the next mail.
     */
    void clearState()
    {
        this.fromAddress = null;
        this.fromName = null;
        this.body = null;
        this.subject = null;
        this.recipients.clear();
        this.ccs.clear();
        this.attachments.clear();
    }


    public final void addCcs(String addresses)
    {
        // Blank entries from splitting are skipped, so a list with an empty item between commas
        // adds no empty cc.
        for (Iterator it = MailSender.splitAddresses(addresses).iterator();
             it.hasNext();
             )
        {
            String address;

            if (Stuff.isNotEmpty(address = (String)it.next()))
            {
                log.debug("Adding cc");
                this.ccs.add(address);
            }
        }
    }


    public final void setBody(String text)
    {
        // text must not be null, or endsWith throws. "Hallo" is stored as "Hallo\n", and "Hallo\n"
        // is stored unchanged.
        this.body = text;

        if (!this.body.endsWith("\n"))
        {
            this.body += "\n";
        }
    }


    public final void addAttachment(Attachment attachment)
    {
        if (attachment != null)
        {
            this.attachments.add(attachment);
        }
    }


    public final void addRecipient(String recipient)
    {
        // Null and empty strings are dropped, so recipients holds only non-empty entries.
        if (Stuff.isNotEmpty(recipient))
        {
            this.recipients.add(recipient);
        }
    }


    public final void addRecipients(String[] recipients)
    {
        // A null array throws, but null or empty elements are skipped by addRecipient.
        for (int i = 0, len = recipients.length; i < len; i++)
        {
            addRecipient(recipients[i]);
        }
    }


    public final Vector getSentList()
    {
        // Returns the field itself, so a later createMailer or collectResults empties the list the
        // caller holds.
        return this.sent;
    }


    public final Vector getFailedList()
    {
        return this.failed;
    }


    public final Vector getFailureReasons()
    {
        return this.failureReasons;
    }


    /**
     * Must run after the sender, cc, subject, recipient and body setters, because it copies
     * their current values.
     */
    final void createMailer()
    {
        if (log.isDebugEnabled())
        {
            log.debug("My hashcode: " + hashCode());
        }

        // addressNames is cleared here, so registerAddress calls only take effect when they come
        // after createMailer.
        this.addressNames.clear();
        this.sent.clear();
        this.failed.clear();
        this.failureReasons.clear();

        // Connection settings are read anew on every call, so changed preferences apply to the
        // next mailer built.
        this.mailer =
            new MailSender(
                Initializer.isPropertyTrue("mail_use_smtp_auth"),
                Initializer.isPropertyTrue("mail_use_tls"),
                AppPreferences.getProperty("mail_user_name"),
                AppPreferences.getProperty("mail_smtp_pass"),
                AppPreferences.getProperty("mailserver"),
                this.enabled,
                AppPreferences.getProperty("mail.smtp.connectiontimeout"),
                AppPreferences.getProperty("mail.smtp.timeout"));

        this.mailer.setSenderAndName(this.fromAddress, this.fromName);
        this.mailer.setReplyTo(null);

        if (!this.ccs.isEmpty())
        {
            log.debug("Adding ccs");
            // The cc list is passed only when it has entries, so an empty Vector never reaches the
            // mailer.
            this.mailer.setCcRecipients(this.ccs);
        }

        else
        {
            log.debug("Not adding ccs. Empty.");
        }

        this.mailer.setSubject(this.subject);
        this.mailer.setRecipientList(this.recipients, new String[0]);
        this.mailer.setText(this.body);
    }


    final void sendAll()
    {
        // The raw subject and text are saved before placeholders are filled. After sending they
        // are put back, so the next sendAll with another person starts again from the template,
        // not from the text filled for the previous one.
        String oldSubject = this.mailer.getSubject();
        String oldBody = this.mailer.getText();
        this.mailer.setSubject(PlaceholderUtil.replacePlaceholders(
                this.context, this.person, this.mailer.getSubject()));
        this.mailer.setText(PlaceholderUtil.replacePlaceholders(
                this.context, this.person, this.mailer.getText()));

        boolean result = this.mailer.send();

        this.mailer.setSubject(oldSubject);
        this.mailer.setText(oldBody);

        if (result)
        {
            // Only the first recipient is recorded, shown as "Name <address>" when a name was
            // registered for it.
            this.sent.add(formatAddress(this.mailer.getRecipients()[0].getAddress()));
        }
        else
        {
            this.failed.add(formatAddress(this.mailer.getRecipients()[0].getAddress()));
            // The failed address and its reason are appended together, which keeps both lists
            // aligned.
            this.failureReasons.add(this.mailer.getError().toString());
            log.error("could not send mail: ");
            log.error("from=" + this.fromAddress);
            log.error("to=" + this.mailer.getRecipients()[0].getAddress());

            if (!this.ccs.isEmpty())
            {
                log.error("cc=" + this.ccs.toString());
            }

            log.error("Reason:=" + this.mailer.getError());
        }
    }


    /**
     * Empties the results of all mails, before a task sends its first.
     */
    final void clearAllResults()
    {
        sentAll.clear();
        failedAll.clear();
        reasonsAll.clear();
    }

    /**
     * Moves the results of the last mail to those of all mails.
     */
    final void collectResults()
    {
        // Appends this mail's results to the running totals, then empties the per-mail lists so
        // the next createMailer or sendAll starts from zero.
        sentAll.addAll(sent);
        failedAll.addAll(failed);
        reasonsAll.addAll(failureReasons);
        sent.clear();
        failed.clear();
        failureReasons.clear();
    }

    /**
     * Puts the results of all mails back into the lists above, then fails as throwIfFailed does.
     */
    final void throwIfAnyFailed()
    {
        // The running totals are not cleared here. A new task must call clearAllResults before its
        // first mail.
        sent.addAll(sentAll);
        failed.addAll(failedAll);
        failureReasons.addAll(reasonsAll);
        throwIfFailed();
    }

    /**
     * Throws EvaluationException with a singular or plural count message if any send failed.
     * Anything thrown inside, including from message lookup, is rethrown unchanged by sneakyThrow.
     */
    final void throwIfFailed()
    {
        try
        {
            // With no failures the method returns normally.
            if (!failed.isEmpty())
            {
                String summary;

                // One failure uses the singular text. Three failures use the plural text with 3 as
                // its argument.
                if (this.failed.size() == 1)
                {
                    summary =
                        Messages.getMessage("mailaction.er.couldnotsendsummary.count.singular");
                }

                else
                {
                    summary =
                        Messages.getMessage("mailaction.er.couldnotsendsummary.count.plural",
                            this.failed.size());
                }

                throw new EvaluationException(Messages.getMessage("mailaction.er.couldnotsendsummary")
                    + " " + summary);
            }
        }

        catch (Throwable thrown)
        {
            // This also catches the EvaluationException thrown just above and rethrows it
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }


    public final void setFromAddress(String from)
    {
        this.fromAddress = from;
    }


    public final void setFromName(String name)
    {
        this.fromName = name;
    }


    public final void setSubject(String subject)
    {
        this.subject = subject;
    }


    final void registerAddress(String email, String name)
    {
        this.addressNames.put(email, name);
    }


    private String formatAddress(String email)
    {
        // With a registered name N for address E this gives "N <E>". Without one, the bare address
        // is returned.
        if (this.addressNames.get(email) != null)
        {
            return (String)this.addressNames.get(email) + " <" + email + ">";
        }

        else
        {
            return email;
        }
    }


    protected final void recordInvalidAddress(String address, String cause)
    {
        // With a context shown as "Kurs A", address "abc" and cause "kein @", failed gets "Kurs A:
        // abc [kein @]". Without a context the prefix is empty.
        final String prefix = (this.context != null) ? this.context.getDisplayName() +
            ": " : "";

        this.failed.add(prefix + address + " [" + cause + "]");
        this.failureReasons.add(Messages.getMessage("mailaction.er.addressinvalid",
                address, cause));
    }


    final void setContext(Evaluation context)
    {
        this.context = context;
    }


    final void setPerson(Person person)
    {
        this.person = person;
    }


    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The unchecked cast to T lets a checked throwable leave without a throws clause. The
        // RuntimeException return type lets callers write "throw sneakyThrow(x)", so the compiler
        // sees the method end.
        throw (T) thrown;
    }
}
