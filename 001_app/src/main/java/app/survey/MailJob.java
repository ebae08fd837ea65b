/*
 * The base of a mail job. Subclasses supply the evaluation, profile, recipients, attachments,
 * items and the send itself in execute. The titles default to fixed strings. getDescription joins
 * the evaluation and profile strings, so both must be non-null.
 */
package app.survey;

import java.util.HashMap;
import java.util.List;

public abstract class MailJob {

    public String getMailTitle() {
        return "Versende E-Mail";
    }

    public abstract Evaluation getEvaluation();
    
    public abstract Person getProfile();
    
    public abstract List getRecipients();

    public abstract HashMap getAttachments();

    public abstract List getItems();

    public String getProcessingTitle() {
        return "Verarbeite";
    }

    public abstract void execute() throws ControlledFailureException;

    public String getDescription() {
        return this.getEvaluation().toString() + "("
                + this.getProfile().toString() + ")";
    }

}
