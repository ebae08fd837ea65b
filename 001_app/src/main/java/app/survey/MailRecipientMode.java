/*
 * Enumerates four recipient choices; each constant carries a fixed German label, set in the
 * constructor and returned unchanged by getLabel.
 */
package app.survey;

/**
 * Who receives the mails of the mail wizard.
 */
public enum MailRecipientMode {
    DOZENTEN("Nur an Haupt-DozentInnen"),
    DOZ_ZUSDOZ("An Haupt- und ZusatzdozentInnen"),
    ONE_ADR("Testweise an eine E-Mail-Adresse"),
    CATEGORY_EMAILS("An die E-Mail-Adressen der Kategorien");

    private final String label;

    MailRecipientMode(final String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
