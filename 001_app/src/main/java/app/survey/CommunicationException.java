/*
 * Checked exception whose message wraps the given details in a localized prefix.
 */
package app.survey;

public final class CommunicationException extends Exception {

    public CommunicationException(String details) {
        super(Messages.getMessage("communicationerror.prefix", new Object[]{details}));
    }
}
