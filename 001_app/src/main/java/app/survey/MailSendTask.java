/*
 * Base mail job for one evaluation. The constructor turns the target's course setting into an
 * ordered list of recipient addresses and a map from each address to a display name. The getters
 * hand the evaluation, its lecturer, these recipients, the name map and the one or two attachments
 * to MailJob. buildFileName derives a PDF file name from the evaluation's KVV id and name.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * simple MailTask for Lec/Tutor of one Klausur
 */
abstract class MailSendTask extends MailJob {
    /**
     * assoc Klausur
     */
    protected Evaluation owner;
    /**
     * List of recipient addresses
     */
    protected List recipients;
    /**
     * mapping EMail-address to name
     */
    protected HashMap recipientAddresses;
    /**
     * target recipients
     */
    protected QuestionnaireMailSettings target;
    /**
     * first attachment
     */
    protected Attachment primaryDocument;
    /**
     * second attachment
     */
    protected Attachment secondaryDocument;

    /**
     * @return String the file-name
     */
    static String buildFileName(Evaluation owner) {
        // Both parts pass through Stuff.toFileName and are joined by an underscore; if that leaves
        // them unchanged, the values "A12" and "Stats" give "A12_Stats.pdf".
        StringBuilder fileName = new StringBuilder(Stuff.toFileName(owner.getKvvId()));
        fileName.append("_");
        fileName.append(Stuff.toFileName(owner.getName2()));
        fileName.append(".");
        fileName.append("pdf");

        return fileName.toString();
    }

    @Override
    public final Evaluation getEvaluation() {
        return owner;
    }

    @Override
    public final Person getProfile() {
        // Returns null instead of failing when there is no evaluation.
        return owner == null ? null : owner.getLecturer();
    }

    @Override
    public final List getRecipients() {
        return recipients;
    }

    /**
     * maps the recipients' e-mail address to their name
     */
    @Override
    public final HashMap getAttachments() {
        return recipientAddresses;
    }

    @Override
    public String getMailTitle() {
        // The evaluation name is cut to 40 characters by Stuff.shorten; unlike the other getters,
        // subclasses may override this method.
        return Stuff.shorten(owner.getName2(), 40) + ": Versende E-Mail";
    }

    @Override
    public final List getItems() {
        // Builds a new list on each call: the primary document is always added, and the secondary
        // document only when it is non-null.
        List items = new LinkedList();
        items.add(primaryDocument);
        if (secondaryDocument != null) {
            items.add(secondaryDocument);
        }

        return items;
    }

    public final void clearRecipients() {
        // After this call getRecipients returns null rather than an empty list.
        recipients = null;
    }

    MailSendTask(final Evaluation klausur, final QuestionnaireMailSettings target) {
        owner = klausur;
        this.target = target;
        recipients = new LinkedList();
        recipientAddresses = new HashMap();

        // CATEGORY_EMAILS leaves both collections empty, DOZENTEN adds the lecturer, DOZ_ZUSDOZ
        // adds the lecturer followed by each additional lecturer in order, and ONE_ADR adds a
        // single address. Any other course value throws. A repeated address appears twice in the
        // list but only once in the map, where the later name replaces the earlier one.
        switch (target.course) {
            case CATEGORY_EMAILS:
                break;
            case DOZENTEN:
                String lecAddress = klausur.getLecturer().getEmail();
                recipients.add(lecAddress);
                recipientAddresses.put(lecAddress, klausur.getLecturer().getDisplayName());
                break;
            case DOZ_ZUSDOZ:
                String lecAddress2 = klausur.getLecturer().getEmail();
                recipients.add(lecAddress2);
                recipientAddresses.put(lecAddress2, klausur.getLecturer().getDisplayName());
                for (Person record : (Vector<Person>) klausur.getAdditionalLecturers()) {
                    Person tutor = record;
                    String mailAdress = tutor.getEmail();
                    recipients.add(mailAdress);
                    recipientAddresses.put(mailAdress, tutor.getDisplayName());
                }
                break;
            case ONE_ADR:
                // In ONE_ADR mode the target's label is used as the address, and it is given the
                // lecturer's display name.
                String address = target.label;
                recipients.add(address);
                recipientAddresses.put(address, klausur.getLecturer().getDisplayName());
                break;
            default:
                throw new IllegalArgumentException("unknown target" + target.course);
        }
    }
}
