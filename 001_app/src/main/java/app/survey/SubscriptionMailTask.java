/*
 * Mail run built on MailSenderBase. setMailContent supplies the texts and must be called before
 * execute, which loads subscriptions with new ratings grouped by address and mails each group
 * through send. The three result vectors are replaced at the start of every run and are
 * package-visible for reading afterwards. If overrideAddress is set, only the first group is sent,
 * and only to that address. The field is then cleared in a finally block.
 */
package app.survey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Sends each subscriber one mail listing the subscribed courses of the evaluation that have new
 * ratings, and then marks those ratings as notified. With overrideAddress set, one test mail goes
 * to that address only and nothing is marked.
 */
public final class SubscriptionMailTask extends MailSenderBase {

    private final Evaluation2 evaluation;

    private String prepend;
    private String append;
    private String senderAddress;
    private String senderName;
    private String cc;
    private String subject;

    /** The address of the next test mail; cleared after each run. */
    String overrideAddress;

    /**
     * These are replaced with new vectors in each execute, so they only ever hold the latest run's
     * results.
     */
    Vector sentAddresses = new Vector();
    Vector failedAddresses = new Vector();
    Vector errorMessages = new Vector();

    public SubscriptionMailTask(Evaluation2 evaluation) {
        this.evaluation = evaluation;
    }

    public final void setMailContent(String prepend, String append, String senderAddress, String senderName,
            String cc, String subject) {
        this.prepend = prepend;
        this.append = append;
        this.senderAddress = senderAddress;
        this.senderName = senderName;
        this.cc = cc;
        this.subject = subject;
    }

    @Override
    public final void execute() {
        sentAddresses = new Vector();
        failedAddresses = new Vector();
        errorMessages = new Vector();
        try {
            HashMap subscriptions = SubscriptionDao.loadSubscriptionsWithNewRaws(evaluation, this, 10);
            // Test mode sends the entries under the first key in HashMap iteration order; an empty
            // map still sends one mail with no course lines. Nothing is updated afterwards, but a
            // failure still throws below.
            if (overrideAddress != null) {
                Iterator first = subscriptions.keySet().iterator();
                Vector entries = first.hasNext() ? (Vector) subscriptions.get(first.next()) : new Vector();
                send(overrideAddress, entries);
            } else {
                int count = 0;
                for (Iterator it = subscriptions.keySet().iterator(); it.hasNext();) {
                    String email = (String) it.next();
                    Vector entries = (Vector) subscriptions.get(email);
                    // Progress is reported before each send, so four addresses give count values
                    // 0, 1, 2 and 3 against a total of 4.
                    reportRangeProgress(count++, subscriptions.size(), 10, 100, "Aboversand", email);
                    // A subscription is updated with the course's current counter only when the
                    // mail went out, so a failed address keeps its previous state.
                    if (send(email, entries)) {
                        for (Iterator e = entries.iterator(); e.hasNext();) {
                            ParticipantEntry entry = (ParticipantEntry) e.next();
                            SubscriptionDao.updateSubscription(entry.course, email, email, entry.course.getCounter());
                        }
                    }
                }
            }
        } finally {
            // This also runs when loading or sending throws, so a test address never carries over
            // into a later run.
            overrideAddress = null;
        }
        // Every address is tried first, and the exception comes only at the end; subscriptions
        // already updated stay updated.
        if (!failedAddresses.isEmpty()) {
            throw new EvaluationException(Messages.getMessage("mailaction.er.couldnotsendsummary"));
        }
    }

    /** Sends one mail; true when it went out. */
    private boolean send(String email, Vector entries) {
        // new StringBuffer(prepend) throws NullPointerException when prepend is null, for instance
        // when setMailContent was never called.
        StringBuffer text = new StringBuffer(prepend).append("\n\n");
        for (Iterator it = entries.iterator(); it.hasNext();) {
            ParticipantEntry entry = (ParticipantEntry) it.next();
            // Example: KVV id 123, name Statistik and reserve 2 give the line "Kurs 123
            // (Statistik): 2 neue Bewertung(en)".
            text.append("Kurs ").append(entry.course.getKvvId()).append(" (").append(entry.course.getName2())
                .append("): ").append(entry.reserve).append(" neue Bewertung(en)\n");
        }
        SubscriptionDao.appendControlUrl(text, email, evaluation.getFaculty());
        text.append(append);

        // send runs once per address on the same task, so each mail starts from clearState and
        // then sets sender, CC, subject, recipient and body again.
        clearState();
        setFromAddress(senderAddress);
        setFromName(senderName);
        addCcs(cc);
        setSubject(subject);
        addRecipient(email);
        setBody(text.toString());
        createMailer();
        sendAll();
        // The mail counts as sent only when the base class lists no failed recipient; otherwise
        // its failures and reasons are added to this run's totals.
        if (getFailedList().isEmpty()) {
            sentAddresses.addAll(getSentList());
            return true;
        }
        failedAddresses.addAll(getFailedList());
        errorMessages.addAll(getFailureReasons());
        return false;
    }

    @Override
    public final String getActionName() {
        return "Aboversand";
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
